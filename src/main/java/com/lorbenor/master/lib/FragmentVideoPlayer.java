/*
 * A Fragment that builds a video player entirely in code. A FrameLayout holds a centred VideoView
 * and a spinner on top. Its arguments Bundle gives the video path, background colour and flags for
 * autoplay, background play, first-time mode and an always-on controller. The prepared callback
 * hides the spinner, tints the controller's seek bar and, in first-time mode, closes the screen
 * when playback ends. onPause and onResume save and restore the playback position unless
 * background play is on.
 */
package com.lorbenor.master.lib;

import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.VideoView;

public class FragmentVideoPlayer extends Fragment {

    private VideoView mVideoView;
    private FrameLayout mFrameLayout;
    private ProgressBar mProgressBar;
    private boolean isVideoFirstTime;
    private MediaController mediaController;
    private boolean mIsVideoViewAvailable;

    private String path;
    private int backgroundcolor;
    private boolean autoplay;
    private boolean playInBackground;
    private boolean controlleralwayson;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must be non-null, or this throws. Missing keys give null, 0 or false, so an
        // absent path means no video and an absent colour means transparent.
        path = getArguments().getString("path");
        backgroundcolor = getArguments().getInt("backgroundcolor");
        autoplay = getArguments().getBoolean("autoplay");
        playInBackground = getArguments().getBoolean("playInBackground");
        isVideoFirstTime = getArguments().getBoolean("isVideoFirstTime");
        controlleralwayson = getArguments().getBoolean("controlleralwayson");
        // White is captured here and applied to the seek bar later in the prepared callback.
        int mControllerColor = getContext().getResources().getColor(android.R.color.white);


        if (mVideoView != null) {
            mVideoView = null;
        }

        // New views are created on each onCreateView, so a recreated view never reuses the old
        // player.
        mVideoView = new VideoView(getActivity());
        mProgressBar = new ProgressBar(getActivity());

        mFrameLayout = new FrameLayout(getActivity());
        mFrameLayout.addView(mVideoView);
        mFrameLayout.addView(mProgressBar);

        // put VideoView in the middle
        FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        // addView without params gives FrameLayout.LayoutParams that match the parent, so this
        // cast holds only after the addView above.
        videoParams.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(videoParams);

        FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        mProgressBar.setLayoutParams(progressBarParams);

        //controller
        mediaController = new MediaController(getActivity());
        mVideoView.setMediaController(mediaController);

        // backgroundcolor is a packed ARGB int; 0 gives a fully transparent background.
        mFrameLayout.setBackgroundColor(backgroundcolor);

        // Without a path no URI is set and no prepared listener is added, so the spinner keeps
        // showing.
        if (path != null && !path.isEmpty()) {
            mVideoView.setVideoURI(Uri.parse(path));
            // The prepared listener is set with or without autoplay. Hiding the spinner, the
            // completion hook and the seek bar tint all depend on it.
            if (autoplay)
                mVideoView.start();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                     @Override
                                                     public void onPrepared(MediaPlayer mp) {
                                                         // From here on, the video is ready and the spinner
                                                         // has no further use.
                                                         mProgressBar.setVisibility(View.GONE);
                                                         // In first-time mode, finishing playback acts like
                                                         // pressing back, which leaves ActivityVideoPlayer.
                                                         if (isVideoFirstTime) {
                                                             mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                                 public void onCompletion(MediaPlayer mp) {
                                                                     getActivity().onBackPressed();
                                                                 }
                                                             });
                                                         }
                                                         // Tint the media controller's seek bar
                                                         mediaController.post(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 // The controller's child views exist only after it
                                                                 // has been laid out, so the styling is posted rather
                                                                 // than run inline.
                                                                 styleMediaController(mediaController, mControllerColor);
                                                             }
                                                         });

                                                     }
                                                 }
                );

        }
        if (controlleralwayson) {
            // The VideoView gives the controller its player and anchor only once the video opens,
            // so they are set here, and the controller shows once the frame is attached. The
            // timeout is in milliseconds: 2,147,483,647 ms is about 24.8 days, so the
            // controller effectively stays visible.
            mediaController.setMediaPlayer(mVideoView);
            mediaController.setAnchorView(mFrameLayout);
            mFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Posting waits until mFrameLayout is attached, because the controller cannot
                    // show against an unattached anchor.
                    mediaController.show(Integer.MAX_VALUE);
                }
            });
        }
        // Tells callers that mVideoView now belongs to a live view; onDestroyView clears it.
        mIsVideoViewAvailable = true;
        return mFrameLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!playInBackground) {
            // Only when background play is off is the position saved and the video paused.
            // Otherwise it keeps playing while the fragment is paused.
            position = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        // Resume happens before super.onResume. The reopened video seeks to where onPause left it.
        if (!playInBackground) {
            mVideoView.resume();
            // position is 0 until the first onPause, so the first resume seeks to the start.
            mVideoView.seekTo(position);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only the flag is cleared here. mVideoView keeps its reference until onDestroy.
        mIsVideoViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mVideoView != null) {
            mVideoView = null;
        }
        super.onDestroy();
    }


    public VideoView getmVideoView() {
        return mVideoView;
    }

    public void setmVideoView(VideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    public boolean ismIsVideoViewAvailable() {
        return mIsVideoViewAvailable;
    }

    public void setmIsVideoViewAvailable(boolean mIsVideoViewAvailable) {
        this.mIsVideoViewAvailable = mIsVideoViewAvailable;
    }

    public String getPath() {
        return path;
    }

    public int getBackgroundcolor() {
        return backgroundcolor;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public boolean isControlleralwayson() {
        return controlleralwayson;
    }

    /**
     * Walks the controller's view tree, descending only into MediaController and LinearLayout
     * children. Each SeekBar found gets its track and thumb tinted, and other views are left
     * alone.
     */
    private void styleMediaController(View mediaControllerView, int mControllerColor) {
        if (mediaControllerView instanceof MediaController) {
            MediaController mediaController = (MediaController) mediaControllerView;
            for (int i = 0; i < mediaController.getChildCount(); i++) {
                styleMediaController(mediaController.getChildAt(i), mControllerColor);
            }
        } else if (mediaControllerView instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) mediaControllerView;
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                styleMediaController(linearLayout.getChildAt(i), mControllerColor);
            }
        } else if (mediaControllerView instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) mediaControllerView;
            // SRC_IN keeps the drawable's alpha shape but replaces its colours with
            // mControllerColor, so a grey track becomes solid white.
            seekBar.getProgressDrawable().setColorFilter(mControllerColor, PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setColorFilter(mControllerColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
