// Stand-in for the AR SDK's unchecked exception of this name, which can't be had: the models'
// setters catch it.
package sdk.lorbenor.models;

public class StartupArrayOutOfBoundsException extends RuntimeException {
}
