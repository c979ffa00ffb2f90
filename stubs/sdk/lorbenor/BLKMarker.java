// Stand-in for the AR SDK's viewed marker, which can't be had: an id, a title, the date it was
// seen, a preview image, whether it may be shared, and the URL of its content.
package sdk.lorbenor;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.Date;
import java.util.Locale;

import sdk.lorbenor.ar.VideoPlayback.R;
import sdk.lorbenor.lib.Utils;

public class BLKMarker {

    private final String markerId;
    private final String title;
    private final String previewImage;
    private final boolean sharable;
    private final String contentUrl;
    private Date date = new Date();

    public BLKMarker(String markerId, String title, String previewImage, boolean sharable, String contentUrl) {
        this.markerId = markerId;
        this.title = title;
        this.previewImage = previewImage;
        this.sharable = sharable;
        this.contentUrl = contentUrl;
    }

    public String getMarkerId() {
        return markerId;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    void setDate(Date date) {
        this.date = date;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public boolean isSharable() {
        return sharable;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Sends the marker's content URL (its title when it has none) through a share chooser
     * started from the given, attached fragment.
     */
    public void share(Fragment fragment) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, Utils.isNullOrWhiteSpaces(contentUrl) ? title : contentUrl);
        fragment.startActivity(Intent.createChooser(send,
                Utils.getStringByLocal(fragment.getContext(), R.string.share_with, Locale.getDefault())));
    }
}
