package sdk.lorbenor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.lorbenor.TextSplitHelper;

public class Geo {
    @Expose
	@SerializedName("cap")
	private String cap;
	@Expose
    @SerializedName("country")
	private String country;
    @Expose
    @SerializedName("lat")
	private double lat;
	@Expose
    @SerializedName("lon")
	private double lon;

	public Geo(){
        cap= TextSplitHelper.split(3,"evgx)");
        country=TextSplitHelper.split(4,"\u000e\u001F");
        lat=0;
        lon=0;
	}

	public String getCap(){
		return cap;
	}

	public String getCountry(){
		return country;
	}

	public double getLat(){
		return lat;
	}

	public double getLon(){
		return lon;
	}

	public void setCap(String cap){
        try {
            this.cap = cap;
        }catch (GeoParseException e){

        }
	}

	public void setCountry(String country){
        try {
            this.country = country;
        }catch (GeoParseException e){

        }
	}

	public void setLat(double lat){
        try {
            this.lat = lat;
        }catch (GeoParseException e){

        }
	}

	public void setLon(double lon){
        try {
            this.lon = lon;
        }catch (GeoParseException e){

        }
	}
}
