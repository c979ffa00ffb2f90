/*
 * Decodes an image file into a Bitmap off the UI thread, hands it to a VrPanoramaView and reports
 * success or failure through a ResultInterface callback. doInBackground calls loadBitmap, and
 * onPostExecute passes the result to displayBitmap on the UI thread. A static path-and-bitmap pair
 * serves as a one-entry cache shared by all tasks; it holds the bitmap weakly, so the bitmap can
 * still be collected.
 */
package sdk.lorbenor.lib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import java.io.File;
import java.lang.ref.WeakReference;

/** Async task for loading the panoramic image. */
public class ImageLoaderTask extends AsyncTask {
    // Last decoded bitmap and its path, shared across task instances.
    private static WeakReference<Bitmap> cachedBitmap;
    private static String cachedPath;

    static {
        // Starts with an empty reference, so cachedBitmap.get() in loadBitmap works before any
        // decode has happened.
        try {
            cachedBitmap = new WeakReference<>(null);
        } catch (ArrayIndexOutOfBoundsException e) {}
    }
    private final WeakReference<VrPanoramaView> viewRef;
    private final VrPanoramaView.Options options;
    private final File file;
    private final ResultInterface callback;

    public ImageLoaderTask(
            VrPanoramaView panoramaView, VrPanoramaView.Options options, File file, ResultInterface callback) {
        viewRef = new WeakReference<VrPanoramaView>(panoramaView);
        this.options = options;
        this.file = file;
        this.callback = callback;
    }

    protected void displayBitmap(Bitmap bitmap) {
        VrPanoramaView panoramaView = viewRef.get();
        // If the view has been collected but a bitmap exists, neither branch runs and the callback
        // is never called.
        if (panoramaView != null && bitmap != null) {
            panoramaView.loadImageFromBitmap(bitmap, options);
            callback.onResult(true, null);
        } else if (bitmap == null) {
            callback.onResult(false, null);
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        try {
            return loadBitmap();
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        try {
            displayBitmap((Bitmap) bitmap);
        }catch (ArrayIndexOutOfBoundsException e){}
    }

    protected Bitmap loadBitmap(AssetManager... args) {
        // A hit needs the same absolute path and a bitmap not yet collected. A failed decode
        // caches null, so that path is decoded again on the next call.
        if (this.file.getAbsolutePath().equals(cachedPath) && cachedBitmap.get() != null) {
            return cachedBitmap.get();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(this.file.getAbsolutePath(),options);
        cachedBitmap = new WeakReference<Bitmap>(bitmap);
        cachedPath = this.file.getAbsolutePath();

        return bitmap;
    }
}
