// Stand-in for the AR SDK's scanner callback interface, which can't be had: what the SDK reports
// while its scanners run.
package sdk.lorbenor;

import android.graphics.Bitmap;

public interface ArLorbenorInterface {

    void onArError(String error);

    void onRequestPermissionsFailed();

    void onLoadingMarker(BLKMarker marker);

    void onLoadedMarker(BLKMarker marker);

    void onVideoEnded(BLKMarker marker);

    void onTakeWithMe(BLKMarker marker);

    void onBarcodeFound(BLKBarcode barcode);

    void onArStartMatching(BLKMarker marker);

    void onArStopMatching(BLKMarker marker);

    void onSelfieSnapshotTaken(Bitmap bitmap, String arId);

    Boolean shouldDownloadMarker(BLKMarker marker);
}
