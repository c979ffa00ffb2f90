// Stand-in for the AR SDK's offline markers callback interface, which can't be had.
package sdk.lorbenor;

import java.util.ArrayList;

public interface LoadOfflineMarkersInterface {

    void onRequestPermissionsFailed();

    void onError(String message);

    void onReady(ArrayList<String> unzippedFiles, ArrayList<String> targets);
}
