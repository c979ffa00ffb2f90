/*
 * Holds a server reply naming an app id and its list of active marker targets, which Gson reads
 * from the keys appid and target. Unlike the other models here, its fields lack @Expose.
 */
package sdk.lorbenor.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseMarkers {
    @SerializedName("appid")
    private String appId;
    @SerializedName("target")
    private ArrayList<String> activeMarkerList;

    public ArrayList<String> getActiveMarkerList() {
        return activeMarkerList;
    }

    public String getAppId() {
        return appId;
    }

    public void setActiveMarkerList(ArrayList<String> activeMarkerList) {
        try {
            this.activeMarkerList = activeMarkerList;
        }catch (Exception e){

        }
    }

    public void setAppId(String appId) {
        try {
            this.appId = appId;
        }catch (Exception e){

        }
    }
}
