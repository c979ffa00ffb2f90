// Stand-in for the AR SDK's constants, which can't be had: the kinds of link opening and licence.
package sdk.lorbenor;

public class Finals {

    public enum OpenLinkType {
        INTERNAL, EXTERNAL
    }

    public enum LicenseType {
        ONLINE, OFFLINE, HYBRID
    }
}
