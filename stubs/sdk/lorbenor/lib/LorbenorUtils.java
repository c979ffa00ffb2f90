// Stand-in for the AR SDK's storage helper, which can't be had: the SDK's folders and files under
// the app's files folder, and the clock its markers expire by.
package sdk.lorbenor.lib;

import android.content.Context;

import java.io.File;

public class LorbenorUtils {

    /** The SDK's data folder; everything the SDK stores is below it. */
    public static File getDataFolder(Context context) {
        return new File(context.getFilesDir(), "lorbenor_ar");
    }

    /** The folder holding one folder per unzipped target. */
    public static File getTargetsFolder(Context context) {
        return new File(getDataFolder(context), "targets");
    }

    public static File getTargetFolder(String markerId, Context context) {
        return new File(getTargetsFolder(context), markerId);
    }

    public static File getTargetZipFile(String markerId, Context context) {
        return new File(getTargetsFolder(context), markerId + ".zip");
    }

    public static File getMarkerZipFile(String title, Context context) {
        return new File(getDataFolder(context), title + ".zip");
    }

    /** Now, in whole seconds since 1970. */
    public static long getEpoch() {
        return System.currentTimeMillis() / 1000;
    }
}
