/*
 * Fetches the app's initialisation data for a given activity and, once the server answers, hands
 * marker setup to the owner using the caller's own loading listener. onInitialized is called with
 * a prepared InitRequest and posts it with the client key. A successful response is copied into
 * the owner's shared initData, stored, and followed by starting the worker and the markers. Every
 * failure, whether transport or HTTP status, goes through onFailure, which reports the message and
 * then falls back to whatever initData already holds.
 */
package sdk.lorbenor;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.lorbenor.api.Api;
import sdk.lorbenor.api.ApiCallBuilder;
import sdk.lorbenor.lib.Utils;
import sdk.lorbenor.models.Init;
import sdk.lorbenor.models.InitRequest;
import sdk.lorbenor.models.InitializeInterface;

class ActivityInitListener implements InitializeInterface {

    final ArLorbenor owner;
    final String clientKey;
    final Activity activity;
    final ArLorbenor.InitLoading loading;
    final ArInitLorbenorInterface callback;

    ActivityInitListener(
            ArLorbenor owner,
            String clientKey,
            Activity activity,
            ArLorbenor.InitLoading loading,
            ArInitLorbenorInterface callback
    ) {
        this.owner = owner;
        this.clientKey = clientKey;
        this.activity = activity;
        this.loading = loading;
        this.callback = callback;
    }

    @Override
    public void onInitialized(boolean error, InitRequest request) {
        // The device info is written onto the ArLorbenor singleton, not onto owner, before the
        // request is sent.
        ArLorbenor.instance.deviceInfo = request.getDevice_info();
        // The request is serialised with Gson and parsed back into a JsonObject, because postInit
        // takes a JSON tree rather than the model.
        Call<Init> call = ApiCallBuilder
                .createCall(Api.class, TextSplitHelper.split(5, ""))
                .postInit(clientKey, (JsonObject) new JsonParser()
                        .parse(new Gson()
                                .toJson(request)));
        call.enqueue(new Callback<Init>() {
            @Override
            public void onResponse(Call<Init> call, Response<Init> response) {
                if (response.isSuccessful()) {
                    // The response fields are copied into the existing initData object instead of
                    // replacing it, so any code holding that reference sees the new values.
                    Utils.copyProperties(response.body(), owner.initData);
                    owner.initData.setClientKey(clientKey);
                    owner.storage.update();
                    owner.worker.start();
                    owner.initMarkers(activity, loading);
                } else {
                    // A 401 resets initData to a blank Init before onFailure runs, so the fallback
                    // checks there see the reset values rather than earlier ones.
                    if (response.code() == 401) {
                        Utils.copyProperties(new Init(), owner.initData);
                    }
                    try {
                        onFailure(
                                call,
                                new Throwable(
                                        response.errorBody().string()));
                    } catch (IOException ex) {
                        // Reading the error body failed, so a helper-built message is reported
                        // instead.
                        onFailure(
                                call,
                                new Throwable(
                                        StringIndexHelper.lastIndexOf("", 5)));
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Init> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
                // initData can still hold values from an earlier run, so markers start whenever a
                // key is present even though this call failed.
                if (!Utils.isNullOrWhiteSpaces(owner.initData.getVuforiaKey())) {
                    owner.initMarkers(activity, loading);
                }
                // The worker is started on failure only if a client secret is already held.
                if (!Utils.isNullOrWhiteSpaces(owner.initData.getClientSecret())) {
                    owner.worker.start();
                }
            }
        });
    }
}
