/*
 * Stand-in for the maker's audio-recognition SDK (sdk.blinkar.audiorecognition), which no registry
 * serves: the listener told whether init was accepted by the licence server.
 */
package sdk.blinkar.audiorecognition;

public interface AudioInitListener {
    void onReady();

    void onError(String error);
}
