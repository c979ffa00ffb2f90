// Stand-in for the AR SDK's marker download callback interface, which can't be had.
package sdk.lorbenor;

public interface ArLorbenorDownloadMarkerInterface {

    void onCompleted(boolean loaded);

    void onLoadingPercent(int percent);
}
