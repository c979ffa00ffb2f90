/*
 * Drives ActivityMain end to end through the beacon, audio and AR SDK entry points. Each test
 * launches a fresh app with TestApp.launch, makes an SDK report a beacon message, a heard song or
 * a seen barcode, and then checks the pages, dialogs, lists and started intents that follow. The
 * private helpers send real MotionEvents, move the main looper's clock a little, or measure and
 * lay out a ListView 1080 px wide so its rows exist as children. Steps within a test hand state to
 * the next, such as the viewed list and the favourites, so they must run in order.
 */
package com.lorbenor.master;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lorbenor.beacotini.BeacoTini;
import com.lorbenor.beacotini.models.TiniModel;
import com.lorbenor.master.backend.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import sdk.blinkar.audiorecognition.AudioBlinkar;
import sdk.blinkar.audiorecognition.BLKSong;
import sdk.lorbenor.ArFragment;
import sdk.lorbenor.ArLorbenor;
import sdk.lorbenor.BLKBarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Beacon messages, audio recognition and swiping list rows, driven through the app with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StandInJobsTest {

    @Test
    public void beaconMessageIsListedOpenedAndMarkedRead() throws Exception {
        ActivityMain activity = TestApp.launch();
        TiniModel message = new TiniModel("Welcome to the hall", "Doors open at nine");
        // The beacon SDK is told that this message is near, and the Messages page lists it
        // afterwards.
        BeacoTini.getInstance().beaconNear(activity, message);

        tapDrawerItem(activity, "Messages");
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof FragmentBeacons);
        ListView list = layOut((ListView) shown.getView().findViewById(R.id.listView));
        View row = list.getChildAt(0);
        assertEquals("Welcome to the hall", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        // The message starts unread, and only opening its row marks it read.
        assertFalse(message.isRead());

        // A click on the row's lay view opens an AlertDialog showing the message body and flags
        // the message as read.
        row.findViewById(R.id.lay).performClick();
        TestApp.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Doors open at nine", shadowOf(dialog).getMessage().toString());
        assertTrue(message.isRead());
    }

    @Test
    public void audioGoesBackWhenDeniedAndOpensTheHeardSongWhenGranted() throws Exception {
        ActivityMain activity = TestApp.launch();
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the listening view animates forever
        ViewFlipper flipper = activity.findViewById(R.id.viewFlipperHome);
        String[] microphone = {Manifest.permission.RECORD_AUDIO};

        // With RECORD_AUDIO not yet granted, the tap shows the listening child 2 and asks for the
        // permission.
        activity.findViewById(R.id.imageViewAudio).performClick();
        settle();
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Answering the request with a denial sends the flipper back to the home child 0.
        activity.onRequestPermissionsResult(20001, microphone, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(0, flipper.getDisplayedChild());

        // With the permission granted up front, the tap goes straight to listening, so the SDK can
        // report a song.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.imageViewAudio).performClick();
        settle();
        assertEquals(2, flipper.getDisplayedChild());
        // A heard song opens its link with ACTION_VIEW.
        AudioBlinkar.getInstance().microphoneHears(new BLKSong("Theme", "http://example.com/song"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/song", opened.getDataString());

        activity.onBackPressed(); // leave audio: listening and its timer stop
        settle();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void viewedRowSwipesOpenAndItsStarAndTrashAct() throws Exception {
        // Camera permission is granted before launch, and the test waits on the scanner button
        // until it becomes enabled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final ActivityMain activity = TestApp.launch();
        final View scan = activity.findViewById(R.id.imageViewScanner);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.isEnabled();
            }
        });
        scan.performClick();
        TestApp.idle();
        ArFragment ar = (ArFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerAR);
        // The AR fragment is told it sees a barcode. Its URL opens, and it joins the viewed
        // contents that the Viewed page lists.
        ar.cameraSees(new BLKBarcode("http://example.com/a"));
        TestApp.idle();
        assertEquals("http://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());

        tapDrawerItem(activity, "Viewed");
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof FragmentList);
        ListView list = layOut((ListView) shown.getView().findViewById(R.id.listView));
        assertEquals(1, list.getAdapter().getCount());
        SwipeRevealLayout swipe = list.getChildAt(0).findViewById(R.id.swipe);
        assertEquals("http://example.com/a", ((TextView) swipe.findViewById(R.id.textView)).getText().toString());

        // Swipes right to left at mid-height: down 20 px in from the right edge, moves every 40 px
        // from width − 60 down to 20, then up at 20. A row 1080 px wide gives moves at 1020, 980,
        // … 20.
        int y = swipe.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipe.getWidth() - 20, y, 0));
        for (int x = swipe.getWidth() - 60; x >= 20; x -= 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, y, 0));
        // relayout runs the posted work and a fresh layout before isOpened is read.
        relayout(list);
        assertTrue(swipe.isOpened());

        // The star adds the URL to the favourites, both in memory and in the favourites preference
        // string.
        tapInside(swipe, swipe.findViewById(R.id.imageStar));
        assertTrue(AppInfo.getInstance().favouritesList.contains("http://example.com/a"));
        assertTrue(AppInfo.getInstance().prefs.getString("favourites", "").contains("http://example.com/a"));

        // The trash removes the row from the adapter, from the SDK's viewed contents and from the
        // favourites.
        tapInside(swipe, swipe.findViewById(R.id.imageTrash));
        relayout(list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getChildCount());
        assertTrue(ArLorbenor.getInstance().getViewedContents().isEmpty());
        assertFalse(AppInfo.getInstance().favouritesList.contains("http://example.com/a"));
        assertTrue(shadowOf(activity).getNextStartedActivity() == null); // the taps reached no row opener
    }

    /** Touches the drawer item that shows the text (ACTION_DOWN, then ACTION_UP). */
    private static void tapDrawerItem(ActivityMain activity, String text) {
        // Scans the drawer's direct children and takes the first one whose visible texts include
        // the given string; assertNotNull reports that string if none does.
        ViewGroup items = activity.findViewById(R.id.drawerScrollable);
        View item = null;
        for (int i = 0; i < items.getChildCount() && item == null; i++) {
            if (TestApp.texts(items.getChildAt(i)).contains(text)) item = items.getChildAt(i);
        }
        assertNotNull(text, item);
        long t = SystemClock.uptimeMillis();
        // The coordinates (1, 1) are local to the item, just inside its top-left corner.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        TestApp.idle();
    }

    /** A user's tap at the centre of target, sent to the row's swipe layout. */
    private static void tapInside(ViewGroup root, View target) {
        int[] r = new int[2], v = new int[2];
        root.getLocationInWindow(r);
        target.getLocationInWindow(v);
        // Moves the target's centre from window coordinates into the root's own. A root at (0,
        // 300) and a 100 × 60 target at (900, 320) give (950, 50).
        float x = v[0] - r[0] + target.getWidth() / 2f, y = v[1] - r[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    /** Runs the main looper for 50 ms of its clock (a few frames). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static ListView layOut(ListView list) {
        // Fails at once if the laid-out list has no rows.
        relayout(list);
        assertTrue(list.getChildCount() > 0);
        return list;
    }

    private static void relayout(ListView list) {
        // Runs posted work first so adapter changes reach the list. It then measures the list 1080
        // px wide with an unspecified height, lays it out to the measured height and runs the work
        // that layout posted.
        TestApp.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        TestApp.idle();
    }
}
