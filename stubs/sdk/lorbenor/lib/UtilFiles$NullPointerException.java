// Stand-in for the AR SDK's unchecked exception of this name, which can't be had: UtilFiles
// catches it.
package sdk.lorbenor.lib;

public class UtilFiles$NullPointerException extends RuntimeException {
}
