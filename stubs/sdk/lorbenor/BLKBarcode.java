// Stand-in for the AR SDK's viewed barcode, which can't be had: the text it holds (its URL), a
// title and the date it was seen.
package sdk.lorbenor;

import java.util.Date;

public class BLKBarcode {

    private String url;
    private String title;
    private Date date = new Date();

    public BLKBarcode(String url) {
        this.url = url;
        this.title = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    void setDate(Date date) {
        this.date = date;
    }
}
