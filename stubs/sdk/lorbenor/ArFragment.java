// Stand-in for the AR SDK's scanner fragment, which can't be had. Its view is the SDK's own
// CameraPreview on the host's camera; the scanners choose what is recognised. The recognition
// engine is a plain stand-in: cameraSees(...) says what the camera sees, and the fragment reports
// it through ArLorbenorInterface as the SDK would.
package sdk.lorbenor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Date;

import sdk.lorbenor.lib.CameraPreview;

public class ArFragment extends Fragment {

    private FrameLayout container;
    private Camera camera;
    private CameraPreview preview;
    private boolean scanMarkers;
    private boolean scanBarcodes;
    private boolean paused;
    private Object seen;
    private BLKMarker currentMarker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArLorbenor.getInstance().arFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        return container;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanMarkers || scanBarcodes) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        releaseCamera();
        container = null;
        super.onDestroyView();
    }

    // SCANNERS

    public void startScanners() {
        start(true, true);
    }

    public void startAR() {
        start(true, false);
    }

    public void startBarcodeScanner() {
        start(false, true);
    }

    public void stopScanners() {
        scanMarkers = false;
        scanBarcodes = false;
        seen = null;
        currentMarker = null;
        releaseCamera();
    }

    private void start(boolean markers, boolean barcodes) {
        Context context = getContext() != null ? getContext() : ArLorbenor.getInstance().context;
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            stopScanners();
            ArLorbenorInterface listener = ArLorbenor.getInstance().arListener;
            if (listener != null) {
                listener.onRequestPermissionsFailed();
            }
            return;
        }
        if (!markers) {
            seen = null;
            currentMarker = null;
        }
        scanMarkers = markers;
        scanBarcodes = barcodes;
        openCamera();
    }

    public void pauseArExperience() {
        paused = true;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void playArExperience() {
        paused = false;
        if (camera != null) {
            camera.startPreview();
        }
    }

    public BLKMarker getCurrentBlkMarker() {
        return currentMarker;
    }

    // RECOGNITION ENGINE (stand-in)

    /**
     * What the camera sees now: a BLKMarker, a BLKBarcode, or null for nothing. Call it on the
     * main thread. While the matching scanner runs, a marker is loaded, matched and becomes
     * current, and a barcode is found; both enter the viewed history dated now. What was seen
     * before leaves: a current marker stops matching.
     */
    public void cameraSees(Object seen) {
        if (seen != null && seen == this.seen) {
            return;
        }
        ArLorbenorInterface listener = ArLorbenor.getInstance().arListener;
        this.seen = null;
        if (currentMarker != null) {
            BLKMarker left = currentMarker;
            currentMarker = null;
            if (listener != null) {
                listener.onArStopMatching(left);
            }
        }
        if (camera == null || paused) {
            return;
        }
        if (seen instanceof BLKMarker && scanMarkers) {
            BLKMarker marker = (BLKMarker) seen;
            this.seen = marker;
            if (listener != null) {
                listener.onLoadingMarker(marker);
            }
            marker.setDate(new Date());
            ArLorbenor.getInstance().addViewed(marker);
            if (listener != null) {
                listener.onLoadedMarker(marker);
            }
            currentMarker = marker;
            if (listener != null) {
                listener.onArStartMatching(marker);
            }
        } else if (seen instanceof BLKBarcode && scanBarcodes) {
            BLKBarcode barcode = (BLKBarcode) seen;
            this.seen = barcode;
            barcode.setDate(new Date());
            ArLorbenor.getInstance().addViewed(barcode);
            if (listener != null) {
                listener.onBarcodeFound(barcode);
            }
        }
    }

    // CAMERA

    private void openCamera() {
        if (camera != null || container == null || !isResumed()) {
            return;
        }
        try {
            camera = Camera.open();
            preview = new CameraPreview(getContext(), camera);
            container.addView(preview, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (RuntimeException e) {
            releaseCamera();
            ArLorbenorInterface listener = ArLorbenor.getInstance().arListener;
            if (listener != null) {
                listener.onArError(e.getMessage());
            }
        }
    }

    private void releaseCamera() {
        if (preview != null && container != null) {
            container.removeView(preview);
        }
        preview = null;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    boolean isTorchOn() {
        if (camera == null) {
            return false;
        }
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
