// Stand-in for the AR SDK's entry point, which can't be had. It runs the SDK's own init flow
// (InitRequestLocator, InitListener, StartupCallback) against the licence server's stand-in in
// ApiCallBuilder, keeps the viewed history, drives the torch of ArFragment's camera and opens
// what was viewed.
package sdk.lorbenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import sdk.lorbenor.api.Api;
import sdk.lorbenor.api.ApiCallBuilder;
import sdk.lorbenor.lib.LorbenorUtils;
import sdk.lorbenor.lib.Persister;
import sdk.lorbenor.lib.ResultInterface;
import sdk.lorbenor.lib.UtilFiles;
import sdk.lorbenor.models.Init;
import sdk.lorbenor.models.InitRequest;
import sdk.lorbenor.models.InitRequestLocator;
import sdk.lorbenor.models.Marker;
import sdk.lorbenor.models.Startup;

public class ArLorbenor {

    static ArLorbenor instance;

    InitRequest.DeviceInfo deviceInfo;
    final Init initData = new Init();
    final Startup startup = new Startup();
    Persister storage;
    final Worker worker = new Worker();
    final ArrayList<Marker> markers = new ArrayList<>();
    final ArrayList<Marker> newMarkers = new ArrayList<>();
    ArrayList<Startup.MarkersBean> markerBeans = new ArrayList<>();
    int loadedCount;
    Context context;
    boolean downloading;
    Finals.LicenseType licenseType = Finals.LicenseType.ONLINE;
    ArInitLorbenorInterface initCallback;
    ArLorbenorInterface arListener;
    /** The fragment whose camera the scanners and the torch use. */
    ArFragment arFragment;
    /** The targets the recognition helpers were prepared with. */
    final ArrayList<String> activeTargets = new ArrayList<>();
    /** The viewed history: markers and barcodes in the order they were seen. */
    private final ArrayList<Object> viewed = new ArrayList<>();

    public interface InitLoading {
        void onCompleted(int markers);
    }

    /** The SDK's background job; its stand-in has nothing to send, so starting only marks it started. */
    static class Worker {
        boolean started;

        void start() {
            started = true;
        }
    }

    public static synchronized ArLorbenor getInstance() {
        if (instance == null) {
            instance = new ArLorbenor();
        }
        return instance;
    }

    /** The SDK server's address: a setting that points at this machine. */
    public static String getBaseUrl() {
        String url = System.getProperty("sdk.lorbenor.baseUrl", "http://localhost/");
        return url.endsWith("/") ? url : url + "/";
    }

    public void initOnline(String key, Activity activity, ArInitLorbenorInterface callback) {
        context = activity.getApplicationContext();
        initCallback = callback;
        licenseType = Finals.LicenseType.ONLINE;
        storage = new Persister(context, initData, startup);
        new InitRequestLocator(activity, new InitRequest(), new InitListener(this, key, activity, callback)).locate();
    }

    public void setArListener(ArLorbenorInterface listener) {
        arListener = listener;
    }

    public void switchFlash() {
        if (arFragment != null) {
            arFragment.setTorch(!isFlashOn());
        }
    }

    public boolean isFlashOn() {
        return arFragment != null && arFragment.isTorchOn();
    }

    public boolean isShareEnabled() {
        return true;
    }

    // VIEWED HISTORY

    /** Enters a marker or barcode into the history; an earlier entry of the same one leaves it. */
    void addViewed(Object content) {
        for (Object old : new ArrayList<>(viewed)) {
            if (old instanceof BLKMarker && content instanceof BLKMarker
                    && equal(((BLKMarker) old).getMarkerId(), ((BLKMarker) content).getMarkerId())) {
                viewed.remove(old);
            } else if (old instanceof BLKBarcode && content instanceof BLKBarcode
                    && equal(((BLKBarcode) old).getUrl(), ((BLKBarcode) content).getUrl())) {
                viewed.remove(old);
            }
        }
        viewed.add(content);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public ArrayList<BLKMarker> getViewedMarkers() {
        ArrayList<BLKMarker> list = new ArrayList<>();
        for (Object content : viewed) {
            if (content instanceof BLKMarker) {
                list.add((BLKMarker) content);
            }
        }
        return list;
    }

    public ArrayList<BLKBarcode> getViewedBarcodes() {
        ArrayList<BLKBarcode> list = new ArrayList<>();
        for (Object content : viewed) {
            if (content instanceof BLKBarcode) {
                list.add((BLKBarcode) content);
            }
        }
        return list;
    }

    public ArrayList<Object> getViewedContents() {
        return new ArrayList<>(viewed);
    }

    public void removeMarker(BLKMarker marker) {
        viewed.remove(marker);
    }

    public void removeBarcode(BLKBarcode barcode) {
        viewed.remove(barcode);
    }

    public void openBarcodeActivity(BLKBarcode barcode, Finals.OpenLinkType type) {
        openUrl(barcode.getUrl());
    }

    public void openMarkerActivity(BLKMarker marker) {
        openUrl(marker.getContentUrl());
    }

    private void openUrl(String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Deletes the SDK's data folder and empties the viewed history. */
    public void cleanArCache(Context context) {
        UtilFiles.deleteRecursive(LorbenorUtils.getDataFolder(context));
        viewed.clear();
    }

    // MARKERS (used by the SDK's own listeners)

    /** Asks the server for the startup list; StartupCallback loads its markers. */
    void initMarkers(Activity activity, InitLoading loading) {
        ApiCallBuilder
                .createCall(Api.class, getBaseUrl())
                .getStartup(initData.getClientKey())
                .enqueue(new StartupCallback(this, activity, loading));
    }

    void updateMarkerBeans(ArrayList<Startup.MarkersBean> beans) {
        markerBeans = beans == null ? new ArrayList<Startup.MarkersBean>() : new ArrayList<>(beans);
    }

    synchronized void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    synchronized void incrementLoadedCount() {
        loadedCount++;
    }

    /** Hands over the names of the known markers whose target folder is there. */
    void loadMarkers(ResultInterface result) {
        ArrayList<String> loaded = new ArrayList<>();
        for (Marker marker : markers) {
            String name = marker.getTarget() == null ? null : marker.getTarget().getN();
            if (name != null && LorbenorUtils.getTargetFolder(name, context).isDirectory()) {
                loaded.add(name);
            }
        }
        result.onResult(true, loaded);
    }

    /** Prepares the recognition helpers with the loaded targets. */
    void initARHelpers(ArrayList<String> loaded, ArrayList<String> known,
                       ArrayList<String> unzippedFiles, ArrayList<String> targets, Context context) {
        activeTargets.clear();
        if (loaded != null) {
            activeTargets.addAll(loaded);
        }
        if (targets != null) {
            activeTargets.addAll(targets);
        }
    }

    /** Deletes a target's folder and zip and forgets its marker. */
    void removeTarget(String target, Context context) {
        UtilFiles.deleteRecursive(LorbenorUtils.getTargetFolder(target, context));
        LorbenorUtils.getTargetZipFile(target, context).delete();
        for (Marker marker : new ArrayList<>(markers)) {
            if (marker.getTarget() != null && target.equals(marker.getTarget().getN())) {
                markers.remove(marker);
            }
        }
        activeTargets.remove(target);
    }

    /** Forgets the markers being loaded. */
    void resetMarkers() {
        newMarkers.clear();
        markerBeans = new ArrayList<>();
        setLoadedCount(0);
        activeTargets.clear();
    }
}
