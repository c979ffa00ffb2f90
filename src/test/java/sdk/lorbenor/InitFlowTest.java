/*
 * Runs ArLorbenor.initOnline on a Robolectric activity and records what its init listener hears as
 * tagged strings in events, which each test compares with the exact list expected. A refused init
 * must leave one onError, a cleared client secret and a worker that never started. The device
 * info's geo comes from the last known location or stays at 0. The location completion listener
 * and MarkerDownloadCallback are also driven alone, with a failed task and with a 404.
 */
package sdk.lorbenor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbenor.master.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;
import retrofit2.Response;
import sdk.lorbenor.models.InitRequest;
import sdk.lorbenor.models.InitRequestLocator;
import sdk.lorbenor.models.Marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's online init (InitRequestLocator, LocationCompleteListener, InitListener) against the refusing licence server. */
@RunWith(RobolectricTestRunner.class)
public class InitFlowTest {

    /**
     * The list is synchronized because callbacks may add to it while waitFor reads it on the test
     * thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final ArInitLorbenorInterface listener = new ArInitLorbenorInterface() {
        public void onError(String message) { events.add("error:" + message); }
        public void onRequestPermissionsFailed() { events.add("permissions"); }
        public void onLoadingPercent(int percent) { events.add("percent:" + percent); }
        public void onReady(ArrayList<String> markerIds, ArrayList<String> barcodes) { events.add("ready"); }
    };

    @Before
    public void freshSdk() throws Exception {
        // Each test gets new singletons, so the init data, the worker and the downloading flag
        // start unset.
        TestApp.resetSingletons();
    }

    /** Runs initOnline with a client secret left from before, until the listener hears back. */
    private ArLorbenor init() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArLorbenor sdk = ArLorbenor.getInstance();
        // A secret is set beforehand so the test can see the refusal clear it.
        sdk.initData.setClientSecret("old-secret");
        sdk.initOnline("some-key", activity, listener);
        // Waits only for the first event; the exact-list asserts then show that no second one had
        // arrived by that point.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        });
        return sdk;
    }

    private static JsonObject geo(ArLorbenor sdk) {
        // Serialises deviceInfo with Gson and reads the geo object by its JSON name.
        return new Gson().toJsonTree(sdk.deviceInfo).getAsJsonObject().getAsJsonObject("geo");
    }

    @Test
    public void locatedInitIsRefusedResetsInitDataAndEndsInOnError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.46);
        fix.setLongitude(9.19);
        fix.setTime(System.currentTimeMillis());
        // Turns GPS on and gives it a last known location, on top of the fine location permission
        // granted above.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ArLorbenor sdk = init();

        assertEquals(Collections.singletonList("error:Licence key not valid"), events);
        assertNull("401 resets the init data", sdk.initData.getClientSecret());
        assertFalse("no secret: the worker is not started", sdk.worker.started);
        // Latitude and longitude reach the device info unchanged, within 1e-9.
        assertEquals(45.46, geo(sdk).get("lat").getAsDouble(), 1e-9);
        assertEquals(9.19, geo(sdk).get("lon").getAsDouble(), 1e-9);
        // The app field carries the package name.
        assertEquals("com.lorbenor.master", new Gson().toJsonTree(sdk.deviceInfo).getAsJsonObject().get("app").getAsString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutAFixTheRequestStillGoesOutWithDefaultGeo() throws Exception {
        // Without the location permission no position is known, and lat reads back as 0.
        ArLorbenor sdk = init();

        assertEquals(Collections.singletonList("error:Licence key not valid"), events);
        assertEquals(0, geo(sdk).get("lat").getAsDouble(), 0);
        assertNull(sdk.initData.getClientSecret());

        // a failed location task (e.g. permission denied) goes on as with no fix
        final List<Boolean> initialized = new ArrayList<>();
        // The locator's callback records each success flag it receives.
        InitRequestLocator locator = new InitRequestLocator(RuntimeEnvironment.getApplication(), new InitRequest(),
                (success, request) -> initialized.add(success));
        // LocationCompleteListener is built by reflection through its declared constructor that
        // takes the locator.
        Constructor<?> completion = Class.forName("sdk.lorbenor.models.LocationCompleteListener")
                .getDeclaredConstructor(InitRequestLocator.class);
        completion.setAccessible(true);
        ((OnCompleteListener<Location>) completion.newInstance(locator))
                .onComplete(Tasks.<Location>forException(new SecurityException("no permission")));
        // Exactly one callback arrives, and its success flag is false.
        assertEquals(Collections.singletonList(false), initialized);
    }

    @Test
    public void aMarkerDownloadTheServerRefusesEndsNotLoaded() {
        ArLorbenor sdk = ArLorbenor.getInstance();
        // downloading is set first so the test can show that the failed response clears it.
        sdk.downloading = true;
        // onResponse gets a null Call and a 404 whose body is empty and has no media type.
        new MarkerDownloadCallback(sdk, "m1", new ArLorbenorDownloadMarkerInterface() {
            public void onCompleted(boolean loaded) { events.add("completed:" + loaded); }
            public void onLoadingPercent(int percent) { events.add("percent:" + percent); }
        }).onResponse(null, Response.<Marker>error(404, ResponseBody.create(null, "")));
        assertFalse(sdk.downloading);
        assertEquals(Collections.singletonList("completed:false"), events);
    }
}
