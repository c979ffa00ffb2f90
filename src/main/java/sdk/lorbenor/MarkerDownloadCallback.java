/*
 * Handles the reply to a single marker request by downloading that marker's target archive,
 * unzipping it, and recording the marker. Any outcome, including an empty body, ends by clearing
 * owner.downloading and calling listener.onCompleted once with the result.
 */
package sdk.lorbenor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import sdk.lorbenor.lib.LorbenorUtils;
import sdk.lorbenor.lib.UtilFiles;
import sdk.lorbenor.models.Marker;

class MarkerDownloadCallback implements Callback<Marker> {

    final ArLorbenor owner;
    final String markerId;
    final ArLorbenorDownloadMarkerInterface listener;

    MarkerDownloadCallback(ArLorbenor owner, String markerId, ArLorbenorDownloadMarkerInterface listener) {
        this.owner = owner;
        this.markerId = markerId;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Marker> call, Response<Marker> response) {
        final Marker marker = response.body();
        // An empty body is turned into an HttpException and handled as a failure, so the listener
        // still gets onCompleted(false).
        if (marker == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        new UtilFiles.AsyncDownloader(
                owner.context,
                marker.getTarget().getPk(),
                LorbenorUtils.getTargetZipFile(markerId, owner.context)
        ) {
            @Override
            protected void handleResult(Boolean loaded) {
                if (loaded) {
                    UtilFiles.unzip(
                            LorbenorUtils.getTargetZipFile(markerId, owner.context),
                            LorbenorUtils.getTargetFolder(markerId, owner.context));
                    // The marker is added to markers only if the list does not already contain it,
                    // and the first reading date is set only then. It is always added to
                    // newMarkers.
                    if (!ArLorbenor.instance.markers.contains(marker)) {
                        marker.setFirstReadingDate(System.currentTimeMillis());
                        ArLorbenor.instance.markers.add(marker);
                    }
                    ArLorbenor.instance.newMarkers.add(marker);
                }
                // The flag is cleared on success and on failed downloads alike, so a new download
                // can start.
                owner.downloading = false;
                if (listener != null) {
                    listener.onCompleted(loaded);
                }
            }

            @Override
            protected void onProgress(Long... loaded) {
                super.onProgress(loaded);
                if (listener != null) {
                    // loaded[0] is the bytes received and loaded[1] the total. Multiplying as long
                    // before the cast, 512 of 2048 gives 25.
                    listener.onLoadingPercent((int) (100 * loaded[0] / loaded[1]));
                }
            }
        }.execute();
    }

    @Override
    public void onFailure(Call<Marker> call, Throwable t) {
        owner.downloading = false;
        if (listener != null) {
            listener.onCompleted(false);
        }
    }
}
