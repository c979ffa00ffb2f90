/*
 * Declares a single integer constant, _all, with the value zero.
 */
package sdk.lorbenor.ar.VideoPlayback;

public class BR {

    public static final int _all = 0x00000000;

}
