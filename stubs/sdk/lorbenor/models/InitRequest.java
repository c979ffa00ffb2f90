// Stand-in for the AR SDK's init request body, which can't be had: the device's info and Geo,
// filled by InitRequestLocator.
package sdk.lorbenor.models;

import com.google.gson.annotations.SerializedName;

public class InitRequest {

    @SerializedName("device_info")
    DeviceInfo deviceInfo = new DeviceInfo();

    public DeviceInfo getDevice_info() {
        return deviceInfo;
    }

    public static class DeviceInfo {
        @SerializedName("os")
        String os = "android";
        @SerializedName("os_version")
        int osVersion;
        @SerializedName("model")
        String model;
        @SerializedName("app")
        String app;
        @SerializedName("ver")
        String ver;
        @SerializedName("lang")
        String lang;
        @SerializedName("carrier")
        String carrier;
        @SerializedName("geo")
        Geo geo = new Geo();
    }
}
