/*
 * Stand-in for the maker's face module (sdk.blinkar.blkface), which no registry serves: the
 * listener of BlkFace.start.
 */
package sdk.blinkar.blkface;

import android.graphics.Bitmap;

public interface BlkFaceInitInterface {
    void onStarted();

    void onFailure(String error);

    void onSnapshotTaken(Bitmap capturedBitmap);
}
