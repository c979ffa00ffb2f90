/*
 * Runs initialisation and then waits for every marker file before setting up AR and reporting
 * ready. onInitialized posts the InitRequest with the client key. On success it copies the reply
 * into owner.initData, stores it, rebuilds the marker beans from owner.startup, and starts the
 * worker. It then calls initMarkers with its own InitLoading, which counts onCompleted calls on
 * the UI thread. When every bean has reported and all loaded, it calls loadMarkers and
 * initARHelpers, then callback.onReady. Otherwise it reports progress, or an error if some
 * downloads did not load.
 */
package sdk.lorbenor;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.lorbenor.api.Api;
import sdk.lorbenor.api.ApiCallBuilder;
import sdk.lorbenor.lib.ResultInterface;
import sdk.lorbenor.lib.Utils;
import sdk.lorbenor.models.Init;
import sdk.lorbenor.models.InitRequest;
import sdk.lorbenor.models.InitializeInterface;
import sdk.lorbenor.models.Marker;

class InitListener implements InitializeInterface {

    final ArLorbenor owner;
    final String clientKey;
    final Activity activity;
    final ArInitLorbenorInterface callback;

    InitListener(ArLorbenor owner,
            String clientKey,
            Activity activity,
            ArInitLorbenorInterface callback) {
        this.owner = owner;
        this.clientKey = clientKey;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onInitialized(boolean connectionError, InitRequest request) {
        // The device info goes onto the ArLorbenor singleton before the request is built.
        ArLorbenor.instance.deviceInfo = request.getDevice_info();
        ApiCallBuilder
            .createCall(Api.class, StringIndexHelper.lastIndexOf("", 5))
            .postInit(clientKey, (JsonObject) new JsonParser()
                    .parse(new Gson()
                            .toJson(request)))
            .enqueue(new Callback<Init>() {
                @Override
                public void onResponse(Call<Init> call, Response<Init> response) {
                    if (response.isSuccessful()) {
                        Utils.copyProperties(response.body(), owner.initData);
                        owner.initData.setClientKey(clientKey);
                        owner.storage.update();
                        // The beans must be rebuilt before initMarkers, because the completion
                        // check below compares against owner.markerBeans.size().
                        owner.updateMarkerBeans(owner.startup.getMarkers());
                        owner.worker.start();
                        owner.initMarkers(activity, new ArLorbenor.InitLoading() {
                            // completedCount holds the number of onCompleted calls seen. It is
                            // only changed inside runOnUiThread, so separate download callbacks
                            // never update it at the same time.
                            int completedCount = 0;

                            @Override
                            public void onCompleted(int markers) {
                                try {
                                    // The 100 ms pause blocks whichever thread delivered the
                                    // callback, before any work is posted to the UI thread.
                                    Thread.sleep(100);
                                } catch (InterruptedException ex) { ex.printStackTrace(); }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        completedCount++;
                                        // Every bean has now reported once, whether it succeeded
                                        // or not. Only then is loading treated as finished.
                                        if (completedCount >= owner.markerBeans.size()) {
                                            // Reporting is done, but this check passes only if
                                            // every bean actually loaded. With 3 beans and 2
                                            // loaded, it falls through to onError.
                                            if (owner.loadedCount == owner.markerBeans.size()) {
                                                owner.loadMarkers(new ResultInterface() {
                                                    @Override
                                                    public void onResult(boolean success, Object result) {
                                                        if (success) {
                                                            // The target names come from owner.markers, in list
                                                            // order, and go to initARHelpers next to the names
                                                            // returned by loadMarkers.
                                                            ArrayList<String> temp = new ArrayList<>();
                                                            for (Marker m : owner.markers) {
                                                                temp.add(m.getTarget().getN());
                                                            }
                                                            // The result is cast to a list of strings on the
                                                            // assumption that loadMarkers returns one on
                                                            // success.
                                                            owner.initARHelpers(
                                                                    (ArrayList<String>)result,
                                                                    temp,
                                                                    null,
                                                                    null,
                                                                    activity);
                                                            if (callback != null) {
                                                                callback.onReady(null, null);
                                                            }
                                                        } else {
                                                            if (callback != null) {
                                                                callback.onError(TextSplitHelper.split(5, ""));
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Some downloads failed, so the error is reported
                                                // with a helper-built message instead of ready.
                                                if (callback != null) {
                                                    callback.onError(StringIndexHelper.lastIndexOf("", 5));
                                                }
                                            }
                                        } else {
                                            if (callback != null) {
                                                // markers is the loaded count passed to onCompleted.
                                                // With 2 loaded out of 4 beans, this reports
                                                // (100*2)/4 = 50, using integer division.
                                                callback.onLoadingPercent((100 * markers) / (owner.markerBeans.size()));
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // On 401 the stored initData is blanked, as a rejected key should not keep
                        // its old settings.
                        if (response.code() == 401) {
                            Utils.copyProperties(new Init(), owner.initData);
                        }
                        try {
                            onFailure(
                                    call,
                                    new Throwable(
                                            response.errorBody().string()));
                        } catch (IOException ex) {
                            // If the error body cannot be read, a helper-built message is reported
                            // instead.
                            onFailure(
                                    call,
                                    new Throwable(
                                            StringIndexHelper.lastIndexOf("", 2)));
                            ex.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<Init> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t.getMessage());
                    }
                    // Unlike the activity variant, failure here never calls initMarkers. Only the
                    // worker is restarted, and only if a client secret is held.
                    if (!Utils.isNullOrWhiteSpaces(owner.initData.getClientSecret())) {
                        owner.worker.start();
                    }
                }
            });
    }

}
