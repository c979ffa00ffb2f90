// Stand-in for the AR SDK's offline markers helper, which can't be had: the unzipped targets in
// the SDK's data folder and the list of targets saved for an app.
package sdk.lorbenor;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import sdk.lorbenor.lib.LorbenorUtils;
import sdk.lorbenor.lib.Persister;
import sdk.lorbenor.lib.UtilFiles;
import sdk.lorbenor.models.Marker;
import sdk.lorbenor.models.Startup;

public class UtilsOffline {

    private static final String PREFERENCES = "lorbenor_ar_targets";
    private static final String TARGET_FILE = "target.json";

    public interface UnzipOfflineMarkersInterface {

        void onRequestPermissionsFailed();

        void onUnzip(boolean valid, ArrayList<String> unzippedFiles, ArrayList<String> targets);
    }

    /** The names of the targets unzipped in the SDK's data folder. */
    public static ArrayList<String> getOfflineMarkers() {
        ArrayList<String> markers = new ArrayList<>();
        Context context = ArLorbenor.getInstance().context;
        if (context != null) {
            File[] folders = LorbenorUtils.getTargetsFolder(context).listFiles();
            if (folders != null) {
                for (File folder : folders) {
                    if (folder.isDirectory()) {
                        markers.add(folder.getName());
                    }
                }
            }
        }
        return markers;
    }

    /** The target described in the marker's folder, or null. */
    public static Marker.TargetBean getTargetBean(String marker, Context context) {
        String json = UtilFiles.readFromFile(context, TARGET_FILE,
                LorbenorUtils.getTargetFolder(marker, context).getAbsolutePath());
        return json == null ? null : new Gson().fromJson(json, Marker.TargetBean.class);
    }

    public static void removeFromLists(String marker, ArrayList<String> unzippedFiles, ArrayList<String> targets) {
        if (unzippedFiles != null) {
            unzippedFiles.remove(marker);
        }
        if (targets != null) {
            targets.remove(marker);
        }
    }

    public static ArrayList<String> getSavedTargets(int idApp, Context context) {
        return new ArrayList<>(preferences(context).getStringSet(key(idApp), new HashSet<String>()));
    }

    public static void clearSavedTargets(int idApp, Context context) {
        preferences(context).edit().remove(key(idApp)).apply();
    }

    /** Keeps the markers as the startup list, saved through the storage, and as the app's saved targets. */
    public static void saveMarkers(ArrayList<String> markers, Startup startup, Persister storage) {
        ArrayList<Startup.MarkersBean> beans = new ArrayList<>();
        for (String marker : markers) {
            beans.add(new Startup.MarkersBean(marker));
        }
        startup.setMarkers(beans);
        storage.update();
        ArLorbenor owner = ArLorbenor.getInstance();
        if (owner.context != null) {
            preferences(owner.context).edit()
                    .putStringSet(key(owner.initData.getIdApp()), new HashSet<>(markers)).apply();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(int idApp) {
        return "app_" + idApp;
    }
}
