/*
 * Wraps a VideoView centred in a RelativeLayout, attaches a CustomMediaController to it, and
 * offers playback calls that forward to the VideoView and swallow NullPointerException. Loading
 * starts with setVideoPath. When the player is prepared, the listener set in init marks the view
 * prepared, leaves playback paused, records the video size, notifies any OnPreparedListener and
 * then tints the controller's seek bar white.
 */
package sdk.lorbenor.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/*
 * This class represents a wrapper for videoView to make its video locate on center of screen. 
 */
public class SmartVideoView extends RelativeLayout {

    private int videoWidth, videoHeight;
    public VideoView videoView;
    private CustomMediaController mediaController;
    private boolean videoViewPrepared;
    private ProgressBar progressBar;
    private OnPreparedListener preparedListener;

    public interface OnPreparedListener {

        public void onVideoPrepared(MediaPlayer mp);
    }

    public SmartVideoView(Context context) {
        super(context);
        init(context);
    }

    public SmartVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private final void init(Context context) {
        videoViewPrepared = false;
        videoView = new VideoView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        Resources resources = context.getResources();
        int color = resources.getColor(android.R.color.white);
        videoView.setLayoutParams(layoutParams);
        addView(videoView);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(VISIBLE);
        mediaController = new CustomMediaController(context);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                videoViewPrepared = true;
                progressBar.setVisibility(GONE);
                // Calling start and then pause leaves the player paused after preparation instead
                // of playing.
                videoView.start();
                videoView.pause();
                // These values are read from the prepared player, so getVideoWidth and
                // getVideoHeight return 0 until the first onPrepared.
                videoHeight = mp.getVideoHeight();
                videoWidth = mp.getVideoWidth();
                if (preparedListener != null) {
                    preparedListener.onVideoPrepared(mp);
                }
                // Posted to run later on the UI thread after onPrepared returns, so getSeekBar
                // searches the controller's child views as they are at that time.
                mediaController.post(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.getSeekBar().getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        // SeekBar.getThumb exists only from API 16 (Jelly Bean), so on older
                        // devices only the progress drawable is tinted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mediaController.getSeekBar().getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    }
                });
            }
        });
    }

    public void end() {
        try {
            // Jumps to the end by seeking to the full duration in milliseconds.
            videoView.seekTo(videoView.getDuration());
        } catch (NullPointerException e) {
        }
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void hideController() {
        try {
            if (mediaController != null && mediaController.isShowing()) {
                mediaController.hide();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Set to false only in init and to true in onPrepared; loading a new path with setVideoPath
     * does not reset it.
     */
    public boolean isVideoViewPrepared() {
        return videoViewPrepared;
    }

    public void pause() {
        try {
            getVideoView().pause();
        } catch (NullPointerException e) {
        }
    }

    public void seekTo(int position) {
        try {
            videoView.seekTo(position);
        } catch (NullPointerException e) {
        }
    }

    public void setOnVideoPreparedListener(OnPreparedListener onPreparedListener) {
        try {
            preparedListener = onPreparedListener;
        } catch (NullPointerException e) {
        }
    }

    public void setVideoPath(String path) {
        try {
            videoView.setVideoPath(path);
            // Shows the progress bar again until the next onPrepared hides it.
            progressBar.setVisibility(VISIBLE);
        } catch (NullPointerException e) {
        }
    }

    public void setVideoView(VideoView videoView) {
        try {
            // Only the field is replaced: the new view is not added to this layout and gets
            // neither the controller nor the prepared listener that init set up.
            this.videoView = videoView;
        } catch (NullPointerException e) {
        }
    }

    public void showController(int period) {
        // A negative period uses MediaController's default timeout. A period of 0 reaches
        // CustomMediaController.show and becomes 200000000 ms, and positive values are treated as
        // milliseconds.
        if (period < 0) {
            mediaController.show();
        } else {
            mediaController.show(period);
        }
    }

    public void start() {
        try {
            videoView.start();
        } catch (NullPointerException e) {
        }
    }
}
