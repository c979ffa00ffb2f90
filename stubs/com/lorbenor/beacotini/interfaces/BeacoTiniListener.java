/*
 * Stand-in for the maker's beacon SDK (com.lorbenor.beacotini), which no registry serves: the
 * listener of beacon messages, licence errors and notifications.
 */
package com.lorbenor.beacotini.interfaces;

import com.lorbenor.beacotini.models.TiniModel;

import java.util.ArrayList;

public interface BeacoTiniListener {
    void onBeaconsChange(ArrayList<TiniModel> list);

    void onBeaconFound(TiniModel model);

    void onOpenMessage(TiniModel model);

    void onError(String message);

    /** Answers whether a notification is posted for this message. */
    boolean onNotificationShow(TiniModel model);

    void onMessageReceived(TiniModel model);
}
