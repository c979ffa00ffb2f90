/*
 * Stand-in for the maker's audio-recognition SDK (sdk.blinkar.audiorecognition), which no registry
 * serves: a recognised song and the marker content URL it opens.
 */
package sdk.blinkar.audiorecognition;

public class BLKSong {

    private final String title;
    private final String contentUrl;

    public BLKSong(String title, String contentUrl) {
        this.title = title;
        this.contentUrl = contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
