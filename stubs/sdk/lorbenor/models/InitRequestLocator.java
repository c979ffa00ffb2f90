// Stand-in for the AR SDK's init request filler, which can't be had: fills the device info, then
// hands the host's last known location as a Task to LocationCompleteListener, which fills Geo
// and tells the listener.
package sdk.lorbenor.models;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.tasks.Tasks;

import sdk.lorbenor.StatisticsManager;
import sdk.lorbenor.lib.Utils;

public class InitRequestLocator {

    final Context context;
    final InitRequest request;
    final InitializeInterface listener;

    public InitRequestLocator(Context context, InitRequest request, InitializeInterface listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    public void locate() {
        InitRequest.DeviceInfo info = request.deviceInfo;
        info.osVersion = Build.VERSION.SDK_INT;
        info.model = Build.MODEL;
        info.app = context.getPackageName();
        info.ver = StatisticsManager.getAppVersion(context);
        info.lang = StatisticsManager.getLanguage(context);
        info.carrier = Utils.getCarrier(context);
        Tasks.forResult(getLastKnownLocation()).addOnCompleteListener(new LocationCompleteListener(this));
    }

    /** The newest last known location of the enabled providers, or null. */
    private Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // no location permission: no fix
                }
            }
        }
        return best;
    }
}
