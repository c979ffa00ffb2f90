/*
 * Describes the device and app for a marker search, and Gson serialises it under the short keys in
 * its @SerializedName annotations. The constructor reads the language and app version through
 * StatisticsManager and the carrier through Utils, all from the given activity. geoid, name and
 * upd stay null, null and 0 until their setters are called. Every setter stores its argument
 * without checks.
 */
package sdk.lorbenor.models;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.lorbenor.StatisticsManager;
import sdk.lorbenor.lib.Utils;

public class MarkerFinder {
    @Expose
    @SerializedName("geoid")
    private String geoid;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Starts as a fresh Geo, whose constructor sets cap and country from TextSplitHelper and sets
     * lat and lon to 0. Calling setGeo(null) replaces it, and getGeo then returns null.
     */
    @Expose
    @SerializedName("geo")
    private Geo geo=new Geo();
    @Expose
    @SerializedName("upd")
    private int upd;
    @Expose
    @SerializedName("ver")
    private String ver;
    @Expose
    @SerializedName("lang")
    private String lang;
    @Expose
    @SerializedName("carrier")
    private String carrier;

    /**
     * This is the only constructor, so lang, ver and carrier are always filled from an activity
     * before any setter can change them.
     */
    public MarkerFinder(Activity activity){
        this.lang=StatisticsManager.getLanguage(activity);
        this.ver=StatisticsManager.getAppVersion(activity);
        this.carrier=Utils.getCarrier(activity);
    }

    public String getCarrier() {
        return carrier;
    }

    public Geo getGeo() {
        return geo;
    }

    public String getGeoid() {
        return geoid;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public int getUpd() {
        return upd;
    }

    public String getVer() {
        return ver;
    }

    public void setCarrier(String carrier) {
        try {
            this.carrier = carrier;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }

    public void setGeo(Geo geo) {
        try {
            this.geo = geo;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }

    public void setGeoid(String geoid) {
        try {
            this.geoid = geoid;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }

    public void setLang(String lang) {
        try {
            this.lang = lang;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }

    public void setName(String name) {
        try {
            this.name = name;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }

    public void setUpd(int upd) {
        try {
            this.upd = upd;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }

    public void setVer(String ver) {
        try {
            this.ver = ver;
        }catch (ArrayIndexOutOfBoundsException e){

        }
    }
}
