/*
 * Handles the startup reply by storing it and making sure every marker archive it lists is on the
 * device. For each marker bean, it either downloads and unzips the file or counts it as present.
 * Each bean produces one loading.onCompleted call with the owner's current loaded count, and the
 * listener decides when all have finished. A failed startup request is reported through
 * owner.initCallback instead.
 */
package sdk.lorbenor;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.lorbenor.api.Api;
import sdk.lorbenor.api.ApiCallBuilder;
import sdk.lorbenor.lib.LorbenorUtils;
import sdk.lorbenor.lib.UtilFiles;
import sdk.lorbenor.lib.Utils;
import sdk.lorbenor.models.Startup;

class StartupCallback implements Callback<Startup> {

    final ArLorbenor owner;
    final Activity activity;
    final ArLorbenor.InitLoading loading;

    StartupCallback(ArLorbenor owner, Activity activity, ArLorbenor.InitLoading loading) {
        this.owner = owner;
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onResponse(Call<Startup> call, Response<Startup> response) {
        if (response.isSuccessful()) {
            Startup startup = response.body();
            // A missing marker list is replaced with an empty one, so updateMarkerBeans and the
            // size check below never see null.
            if (startup.getMarkers() == null) {
                startup.setMarkers(new ArrayList<Startup.MarkersBean>());
            }
            // Like the init data, the startup reply is copied into the owner's existing object and
            // then stored.
            Utils.copyProperties(startup, owner.startup);
            owner.storage.update();
            owner.updateMarkerBeans(owner.startup.getMarkers());
            if (owner.markerBeans.size() > 0) {
                new AsyncTask<Void, Object, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // doInBackground only enqueues the downloads and returns right away. The
                        // results arrive later in the Retrofit callbacks.
                        for (int i = 0; i < owner.markerBeans.size(); i++) {
                            final Startup.MarkersBean marker = owner.markerBeans.get(i);
                            // A bean that already has its offline files is not requested again.
                            if (!marker.hasOfflineFiles(activity)) {
                                ApiCallBuilder
                                    .createCall(Api.class, ArLorbenor.getBaseUrl())
                                    .downloadFile(marker.getUrl())
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            if (response.isSuccessful()) {
                                                UtilFiles.writeFileFromResponseBody(activity, response,
                                                        LorbenorUtils.getMarkerZipFile(marker.getTitle(), activity));
                                                UtilFiles.unzip(LorbenorUtils.getMarkerZipFile(marker.getTitle(), activity), null);
                                                // The loaded count goes up only after the archive is
                                                // written and unzipped, and the new count is passed
                                                // to loading.
                                                owner.setLoadedCount(owner.loadedCount + 1);
                                                loading.onCompleted(owner.loadedCount);
                                            } else {
                                                // onFailure does not read t, so passing null only
                                                // reports the unchanged loaded count.
                                                onFailure(call, null);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            // A failed download still reports once, with the count
                                            // unchanged, so the listener can tell that not all
                                            // loaded.
                                            loading.onCompleted(owner.loadedCount);
                                        }
                                    });
                            } else {
                                // No request is made for this bean. incrementLoadedCount is called
                                // before reporting.
                                owner.incrementLoadedCount();
                                loading.onCompleted(owner.loadedCount);
                            }
                        }
                        return null;
                    }
                }.execute();
            } else {
                // With no marker beans, loading is told at once, with the current count, so
                // startup can finish.
                loading.onCompleted(owner.loadedCount);
            }
        } else {
            // A non-success status is handled as a failure with a helper-built message. loading is
            // not called on this path.
            onFailure(call, new Throwable(StringIndexHelper.lastIndexOf("", 5)));
        }
    }

    @Override
    public void onFailure(Call<Startup> call, Throwable t) {
        if (owner.initCallback != null) {
            owner.initCallback.onError(t.getMessage());
        }
    }
}
