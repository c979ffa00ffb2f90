// Stand-in for the AR SDK's init step callback, which can't be had: told when the init request
// is filled.
package sdk.lorbenor.models;

public interface InitializeInterface {

    void onInitialized(boolean success, InitRequest request);
}
