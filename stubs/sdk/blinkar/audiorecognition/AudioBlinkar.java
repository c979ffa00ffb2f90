/*
 * Stand-in for the maker's audio-recognition SDK (sdk.blinkar.audiorecognition.AudioBlinkar),
 * which no registry serves. init checks the key with the maker's licence server, which refuses
 * (onError, answered on the main thread). The microphone and the fingerprinting are a plain
 * stand-in: microphoneHears(song) gives what the microphone hears; while listening, the song
 * reaches the listener's onMarkerFound. stopListening ends with onListeningStop. openMarker opens
 * the song's content URL with an ACTION_VIEW intent.
 */
package sdk.blinkar.audiorecognition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import sdk.blinkar.audiorecognition.lib.Utils;

public class AudioBlinkar {

    private static AudioBlinkar instance;

    private AudioListeningListener listener;

    private AudioBlinkar() {
    }

    public static synchronized AudioBlinkar getInstance() {
        if (instance == null) instance = new AudioBlinkar();
        return instance;
    }

    public void init(String key, Activity activity, final AudioInitListener initListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initListener.onError("Audio recognition: licence refused");
            }
        });
    }

    public void startListening(Activity activity, AudioListeningListener listeningListener) {
        if (!Utils.checkMicrophonePermission(activity)) {
            listeningListener.onRequestPermissionFailed();
            return;
        }
        listener = listeningListener;
    }

    public void stopListening() {
        AudioListeningListener l = listener;
        listener = null;
        if (l != null) l.onListeningStop();
    }

    /** Stand-in microphone: the given song is heard; while listening it is reported as found. */
    public void microphoneHears(BLKSong song) {
        if (listener != null) listener.onMarkerFound(song);
    }

    public void openMarker(Context context, BLKSong song) {
        if (song == null || song.getContentUrl() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(song.getContentUrl()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
