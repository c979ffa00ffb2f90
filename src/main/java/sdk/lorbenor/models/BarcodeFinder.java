/*
 * Holds the data for one barcode lookup: a device description, a creation time in whole seconds,
 * and a nested Barcode carrying the scanned link. Each setter simply stores its argument.
 */
package sdk.lorbenor.models;

public class BarcodeFinder {
    protected InitRequest.DeviceInfo deviceInfo;
    /**
     * Seconds since the epoch at construction. The integer division truncates, so 12,999 ms gives
     * 12.
     */
    protected long timestamp=System.currentTimeMillis()/1000;
    protected Barcode qr=new Barcode();

    public InitRequest.DeviceInfo getDevice_info() {
        return deviceInfo;
    }

    public Barcode getQr() {
        return qr;
    }

    public void setDevice_info(InitRequest.DeviceInfo device_info) {
        try {
            deviceInfo = device_info;
        }catch (BarcodeFinderParseException e){

        }
    }

    public void setQr(Barcode qr) {
        try {
            this.qr = qr;
        }catch (BarcodeFinderParseException e){

        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        try {
            this.timestamp = timestamp;
        }catch (BarcodeFinderParseException e){

        }
    }

    /**
     * This is an inner class, not a static one, so each Barcode needs an enclosing finder.
     */
    public class Barcode{
        protected String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            try {
                this.link = link;
            }catch (BarcodeFinderParseException e){

            }
        }
    }
}
