/*
 * Decides which offline markers stay after unzipping and reports the outcome to the load listener.
 * onUnzip first drops expired targets from the saved markers and from the unzipped lists. It then
 * branches on the owner's license type. OFFLINE enforces the markers limit. HYBRID asks the owner
 * to load markers before saving them and setting up AR helpers. Any other type just reports ready.
 */
package sdk.lorbenor;

import android.content.Context;

import java.util.ArrayList;

import sdk.lorbenor.lib.LorbenorUtils;
import sdk.lorbenor.lib.ResultInterface;
import sdk.lorbenor.models.Marker;

class OfflineMarkersUnzipListener implements UtilsOffline.UnzipOfflineMarkersInterface {

    final ArLorbenor owner;
    final Context context;
    final LoadOfflineMarkersInterface loadListener;

    OfflineMarkersUnzipListener(
            ArLorbenor owner,
            Context context,
            LoadOfflineMarkersInterface loadListener) {
        this.owner = owner;
        this.context = context;
        this.loadListener = loadListener;
    }

    @Override
    public void onRequestPermissionsFailed(){
        if (loadListener != null) {
            loadListener.onRequestPermissionsFailed();
        }
    }

    @Override
    public void onUnzip(boolean valid, ArrayList<String> unzippedFiles, ArrayList<String> targets) {
        ArrayList<String> markers = UtilsOffline.getOfflineMarkers();
        // The loop walks a clone so that markers can be shortened inside it without a
        // ConcurrentModificationException.
        ArrayList<String> tempMarkers = (ArrayList<String>) markers.clone();
        // The current epoch is cast to int so it can be compared with target.getExp().
        int epoch = (int) LorbenorUtils.getEpoch();
        for (String marker : tempMarkers) {
            Marker.TargetBean target = UtilsOffline.getTargetBean(marker, context);
            if (target != null) {
                // A target expires once the epoch is strictly past its exp value. Markers with no
                // readable target bean are kept.
                if (epoch > target.getExp()) {
                    owner.removeTarget(marker, context);
                    UtilsOffline.removeFromLists(marker, unzippedFiles, targets);
                    markers.remove(marker);
                }
            }
        }

        if (owner.licenseType == Finals.LicenseType.OFFLINE) {
            // Saved targets for this app that are no longer in the surviving list are removed from
            // storage.
            ArrayList<String> tempMarkers2 = UtilsOffline.getSavedTargets(owner.initData.getIdApp(), context);
            for (String tempTarget : tempMarkers2) {
                if (!markers.contains(tempTarget)) {
                    owner.removeTarget(tempTarget, context);
                }
            }
            if (owner.initData.getMarkersLimit() > 0) {
                // The markers are saved only while their count is within a positive limit. With a
                // limit of 5, 5 markers are saved and 6 reset everything with an error.
                if (markers.size() <= owner.initData.getMarkersLimit()) {
                    UtilsOffline.saveMarkers(markers, owner.startup, owner.storage);
                } else {
                    owner.resetMarkers();
                    if (loadListener != null) {
                        loadListener.onError(StringIndexHelper.lastIndexOf("", 5));
                    }
                }
            } else {
                // A limit of zero or less means no markers are allowed. Saved targets, the
                // unzipped lists and owner.markers are all emptied, and an error is reported.
                UtilsOffline.clearSavedTargets(owner.initData.getIdApp(), context);
                if (unzippedFiles != null && targets != null) {
                    for (String unzippedFile : unzippedFiles) {
                        UtilsOffline.removeFromLists(unzippedFile, unzippedFiles, targets);
                        markers.remove(unzippedFile);
                    }
                }
                owner.markers.clear();
                owner.resetMarkers();
                if (loadListener != null) {
                    loadListener.onError(StringIndexHelper.lastIndexOf("", 3));
                }
            }
            // onReady runs on every OFFLINE path, including after either onError, and receives the
            // lists as they were trimmed above.
            if (loadListener != null) {
                loadListener.onReady(unzippedFiles, targets);
            }
        } else if (owner.licenseType == Finals.LicenseType.HYBRID) {
            owner.loadMarkers(new ResultInterface() {
                @Override
                public void onResult(boolean success, Object result) {
                    ArrayList<String> temp = (ArrayList<String>)result;
                    // A non-empty result from loadMarkers means there are markers to save and hand
                    // to initARHelpers. An empty result clears the saved targets and the in-memory
                    // markers.
                    if (!temp.isEmpty()) {
                        UtilsOffline.saveMarkers(markers, owner.startup, owner.storage);
                        ArrayList<String> tempMarkers2 = UtilsOffline.getSavedTargets(owner.initData.getIdApp(), context);
                        owner.initARHelpers(temp, tempMarkers2, unzippedFiles, targets, context);
                    } else {
                        UtilsOffline.clearSavedTargets(owner.initData.getIdApp(), context);
                        owner.markers.clear();
                    }
                    if (loadListener != null) {
                        loadListener.onReady(unzippedFiles, targets);
                    }
                }
            });
        } else {
            // Any other license type skips the offline checks and reports the lists unchanged.
            if (loadListener != null) {
                loadListener.onReady(unzippedFiles, targets);
            }
        }
    }
}
