/*
 * Receives a Play services location result for an InitRequestLocator and fills the geo part of
 * that locator's request from the fix. It then reports to the locator's listener, which gets true
 * whenever a fix exists, even if geo was not filled.
 */
package sdk.lorbenor.models;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import sdk.lorbenor.lib.Utils;

class LocationCompleteListener implements OnCompleteListener<Location> {
    final InitRequestLocator locator;

    LocationCompleteListener(InitRequestLocator locator) {
        this.locator = locator;
    }

    @Override
    public void onComplete(Task<Location> task) {
        // An unfinished or failed task or no fix reports failure and leaves geo unchanged.
        if (!task.isSuccessful() || task.getResult() == null) {
            this.locator.listener.onInitialized(false, this.locator.request);
            return;
        }
        Location l = task.getResult();
        LatLng position = new LatLng(l.getLatitude(), l.getLongitude());
        // Both coordinates must be nonzero. A fix at latitude 0.0, longitude 12.5 skips the geo
        // fill but still reports true.
        if(0 != position.getLatitude() && 0 != position.getLongitude()){
            try {
                this.locator.request.deviceInfo.geo.setCap(Utils.getPostalCode(position, this.locator.context));
                this.locator.request.deviceInfo.geo.setCountry(Utils.getCountry(position, this.locator.context));
                this.locator.request.deviceInfo.geo.setLat(position.getLatitude());
                this.locator.request.deviceInfo.geo.setLon(position.getLongitude());
            }catch (IOException e){
                e.printStackTrace();
            }

        }
        this.locator.listener.onInitialized(true, this.locator.request);
    }
}
