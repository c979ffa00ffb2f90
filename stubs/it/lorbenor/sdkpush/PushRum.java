/*
 * Stand-in for the maker's push SDK (it.lorbenor.sdkpush.PushRum), which no registry serves. The
 * push server checks the key and refuses through onError (answered on the main thread), for start
 * and addToken alike. openPushActivityIfRequested opens a push message's content (ACTION_VIEW) only
 * when the activity was started from one: its intent carries the extra EXTRA_CONTENT, which is
 * then removed so the message opens once.
 */
package it.lorbenor.sdkpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import it.lorbenor.sdkpush.models.PushRumApiListener;

public class PushRum {

    public static final String EXTRA_CONTENT = "pushrum_content";
    private static PushRum instance;

    private PushRum() {
    }

    public static synchronized PushRum getInstance() {
        if (instance == null) instance = new PushRum();
        return instance;
    }

    public void start(String key, Activity activity, PushRumApiListener listener) {
        refuse(listener);
    }

    public void addToken(PushRumApiListener listener) {
        refuse(listener);
    }

    private void refuse(final PushRumApiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("PushRum: licence refused");
            }
        });
    }

    public void openPushActivityIfRequested(Activity activity) {
        Intent started = activity.getIntent();
        String content = started == null ? null : started.getStringExtra(EXTRA_CONTENT);
        if (content == null || content.trim().isEmpty()) return;
        started.removeExtra(EXTRA_CONTENT);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
    }
}
