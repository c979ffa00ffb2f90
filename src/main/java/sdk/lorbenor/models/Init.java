/*
 * Holds the app configuration returned at start-up: client credentials, the service endpoint, the
 * app id, the licence expiry, a marker limit and three further access keys. Gson maps each field
 * from the snake_case JSON key in its @SerializedName, and every field is marked @Expose. Getters
 * return the stored values. Setters store their arguments without checks, so a null string or a
 * zero number passes through unchanged. It extends Persister.PersisterObservable and adds only
 * accessors.
 */
package sdk.lorbenor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.lorbenor.lib.Persister;

public class Init extends Persister.PersisterObservable {
    /**
     * This field is protected, unlike the others, so subclasses and classes in this package can
     * read it directly.
     */
    @Expose
    @SerializedName("client_key")
	protected String clientKey;
    @Expose
    @SerializedName("client_secret")
	private String clientSecret;
    @Expose
    @SerializedName("endpoint")
	private String endpoint;
    /**
     * Stays 0 when the key is absent from the JSON, since Gson leaves the field's default in
     * place.
     */
    @Expose
    @SerializedName("id_app")
	private int idApp;
    /**
     * Stored as the raw long from the JSON; no unit conversion happens here.
     */
    @Expose
    @SerializedName("licence_expiration_date")
	private long licenceExpirationDate;
    /**
     * The JSON key is marker_limit, in the singular, while the field and its accessors say
     * markers.
     */
    @Expose
    @SerializedName("marker_limit")
	private int markersLimit;
    @Expose
    @SerializedName("vuforia_db_access")
	private String vuforiaDbAccess;
    @Expose
    @SerializedName("vuforia_db_secret")
	private String vuforiaDbSecret;
    @Expose
    @SerializedName("vuforia_key")
	private String vuforiaKey;

	public String getClientKey() {
		return clientKey;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public int getIdApp() {
		return idApp;
	}

	public long getLicenceExpirationDate() {
		return licenceExpirationDate;
	}

	public int getMarkersLimit() {
		return markersLimit;
	}

	public String getVuforiaDbAccess() {
		return vuforiaDbAccess;
	}

	public String getVuforiaDbSecret() {
		return vuforiaDbSecret;
	}

	public String getVuforiaKey() {
		return vuforiaKey;
	}

	public void setClientKey(String clientKey) {
        try {
            this.clientKey = clientKey;
        }catch (InitIOException e){

        }
	}

	public void setClientSecret(String clientSecret) {
        try {
            this.clientSecret = clientSecret;
        }catch (InitIOException e){

        }
	}

	public void setEndpoint(String endpoint) {
        try {
            this.endpoint = endpoint;
        }catch (InitIOException e){

        }
	}

	public void setIdApp(int idApp) {
        try {
            this.idApp = idApp;
        }catch (InitIOException e){

        }
	}

	public void setLicenceExpirationDate(long licenceExpirationDate) {
        try {
            this.licenceExpirationDate = licenceExpirationDate;
        }catch (InitIOException e){

        }
	}

	public void setMarkersLimit(int markersLimit) {
        try {
            this.markersLimit = markersLimit;
        }catch (InitIOException e){

        }
	}

	public void setVuforiaDbAccess(String vuforiaDbAccess) {
        try {
            this.vuforiaDbAccess = vuforiaDbAccess;
        }catch (InitIOException e){

        }
	}

	public void setVuforiaDbSecret(String vuforiaDbSecret) {
        try {
            this.vuforiaDbSecret = vuforiaDbSecret;
        }catch (InitIOException e){

        }
	}

	public void setVuforiaKey(String vuforiaKey) {
        try {
            this.vuforiaKey = vuforiaKey;
        }catch (InitIOException e){

        }
	}
}
