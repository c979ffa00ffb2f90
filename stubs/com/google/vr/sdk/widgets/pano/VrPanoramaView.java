/*
 * Stand-in for com.google.vr.sdk.widgets.pano.VrPanoramaView, Google VR's panorama renderer, which
 * no registry this build uses serves. A renderer, so here a plain view that shows the bitmap given
 * to loadImageFromBitmap (called by sdk.lorbenor.lib.ImageLoaderTask).
 */
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VrPanoramaView extends ImageView {

    /** Image options of the renderer; the plain view has none it uses. */
    public static class Options {
    }

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The options are ignored and the bitmap is shown flat, not rendered as a panorama.
     */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        setImageBitmap(bitmap);
    }
}
