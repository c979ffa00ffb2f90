/*
 * Stand-in for the maker's audio-recognition SDK (sdk.blinkar.audiorecognition), which no registry
 * serves: the listener of a listening session (song found, stop, error, no microphone permission).
 */
package sdk.blinkar.audiorecognition;

public interface AudioListeningListener {
    void onMarkerFound(BLKSong song);

    void onListeningStop();

    void onError(String error);

    void onRequestPermissionFailed();
}
