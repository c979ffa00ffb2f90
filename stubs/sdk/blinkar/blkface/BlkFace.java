/*
 * Stand-in for the maker's face module (sdk.blinkar.blkface.BlkFace), which no registry serves.
 * start checks the key with the maker's licence server, which refuses through onFailure (answered
 * on the main thread).
 */
package sdk.blinkar.blkface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BlkFace {

    private static BlkFace instance;

    private BlkFace() {
    }

    public static synchronized BlkFace getInstance() {
        if (instance == null) instance = new BlkFace();
        return instance;
    }

    public void start(String key, Activity activity, final BlkFaceInitInterface listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure("Face recognition: licence refused");
            }
        });
    }
}
