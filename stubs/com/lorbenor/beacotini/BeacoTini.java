/*
 * Stand-in for the maker's beacon SDK (com.lorbenor.beacotini.BeacoTini), which no registry serves.
 * start checks the key with the maker's licence server, which refuses through the listener's
 * onError (answered later on the main thread, so a listener set just after start hears it).
 * Beacons are a device: beaconNear(context, message) gives a message as if a beacon were near. It
 * joins the visualized list (newest first, dated now), the listener hears onBeaconFound,
 * onBeaconsChange and onMessageReceived, and when onNotificationShow answers true a notification is
 * posted with the icons, lights and sound that were set. openBeacoTiniActivity shows the message's
 * content in a dialog and tells onOpenMessage; setReadStateItem marks the message.
 */
package com.lorbenor.beacotini;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.lorbenor.beacotini.interfaces.BeacoTiniListener;
import com.lorbenor.beacotini.models.TiniModel;

import java.util.ArrayList;
import java.util.Date;

public class BeacoTini {

    private static final String CHANNEL_ID = "beacotini";
    private static BeacoTini instance;

    private final ArrayList<TiniModel> visualized = new ArrayList<>();
    private BeacoTiniListener listener;
    private int lightsColor, lightsOn, lightsOff;
    private boolean sound;
    private int smallIcon;
    private Bitmap largeIcon;
    private int notificationId;

    private BeacoTini() {
    }

    public static synchronized BeacoTini getInstance() {
        if (instance == null) instance = new BeacoTini();
        return instance;
    }

    public void start(String key, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError("BeacoTini: licence refused");
            }
        });
    }

    public void setNotificationLights(int color, int on, int off) {
        lightsColor = color;
        lightsOn = on;
        lightsOff = off;
    }

    public void setNotificationSound(boolean sound) {
        this.sound = sound;
    }

    public void setNotificationSmallIcon(int resId) {
        smallIcon = resId;
    }

    public void setNotificationLargeIcon(Bitmap bitmap) {
        largeIcon = bitmap;
    }

    public void setOnBeaconListener(BeacoTiniListener listener) {
        this.listener = listener;
    }

    public ArrayList<TiniModel> getVisualizedBeacons() {
        return visualized;
    }

    /** Stand-in beacon: the given message arrives as if a beacon were near. */
    public void beaconNear(Context context, TiniModel message) {
        message.setDate(new Date());
        visualized.add(0, message);
        if (listener == null) return;
        listener.onBeaconFound(message);
        listener.onBeaconsChange(visualized);
        listener.onMessageReceived(message);
        if (listener.onNotificationShow(message)) notify(context, message);
    }

    private void notify(Context context, TiniModel message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Beacon messages",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(lightsColor);
            if (!sound) channel.setSound(null, null);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(message.getMessage())
                .setContentText(message.getContent())
                .setLights(lightsColor, lightsOn, lightsOff)
                .setAutoCancel(true);
        if (sound) builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        NotificationManagerCompat.from(context).notify(CHANNEL_ID, ++notificationId, builder.build());
    }

    public void openBeacoTiniActivity(TiniModel model, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(model.getMessage())
                .setMessage(model.getContent())
                .setPositiveButton(android.R.string.ok, null)
                .show();
        if (listener != null) listener.onOpenMessage(model);
    }

    public void setReadStateItem(TiniModel model, boolean read) {
        model.setRead(read);
    }
}
