/*
 * Shows a live camera preview on a SurfaceView whose height follows the aspect ratio of the
 * camera's preview size. The constructor reads the supported preview sizes once and registers the
 * view as its own surface callback. onMeasure picks a size from that list and stores it in
 * previewSize. surfaceChanged then applies the stored size, a 90-degree display orientation and
 * the holder to the camera and restarts the preview, so a size is only set if measuring has
 * already happened.
 */
package sdk.lorbenor.lib;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import sdk.lorbenor.StringIndexHelper;
import sdk.lorbenor.TextSplitHelper;

// Camera preview class for showing preview on its surfaceView.
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;
    private Camera.Size previewSize;
    private List<Camera.Size> supportedSizes;
    private Context context;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        this.supportedSizes = this.camera.getParameters().getSupportedPreviewSizes();
        for (Camera.Size size : this.supportedSizes) {
            // Logs each supported size as width and height joined with no separator, so 1920 by
            // 1080 logs as 19201080.
            Log.e(TextSplitHelper.split(5,""), size.width + "" + size.height);
        }
        this.holder = getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (this.supportedSizes != null) {
            // Measured height is passed as w and measured width as h, so the target ratio is width
            // over height. A 1080 by 1920 portrait view gives 1080/1920 = 0.5625 and a target
            // height of 1080.
            this.previewSize = getOptimalPreviewSize(this.supportedSizes, height, width);
        }
        if (this.previewSize != null) {

            float ratio;
            // The ratio is always the larger side over the smaller, so it is at least 1 and the
            // view height becomes the width stretched by it. A 1920x1080 preview in a 1080-wide
            // view gives 1080 * 1.777... = 1920.
            if (this.previewSize.height >= this.previewSize.width) {
                ratio = (float) (this.previewSize.height) / (this.previewSize.width);
            } else {
                ratio = (float) (this.previewSize.width) / (this.previewSize.height);
            }
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }

    // Picks the supported size closest to the target aspect ratio, falling back to the closest height.
    private final Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) h / w;

        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = h;
        try {
            for (Camera.Size size : sizes) {
                // Ratios are height over width, like targetRatio. A 1920x1080 size gives 0.5625
                // and passes against a 0.5625 target, while 1280x960 gives 0.75, is 0.1875 off and
                // is skipped.
                double ratio = (double) size.height / size.width;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                    continue;
                // Among sizes within the tolerance, keeps the one whose height is nearest
                // targetHeight; the strict less-than keeps the first of any tie.
                if (Math.abs(
                        size.height -
                                targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(
                            size.height - targetHeight);
                }
            }

            // No size was within 0.1 of the target ratio, so the search repeats over all sizes by
            // height alone.
            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    if (Math.abs(
                            size.height -
                                    targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(
                                size.height - targetHeight);
                    }
                }
            }
        }catch (Exception e){
            // Any exception during the scan yields null, as does an empty list, and onMeasure
            // stores that null in previewSize.
            return null;
        }
        return optimalSize;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.e(TextSplitHelper.split(3, ""),
                StringIndexHelper.lastIndexOf("", 3) + w + StringIndexHelper.lastIndexOf("", 5) + h);
        if (this.holder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        try {
            // stop preview before making changes
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
        // set preview size and orientation
        try
        {
            Camera.Parameters cp = camera.getParameters();
            // Uses the size chosen in onMeasure, not the w and h passed here. If previewSize is
            // still null, this throws, the catch below logs it, and the preview stays stopped.
            cp.setPreviewSize(this.previewSize.width, this.previewSize.height);
            camera.setParameters(cp);
            // setDisplayOrientation rotates only the on-screen preview image by 90 degrees, and
            // this is reapplied on every surface change.
            camera.setDisplayOrientation(90);

            // start preview with new settings
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();
        }
        catch (Exception e) {
            // Failures while setting parameters, attaching the holder or starting the preview are
            // only logged at debug level, together with the exception message.
            Log.d(StringIndexHelper.lastIndexOf("", 1),
                    TextSplitHelper.split(4, "") + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
