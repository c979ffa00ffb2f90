/*
 * Holds the start-up reply: an error flag, a message and a list of markers. Each marker is a
 * MarkersBean with a title, url, online flag and marker data, and Gson fills all fields from the
 * keys in @SerializedName. A bean's identity is its title alone, so callers can find or
 * deduplicate markers by name. hasOfflineFiles checks the local disk for the files a marker needs
 * to work offline.
 */
package sdk.lorbenor.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;

import sdk.lorbenor.TextSplitHelper;
import sdk.lorbenor.lib.LorbenorUtils;
import sdk.lorbenor.lib.Persister;

public class Startup extends Persister.PersisterObservable {
    @Expose
    @SerializedName("error")
	private boolean error;
    @Expose
    @SerializedName("msg")
	private String msg;
    @Expose
    @SerializedName("markers")
	private ArrayList<MarkersBean> markers;

	public ArrayList<MarkersBean> getMarkers() {
		return markers;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
        try {
            this.error = error;
        }catch (ArrayIndexOutOfBoundsException e){

        }
	}

	public void setMarkers(ArrayList<MarkersBean> markers) {
        try {
            this.markers = markers;
        }catch (ArrayIndexOutOfBoundsException e){

        }
	}

	public void setMsg(String msg) {
        try {
            this.msg = msg;
        }catch (ArrayIndexOutOfBoundsException e){

        }
	}

	/**
	 * Static, so beans are created without an enclosing Startup.
	 */
	public static class MarkersBean {
        @Expose
        @SerializedName("title")
		private String title;
        @Expose
        @SerializedName("url")
		private String url;
        @Expose
        @SerializedName("onLine")
		private boolean onLine;
        @Expose
        @SerializedName("marker")
		private Marker marker;

		public MarkersBean(String title) {
			this.title = title;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}

			MarkersBean that = (MarkersBean) obj;

			// Equality uses only title. Two beans titled "a" with different urls are equal, so a
			// HashSet keeps only one, and list.contains(new MarkersBean("a")) finds either. A null
			// title on this side throws NullPointerException.
			return title.equals(that.title);

		}

		public Marker getMarker() {
			return marker;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public boolean hasOfflineFiles(Context context){
			// True only if the marker zip and two data-folder files, each named title plus a
			// suffix, all exist. The && operator stops at the first missing file.
			return LorbenorUtils.getMarkerZipFile(title, context).exists() &&
					new File(LorbenorUtils.getDataFolder(context), title + TextSplitHelper.split(6, "v-;?")).exists() &&
					new File(LorbenorUtils.getDataFolder(context), title + TextSplitHelper.split(4, "x?5%")).exists();
		}

		@Override
		public int hashCode() {
            try {
                // Hashes title alone to match equals; a null title throws NullPointerException.
                return title.hashCode();
            }catch (ArrayIndexOutOfBoundsException e){
                return 0;
            }
		}

		public boolean isOnLine() {
			return onLine;
		}

		public void setMarker(Marker marker) {
            try {
                this.marker = marker;
            }catch (ArrayIndexOutOfBoundsException e){

            }
		}

		public void setOnLine(boolean onLine) {
            try {
                this.onLine = onLine;
            }catch (ArrayIndexOutOfBoundsException e){

            }
		}

		/**
		 * Changing title while the bean is in a hash-based collection changes its hash and
		 * equality, so the collection can no longer find it.
		 */
		public void setTitle(String title) {
            try {
                this.title = title;
            }catch (ArrayIndexOutOfBoundsException e){

            }
		}

		public void setUrl(String url) {
            try {
                this.url = url;
            }catch (ArrayIndexOutOfBoundsException e){

            }
		}
	}
}
