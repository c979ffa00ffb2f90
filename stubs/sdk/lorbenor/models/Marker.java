// Stand-in for the AR SDK's downloaded marker model, which can't be had: its target (name,
// package URL, expiry) and when it was first read.
package sdk.lorbenor.models;

import com.google.gson.annotations.SerializedName;

public class Marker {

    @SerializedName("target")
    private TargetBean target;
    @SerializedName("first_reading_date")
    private long firstReadingDate;

    public TargetBean getTarget() {
        return target;
    }

    public void setFirstReadingDate(long firstReadingDate) {
        this.firstReadingDate = firstReadingDate;
    }

    public static class TargetBean {
        /** The target's name. */
        @SerializedName("n")
        private String n;
        /** The URL of the target's package. */
        @SerializedName("pk")
        private String pk;
        /** When the target expires, in seconds since 1970. */
        @SerializedName("exp")
        private int exp;

        public String getN() {
            return n;
        }

        public String getPk() {
            return pk;
        }

        public int getExp() {
            return exp;
        }
    }
}
