/*
 * Stand-in for the maker's push SDK (it.lorbenor.sdkpush), which no registry serves: the listener
 * of the push server's answers.
 */
package it.lorbenor.sdkpush.models;

public interface PushRumApiListener {
    void onSuccess();

    void onError(String error);
}
