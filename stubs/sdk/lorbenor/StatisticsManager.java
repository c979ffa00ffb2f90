// Stand-in for the AR SDK's statistics helper, which can't be had: the language and the app
// version that its requests report.
package sdk.lorbenor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public class StatisticsManager {

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
