/*
 * Stand-in for the maker's audio-recognition SDK (sdk.blinkar.audiorecognition.lib), which no
 * registry serves: the host's microphone permission check.
 */
package sdk.blinkar.audiorecognition.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Utils {

    public static boolean checkMicrophonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
