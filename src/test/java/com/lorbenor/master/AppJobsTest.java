/*
 * Robolectric tests that start ActivityMain through TestApp and drive it by tapping drawer items,
 * clicking views and calling the action listener directly. After each step they check the visible
 * page, the home flipper, started intents, dialogs, toasts and stored preferences. TestApp.idle
 * runs posted main-thread work before each check. ShadowLooper.idleMainLooper moves the looper
 * clock for delayed posts. Thread.sleep and TestApp.waitFor cover timers that run on real time.
 * The AppInfo and ArLorbenor singletons are read and changed directly. Only one test resets them
 * first.
 */
package com.lorbenor.master;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.lib.ActivityVideoPlayer;
import com.lorbenor.master.lib.FragmentVideoPlayer;
import com.lorbenor.master.lib.Utils;
import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.Element;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import sdk.lorbenor.ArFragment;
import sdk.lorbenor.BLKBarcode;
import sdk.lorbenor.BLKMarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs, driven through ActivityMain as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * The tests treat child 0 as the home view and child 1 as the scanner, as the Scan steps show.
     */
    private static int flipper(ActivityMain activity) {
        return ((ViewFlipper) activity.findViewById(R.id.viewFlipperHome)).getDisplayedChild();
    }

    private static String title(ActivityMain activity) {
        // Reads the title from the current page fragment's view. It throws if that page has no
        // textViewTitle.
        return ((TextView) TestApp.page(activity).getView().findViewById(R.id.textViewTitle)).getText().toString();
    }

    /**
     * Checks the start: the default language, the bold part of the welcome text, the drawer
     * sections and the splash fade.
     */
    @Test
    public void startTranslatesHomeBuildsDrawerAndFadesSplash() throws Exception {
        ActivityMain activity = TestApp.launch();
        assertEquals("en", AppInfo.getInstance().defaultLanguage);

        TextView welcome = TestApp.find(activity.findViewById(R.id.fragmentContainer), "Welcome to Master");
        // An unstyled text leaves the array empty, so bold[0] would throw instead of failing an
        // assertion.
        StyleSpan[] bold = ((Spanned) welcome.getText()).getSpans(0, welcome.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // The first bold span must cover exactly "Master", not the whole sentence.
        assertEquals("Master", welcome.getText().subSequence(((Spanned) welcome.getText()).getSpanStart(bold[0]), ((Spanned) welcome.getText()).getSpanEnd(bold[0])).toString());

        // The header and footer must match exactly and in order. The scrollable section only has
        // to contain the listed items, in any order.
        assertEquals(Arrays.asList("Master menu"), TestApp.texts(activity.findViewById(R.id.drawerHeader)));
        List<String> items = TestApp.texts(activity.findViewById(R.id.drawerScrollable));
        assertTrue(items.containsAll(Arrays.asList("Home", "Scan", "Watch the video", "Messages", "Favourites")));
        assertEquals(Arrays.asList("Settings", "Contacts", "Made with Master"), TestApp.texts(activity.findViewById(R.id.drawerFooter)));

        // Moves the main looper clock 4 s ahead so the delayed fade has run and the splash alpha
        // is 0.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0f, activity.findViewById(R.id.includeSplash).getAlpha(), 0f);
    }

    @Test
    public void drawerOpensFromHomeAndItsItemsRunTheirAction() throws Exception {
        ActivityMain activity = TestApp.launch();
        // Collects every drawer state change to prove what the click triggered.
        final List<Integer> states = new ArrayList<>();
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        TestApp.page(activity).getView().findViewById(R.id.imageViewDrawer).performClick();
        // Exactly one change, to settling: the click starts opening the drawer, and no further
        // state has been reported yet.
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), states);

        TestApp.tap(activity, "Favourites");
        assertTrue(TestApp.page(activity) instanceof FragmentList);
        // The starred flag is what separates the favourites list from the other lists.
        assertTrue(((FragmentList) TestApp.page(activity)).starred);
        assertEquals("Favourites", title(activity));
    }

    @Test
    public void internalLinkOpensWebViewPageAndItsControls() throws Exception {
        ActivityMain activity = TestApp.launch();
        TestApp.tap(activity, "Our website");
        View page = TestApp.page(activity).getView();
        assertTrue(TestApp.page(activity) instanceof FragmentWebView);
        assertEquals("Our website", title(activity));
        WebView webView = page.findViewById(R.id.webview);
        // The shadow records the last URL given to the WebView instead of loading it.
        assertEquals("https://www.example.com/en", shadowOf(webView).getLastLoadedUrl());

        // An invalid certificate is refused, also when the user continues; closing leaves the page.
        final List<String> calls = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.add("proceed");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        };
        // Calls the client's callback by hand with a null error, so the app's handler must not
        // need the SslError itself.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid certificate", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dialog's posted work before checking which handler methods were called.
        TestApp.idle();
        assertEquals(Arrays.asList("cancel"), calls);
        page.findViewById(R.id.imageViewClose).performClick();
        TestApp.idle();
        assertTrue(TestApp.page(activity) instanceof FragmentHome);
    }

    @Test
    public void externalLinkOpensBrowserThenHomeAfterOneSecond() throws Exception {
        ActivityMain activity = TestApp.launch();
        TestApp.tap(activity, "Open in browser");
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one
        // or null.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org", browser.getDataString());
        // One second of looper time is enough for the delayed return to home.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, flipper(activity));
        assertTrue(TestApp.page(activity) instanceof FragmentHome);
    }

    @Test
    public void pageShowsTranslatedLayoutInFragmentPageOrItsOwnClass() throws Exception {
        ActivityMain activity = TestApp.launch();
        TestApp.tap(activity, "Contacts");
        // Exact class equality, so a subclass of FragmentPage would fail here.
        assertEquals(FragmentPage.class, TestApp.page(activity).getClass());
        assertEquals("Contacts", title(activity));
        assertNotNull(TestApp.find(TestApp.page(activity).getView(), "Email: info@example.com"));

        Element element = new Element();
        element.setText("$_menu_contacts");
        // A PAGE action for layout "layout_test". Utils.getNameFromLayout with suffix "Fragment"
        // turns that into com.lorbenor.master.LayoutTestFragment, which is shown instead of
        // FragmentPage.
        activity.actionListener.onActionRequested(element, new Action(Finals.ActionType.PAGE, null, null, "layout_test"));
        TestApp.idle();
        assertEquals(LayoutTestFragment.class, TestApp.page(activity).getClass());
    }

    @Test
    public void videoItemPlaysTheRawResource() throws Exception {
        ActivityMain activity = TestApp.launch();
        TestApp.tap(activity, "Watch the video");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoPlayer.class.getName(), video.getComponent().getClassName());
        Bundle bundle = video.getBundleExtra("bundle");
        // The raw resource id is looked up by name. The expected path also fixes the package as
        // com.lorbenor.master.
        int raw = activity.getResources().getIdentifier("intro", "raw", activity.getPackageName());
        assertEquals("android.resource://com.lorbenor.master/" + raw, bundle.getString("path"));
        // A video started from the menu is not marked as the first-time video.
        assertFalse(bundle.getBoolean("isVideoFirstTime"));
    }

    @Test
    public void firstRunVideoPlaysOnceAndClosesAtItsEnd() throws Exception {
        // Starts from fresh singletons so the first-time video setting does not leak from other
        // tests.
        TestApp.resetSingletons();
        AppInfo.getInstance().setVideoFirstTime(new AppInfo.VideoFirstTime(Finals.ActionSubType.INTERNAL, "intro.mp4", null));
        ActivityMain activity = TestApp.start();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertTrue(video.getBundleExtra("bundle").getBoolean("isVideoFirstTime"));
        // The flag is saved as the string "false" as soon as the first-time video is started, not
        // when it ends.
        assertEquals("false", Utils.readVideoFirstTime(activity));

        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, video).setup().get();
        FragmentVideoPlayer fragment = (FragmentVideoPlayer) player.getSupportFragmentManager().findFragmentById(R.id.container);
        // Prepared, then completion, invoked by hand because the shadow VideoView plays nothing.
        // Completion must finish the player activity.
        shadowOf(fragment.getmVideoView()).getOnPreparedListener().onPrepared(null);
        shadowOf(fragment.getmVideoView()).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        ActivityMain again = TestApp.start();
        // With "false" stored, the second start launches no video.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void listShowsViewedContentsNewestFirstFilteredAndStarred() throws Exception {
        ActivityMain activity = TestApp.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.page(activity).getView().findViewById(R.id.imageViewScanner).performClick();
        TestApp.idle();
        ArFragment ar = (ArFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerAR);
        // The title field holds title and description separated by "|", as the Flyer row below
        // shows.
        BLKMarker marker = new BLKMarker("m1", "Poster|The poster", "", true, "https://example.com/m1");
        ar.cameraSees(marker);
        // The 5 ms pause gives the barcode a later time than the marker, so the newest-first order
        // is certain.
        Thread.sleep(5);
        BLKBarcode barcode = new BLKBarcode("https://example.com/b1");
        ar.cameraSees(barcode);
        TestApp.idle();

        TestApp.tap(activity, "Viewed");
        ListView list = TestApp.page(activity).getView().findViewById(R.id.listView);
        // The newest item, the barcode, comes first.
        assertEquals(Arrays.asList(barcode, marker), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        TestApp.tap(activity, "Viewed images");
        list = TestApp.page(activity).getView().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(marker, list.getAdapter().getItem(0));
        TestApp.tap(activity, "Viewed barcodes");
        list = TestApp.page(activity).getView().findViewById(R.id.listView);
        assertEquals(barcode, list.getAdapter().getItem(0));

        // A title that ends with the separator shows an empty description.
        ArrayList<Object> flyer = new ArrayList<Object>(Arrays.asList(new BLKMarker("m2", "Flyer|", "", true, "https://example.com/m2")));
        // Builds an adapter directly and takes row 0 with no view to reuse.
        View row = new ListViewAdapter(TestApp.page(activity), activity, flyer, false).getView(0, null, list);
        assertEquals("Flyer", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.textViewDescription)).getText().toString());

        AppInfo.getInstance().favouritesList.add("m1");
        // Saved before opening Favourites so the list built from AppInfo includes m1.
        AppInfo.getInstance().savePreferences(activity);
        TestApp.tap(activity, "Favourites");
        list = TestApp.page(activity).getView().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(marker, list.getAdapter().getItem(0));

        // Favourites are kept in the preferences for the next start.
        AppInfo.getInstance().favouritesList.clear();
        // Reloading fills favouritesList again from the saved preferences.
        AppInfo.getInstance().loadPreferences(activity);
        assertEquals(Arrays.asList("m1"), AppInfo.getInstance().favouritesList);
    }

    @Test
    public void settingsShowVersionLinksAndSwitchLanguage() throws Exception {
        ActivityMain activity = TestApp.launch();
        TestApp.tap(activity, "Settings");
        View page = TestApp.page(activity).getView();
        assertEquals("Settings", title(activity));
        assertEquals("Version: 1.08.00", ((TextView) page.findViewById(R.id.textViewVersion)).getText().toString());
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.textViewLink0)).getText().toString());

        // The second language option switches to Italian, both in AppInfo and in the stored
        // preference.
        page.findViewById(R.id.textViewLang1).performClick();
        TestApp.idle();
        assertEquals("it", AppInfo.getInstance().defaultLanguage);
        // Returns "it" because it was stored, and applies it again.
        assertEquals("it", Utils.readAndApplyApplicationLanguage(activity));
        // An ISBN is no link, so the not-recognised toast appears, now in Italian.
        activity.barcodeFound(new BLKBarcode("ISBN 978-88-04-66809-1"));
        assertEquals("Codice a barre non riconosciuto", ShadowToast.getTextOfLatestToast());
        assertEquals("Impostazioni", title(activity));
        assertNotNull(TestApp.find(activity.findViewById(R.id.drawerFooter), "Impostazioni"));
        // The footer was translated again, not merely given the Italian label in addition.
        assertNull(TestApp.find(activity.findViewById(R.id.drawerFooter), "Settings"));

        // The internal settings link opens the settings-link web view over the settings page.
        page.findViewById(R.id.layLink0).performClick();
        TestApp.idle();
        View link = TestApp.page(activity).getView();
        // This is the tag DataBinderMapper maps to the settings-link layout, so the page was built
        // through that binding.
        assertEquals("layout/fragment_webview_settings_link_0", link.getTag());
        assertTrue(((FragmentWebView) TestApp.page(activity)).settingsLink);

        // page still refers to the settings view captured before the web view opened.
        page.findViewById(R.id.layLink1).performClick();
        assertEquals("https://www.example.org", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeClearsTheBackStackAndTheScanTimerReturnsHome() throws Exception {
        ActivityMain activity = TestApp.launch();
        TestApp.tap(activity, "Settings");
        TestApp.tap(activity, "Contacts");
        // Two pages opened from home leave one back-stack entry; Home must clear it.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        TestApp.tap(activity, "Home");
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(TestApp.page(activity) instanceof FragmentHome);

        // A 50 ms scan time lets the timer fire quickly; waitFor polls until the flipper is back
        // on home.
        activity.setLengthScanTime(50);
        TestApp.tap(activity, "Scan barcodes");
        assertEquals(1, flipper(activity));
        final ActivityMain shown = activity;
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flipper(shown) == 0;
            }
        });

        // Matching that stops restarts the timer; opening the drawer then leaves no timer to send it home.
        activity.setLengthScanTime(500);
        TestApp.tap(activity, "Scan barcodes");
        activity.arStopMatching(null);
        activity.actionListener.onActionRequested(null, new Action(Finals.ActionType.DRAWER));
        // The 800 ms wait is longer than the 500 ms scan time, so an armed timer would already
        // have sent the flipper to 0.
        Thread.sleep(800);
        TestApp.idle();
        assertEquals(1, flipper(activity));
        // Going home last leaves no scan timer running after the test.
        activity.actionListener.onActionRequested(null, new Action(Finals.ActionType.HOME));
    }

    @Test
    public void backLeavesScannerThenPageThenFinishes() throws Exception {
        ActivityMain activity = TestApp.launch();
        TestApp.tap(activity, "Scan");
        assertEquals(1, flipper(activity));
        // Back first leaves the scanner for the home view.
        activity.onBackPressed();
        TestApp.idle();
        assertEquals(0, flipper(activity));

        TestApp.tap(activity, "Settings");
        // Back from a page returns to home without finishing.
        activity.onBackPressed();
        TestApp.idle();
        assertTrue(TestApp.page(activity) instanceof FragmentHome);
        assertFalse(activity.isFinishing());

        // Back on home finishes the activity.
        activity.onBackPressed();
        TestApp.idle();
        assertTrue(activity.isFinishing());
    }
}
