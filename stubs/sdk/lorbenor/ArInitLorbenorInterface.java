// Stand-in for the AR SDK's init callback interface, which can't be had.
package sdk.lorbenor;

import java.util.ArrayList;

public interface ArInitLorbenorInterface {

    void onError(String message);

    void onRequestPermissionsFailed();

    void onLoadingPercent(int percent);

    void onReady(ArrayList<String> markerIds, ArrayList<String> barcodes);
}
