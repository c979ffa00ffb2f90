// Stand-in for the AR SDK's result callback, which can't be had.
package sdk.lorbenor.lib;

public interface ResultInterface {

    void onResult(boolean success, Object result);
}
