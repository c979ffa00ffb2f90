/*
 * Robolectric tests of the AR scanner inside ActivityMain. Every test first calls launch, which
 * can grant the camera and then waits for the licence-refusal toast. Only after that toast is the
 * SDK's start finished and the scanner clicked. Views are taken from the AR overlay, and
 * detections are fed in through ArFragment.cameraSees. Results are checked in the ArLorbenor and
 * AppInfo singletons, the saved preferences, started intents and drawable resource ids. After each
 * test, goHome sends a HOME action so no scan timer keeps running.
 */
package com.lorbenor.master;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals.ActionType;
import com.lorbenor.master.models.Action;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import sdk.lorbenor.ArFragment;
import sdk.lorbenor.ArLorbenor;
import sdk.lorbenor.BLKBarcode;
import sdk.lorbenor.BLKMarker;
import sdk.lorbenor.lib.CameraPreview;
import sdk.lorbenor.lib.LorbenorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AR SDK's part in the app, behind the refused licence: scans, markers, barcodes, flash, cache. */
@RunWith(RobolectricTestRunner.class)
public class ArScanTest {

    /**
     * The exact toast shown when the SDK refuses the licence; launch waits for it.
     */
    private static final String REFUSAL = "AR not correctly initialized Licence key not valid";

    /**
     * Set by launch and used by the helpers and goHome. It stays null if launch never ran, hence
     * the null check in goHome.
     */
    private ActivityMain activity;

    @After
    public void goHome() {
        // HOME cancels the 30 s scan timer, which runs on a real thread
        if (activity != null) activity.actionListener.onActionRequested(null, new Action(ActionType.HOME));
    }

    private ActivityMain launch(boolean camera) throws Exception {
        // Granted before launch so the activity already has the permission when it starts.
        if (camera) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = TestApp.launch();
        // Initialisation reports on its own schedule, so the test polls until the refusal toast is
        // the latest one.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return REFUSAL.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        return activity;
    }

    private ArFragment arFragment() {
        // The cast fails if anything other than the SDK fragment is in fragmentContainerAR.
        return (ArFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerAR);
    }

    private View ar(int id) {
        // Searching under the include view finds the overlay's copy of ids that may also exist
        // elsewhere.
        return activity.findViewById(R.id.include).findViewById(id);
    }

    private static int iconOf(View image) {
        // The resource id the shown drawable was created from, compared against R.drawable values.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the click's posted work before the next check.
        TestApp.idle();
    }

    @Test
    public void refusedInitToastsAndLeavesScannerButtonsEnabled() throws Exception {
        launch(false);
        assertTrue(activity.findViewById(R.id.imageViewScanner).isEnabled());
        assertTrue(activity.findViewById(R.id.imageViewScannerAr).isEnabled());
        assertTrue(activity.findViewById(R.id.imageViewScannerBarcode).isEnabled());
    }

    @Test
    public void scanThenMarkerStarShareAndExitStates() throws Exception {
        launch(true);
        click(R.id.imageViewScanner);
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.viewFlipperHome)).getDisplayedChild());
        Fragment fragment = arFragment();
        // The camera preview must be the first child of the fragment's root view.
        assertTrue("camera preview open", ((ViewGroup) fragment.getView()).getChildAt(0) instanceof CameraPreview);

        BLKMarker marker = new BLKMarker("m1", "Poster", null, true, "https://example.com/m1");
        arFragment().cameraSees(marker);
        TestApp.idle();
        assertEquals(View.GONE, ar(R.id.layExitAr).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two more seconds of looper time must not bring the exit control back while the marker is
        // still matched.
        assertEquals("still matching after the 2 s check", View.GONE, ar(R.id.layExitAr).getVisibility());
        assertTrue(ArLorbenor.getInstance().getViewedMarkers().contains(marker));

        // star on, then off; each saved
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ar(R.id.buttonFavorite).performClick();
        TestApp.idle();
        assertTrue(AppInfo.getInstance().favouritesList.contains("m1"));
        // Favourites are saved as a JSON array string under "favourites".
        assertEquals("[\"m1\"]", prefs.getString("favourites", null));
        assertEquals(R.drawable.icon_star, iconOf(ar(R.id.buttonFavorite)));
        ar(R.id.buttonFavorite).performClick();
        TestApp.idle();
        assertFalse(AppInfo.getInstance().favouritesList.contains("m1"));
        // After removal the key holds "[]", not nothing.
        assertEquals("[]", prefs.getString("favourites", null));
        assertEquals(R.drawable.icon_star_border, iconOf(ar(R.id.buttonFavorite)));

        // share: a chooser around the marker's content
        assertEquals(View.VISIBLE, ar(R.id.buttonShare).getVisibility());
        ar(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the marker's link as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://example.com/m1", send.getStringExtra(Intent.EXTRA_TEXT));

        // the marker leaves: exit shows again
        arFragment().cameraSees(null);
        TestApp.idle();
        assertEquals(View.VISIBLE, ar(R.id.layExitAr).getVisibility());
    }

    @Test
    public void barcodeBranches() throws Exception {
        launch(true);
        click(R.id.imageViewScannerBarcode);

        BLKBarcode www = new BLKBarcode("www.x.com");
        arFragment().cameraSees(www);
        TestApp.idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.x.com", opened.getDataString());

        arFragment().cameraSees(new BLKBarcode("https://y.org/p"));
        TestApp.idle();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A value that already has a scheme opens unchanged.
        assertEquals("https://y.org/p", opened.getDataString());

        BLKBarcode text = new BLKBarcode("just text");
        arFragment().cameraSees(text);
        TestApp.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ArLorbenor.getInstance().getViewedBarcodes().contains(text));
        assertTrue(ArLorbenor.getInstance().getViewedBarcodes().contains(www));
        assertEquals(activity.getString(R.string.barcode_not_recognized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashButtonSwitchesTorchAndIcon() throws Exception {
        launch(true);
        click(R.id.imageViewScannerAr);

        // Each click toggles the torch in the SDK singleton and swaps the button icon to match.
        ar(R.id.buttonFlash).performClick();
        TestApp.idle();
        assertTrue(ArLorbenor.getInstance().isFlashOn());
        assertEquals(R.drawable.icon_light_on, iconOf(ar(R.id.buttonFlash)));

        ar(R.id.buttonFlash).performClick();
        TestApp.idle();
        assertFalse(ArLorbenor.getInstance().isFlashOn());
        assertEquals(R.drawable.icon_light, iconOf(ar(R.id.buttonFlash)));
    }

    @Test
    public void deleteDataInSettingsClearsCacheAndHistory() throws Exception {
        launch(true);
        click(R.id.imageViewScanner);
        arFragment().cameraSees(new BLKMarker("m2", "Card", null, false, null));
        arFragment().cameraSees(new BLKBarcode("https://z.org"));
        TestApp.idle();
        // Removes the browser intent from the https barcode so it cannot affect later checks.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(2, ArLorbenor.getInstance().getViewedContents().size());
        File cached = new File(LorbenorUtils.getTargetFolder("m2", activity), "target.dat");
        // Both calls must succeed, so the target folder did not exist before this test.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        // the drawer's Settings item
        TestApp.tap(activity, "Settings");
        click(R.id.buttonDeleteData);
        // Confirms the deletion in the dialog that the delete button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        assertTrue(ArLorbenor.getInstance().getViewedContents().isEmpty());
        // The whole data folder is gone, not only the cached file, and the viewed history is
        // empty.
        assertFalse(LorbenorUtils.getDataFolder(activity).exists());
    }
}
