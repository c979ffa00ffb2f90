/*
 * Runs the SDK's camera preview, media controller, video view and image loader under Robolectric
 * on made input: shadow camera preview sizes, a player that never plays, a hand-made MediaPlayer
 * and small PNG files in a temporary folder. Each test builds its own objects on an activity, then
 * drives them through a measure pass, touch events, looper time or a background task and checks
 * what comes out. Main-looper time moves only when a test idles the looper, so every timeout below
 * is stepped explicitly rather than waited for.
 */
package sdk.lorbenor.lib;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.lorbenor.master.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's views and image loader on made input. */
@RunWith(RobolectricTestRunner.class)
public class SdkViewsTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so the PNG files
     * never outlive the test that wrote them.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own created
     * and resumed activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The view is handed an exact size; any measured size that differs from it comes from the
     * view's own choice, as in the square case below.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * The arguments are read two at a time as width then height, so they must come in pairs; each
     * call opens a new camera and builds a new preview on it.
     */
    private CameraPreview previewWithSizes(int... widthHeight) {
        Camera camera = Camera.open();
        ShadowCamera.ShadowParameters parameters = Shadow.extract(camera.getParameters());
        // Starts the supported list empty so that only the sizes passed here are offered to the
        // preview.
        parameters.initSupportedPreviewSizes();
        for (int i = 0; i < widthHeight.length; i += 2) parameters.addSupportedPreviewSize(widthHeight[i], widthHeight[i + 1]);
        return new CameraPreview(activity, camera);
    }

    @Test
    public void cameraPreviewTakesTheHeightOfTheChosenSize() {
        // portrait 480x800: 800x480 matches the ratio (the camera is landscape); 640x480 is off by > 0.1
        CameraPreview preview = previewWithSizes(640, 480, 1280, 720, 800, 480);
        // Ratios against 800/480 ≈ 1.667: 800x480 matches, 1280x720 gives 1.778 and 640x480 gives
        // 1.333, so 800x480 is chosen; the expected height is view width × size width / size
        // height = 480 × 800 / 480 = 800.
        preview.measure(exactly(480), exactly(800));
        assertEquals(480, preview.getMeasuredWidth());
        assertEquals(800, preview.getMeasuredHeight());

        // no size near a square view: the one whose height is closest to the width wins (1280x720)
        preview = previewWithSizes(640, 480, 1280, 720);
        preview.measure(exactly(1000), exactly(1000));
        assertEquals(1000, preview.getMeasuredWidth());
        // Square 1000x1000 has ratio 1.0 and neither size comes close, so the fallback compares
        // heights: |480 − 1000| = 520 against |720 − 1000| = 280 picks 1280x720, and the height is
        // 1000 × 1280 / 720 = 1777 in integer division.
        assertEquals(1000 * 1280 / 720, preview.getMeasuredHeight());
    }

    /** A player that is there and never plays. */
    private static class IdlePlayer implements MediaController.MediaPlayerControl {
        public void start() {}
        public void pause() {}
        public int getDuration() { return 10000; }
        public int getCurrentPosition() { return 0; }
        public void seekTo(int pos) {}
        public boolean isPlaying() { return false; }
        public int getBufferPercentage() { return 0; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return 0; }
    }

    /**
     * The anchor is made the activity's content view first, so it is attached to a window when the
     * controller is anchored to it and later shown.
     */
    private CustomMediaController controller() {
        CustomMediaController controller = new CustomMediaController(activity);
        controller.setMediaPlayer(new IdlePlayer());
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        controller.setAnchorView(anchor);
        return controller;
    }

    @Test
    public void mediaControllerSeekBarTouchAndShowTimeouts() {
        CustomMediaController controller = controller();
        SeekBar seekBar = controller.getSeekBar();
        assertNotNull(seekBar);
        // The id is looked up by name among the platform's own resources, so the test expects the
        // seek bar under the stock mediacontroller_progress id.
        assertEquals(Resources.getSystem().getIdentifier("mediacontroller_progress", "id", "android"), seekBar.getId());

        // touches are consumed without showing the controls
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time; both must report the event handled while
        // the controls stay hidden.
        assertTrue(controller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(controller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0)));
        assertFalse(controller.isShowing());

        // show(0) stays for a long while instead of the stock "until hidden"; other timeouts pass on
        controller.show(0);
        assertTrue(controller.isShowing());
        // 24 hours is 86400 s and the controls remain; after a further 200000 s (286400 s in all)
        // they are gone, so show(0) must map to some finite timeout between those two.
        ShadowLooper.idleMainLooper(24, TimeUnit.HOURS);
        assertTrue(controller.isShowing());
        ShadowLooper.idleMainLooper(200000, TimeUnit.SECONDS);
        assertFalse(controller.isShowing());

        // Visible after 2 s and hidden by 4 s, so a 3000 ms timeout is passed on as given.
        controller.show(3000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(controller.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(controller.isShowing());
    }

    @Test
    public void smartVideoViewPreparesPausedWithItsSizeAndTintedSeekBar() {
        SmartVideoView view = new SmartVideoView(activity);
        activity.setContentView(view);
        final MediaPlayer[] prepared = new MediaPlayer[1];
        view.setOnVideoPreparedListener(new SmartVideoView.OnPreparedListener() {
            @Override
            public void onVideoPrepared(MediaPlayer mp) {
                prepared[0] = mp;
            }
        });
        // The shadow only records the path; nothing is read from it, so the file need not exist.
        view.setVideoPath("/sdcard/clip.mp4");
        ShadowVideoView video = shadowOf(view.getVideoView());
        assertEquals("/sdcard/clip.mp4", video.getVideoPath());
        assertFalse(view.isVideoViewPrepared());

        // Only the two size getters are overridden; the view is expected to take its reported
        // width and height from the player handed to it on prepare.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 1280;
            }

            @Override
            public int getVideoHeight() {
                return 720;
            }
        };
        // Robolectric never prepares a video, so the test calls the prepared listener that the
        // view set on its inner VideoView, as a device would once the file is ready.
        video.getOnPreparedListener().onPrepared(player);
        // Runs whatever was posted to the main looper during prepare before anything is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(view.isVideoViewPrepared());
        assertSame(player, prepared[0]);
        assertEquals(1280, view.getVideoWidth());
        assertEquals(720, view.getVideoHeight());
        // Prepared yet left paused: the shadow's state shows the video was paused rather than
        // started.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // the seek bar is tinted white once the controls are on screen
        CustomMediaController controller = (CustomMediaController) findController(view);
        // The first layer of the seek bar's progress drawable is the one checked; before the
        // controls are shown it carries no color filter.
        Drawable progress = ((LayerDrawable) controller.getSeekBar().getProgressDrawable()).getDrawable(0);
        assertNull(progress.getColorFilter());
        controller.setMediaPlayer(view.getVideoView()); // VideoView.openVideo does this on a device
        view.showController(0);
        ShadowLooper.idleMainLooper();
        assertTrue(controller.isShowing());
        // The assertion relies on PorterDuffColorFilter instances being equal when color and mode
        // match, so a newly built filter can be compared.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), progress.getColorFilter());
    }

    /**
     * Reads the view's private mediaController field by reflection; if the field is missing or
     * cannot be read, the failure becomes an AssertionError and fails the test.
     */
    private static MediaController findController(SmartVideoView view) {
        try {
            java.lang.reflect.Field field = SmartVideoView.class.getDeclaredField("mediaController");
            field.setAccessible(true);
            return (MediaController) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a blank ARGB image of the given width and 10 px height as PNG; PNG is lossless, so
     * the decoded width equals the written one, and that width tells the two files apart below.
     */
    private File png(String name, int width) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imageLoaderShowsTheBitmapAndKeepsTheLastDecoded() throws Exception {
        File a = png("a.png", 20);
        File b = png("b.png", 30);
        final boolean[] shown = {false};
        // A locally built activity, hiding the field of the same name, hosts the panorama view for
        // this test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VrPanoramaView view = new VrPanoramaView(activity);
        // execute runs the task in the background with the activity's assets; TestApp.waitFor then
        // blocks until the result callback has set the flag to true.
        new ImageLoaderTask(view, new VrPanoramaView.Options(), a, new ResultInterface() {
            @Override
            public void onResult(boolean success, Object object) {
                shown[0] = success;
            }
        }).execute(activity.getAssets());
        TestApp.waitFor(() -> shown[0]);

        // Tasks built with only a file are enough to call loadBitmap directly, without a view,
        // options or callback.
        Bitmap first = new ImageLoaderTask(null, null, a, null).loadBitmap();
        assertEquals(20, first.getWidth());
        // A second task on the same file returns the very same Bitmap object, so the decoded
        // bitmap is expected to be kept across task instances.
        assertSame(first, new ImageLoaderTask(null, null, a, null).loadBitmap());
        Bitmap other = new ImageLoaderTask(null, null, b, null).loadBitmap();
        assertEquals(30, other.getWidth());
        // Sequence a (20 px), b (30 px), then a again: a comes back as a new object, so only the
        // most recently decoded file is expected to be kept.
        assertNotSame("only the last file is kept", first, new ImageLoaderTask(null, null, a, null).loadBitmap());
    }
}
