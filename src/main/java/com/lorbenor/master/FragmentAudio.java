/*
 * Screen that listens for audio markers through the AudioBlinkar singleton while it is resumed,
 * with three ear animations and a pulse repeated every four seconds by a Timer. Listening starts
 * in onResume only when the microphone permission is granted, and onPause stops it, cancels the
 * timer and calls onDestroy. A found marker is opened by the SDK; an error or a failed permission
 * shows a toast and sends a BACK action to the host ActivityMain. The exit and back buttons also
 * send BACK, and the drawer button sends DRAWER.
 */
package com.lorbenor.master;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbenor.master.backend.AppInfo;
import com.lorbenor.master.backend.Finals;
import com.lorbenor.master.models.Action;

import java.util.Timer;
import java.util.TimerTask;

import sdk.blinkar.audiorecognition.AudioBlinkar;
import sdk.blinkar.audiorecognition.AudioListeningListener;
import sdk.blinkar.audiorecognition.BLKSong;
import sdk.blinkar.audiorecognition.lib.Utils;

/**
 * Fragment riconoscimento audio
 */
public class FragmentAudio extends Fragment {
    private ActivityMain mActivity;
    private AudioBlinkar audioLorbenor;
    private AppInfo appInfo;
    private ImageView imageViewEar1, imageViewEar2, imageViewEar3, orecchio;
    private TextView textViewEaring;
    private ImageView buttonBack, buttonDrawer;
    private RelativeLayout layExitAudio;
    /**
     * True between startListening and stopListening, so a repeated onResume does not start a
     * second session and onPause stops only a running one.
     */
    private boolean isListening;
    AudioListeningListener audioListener;
    /**
     * A cancelled Timer cannot be scheduled again, so each onResume builds a new one; it is
     * cancelled in onPause or when the SDK reports that listening stopped.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        appInfo = AppInfo.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be ActivityMain or the cast throws; its actionListener carries every
        // navigation request from this screen.
        mActivity = (ActivityMain) getActivity();
        audioLorbenor = AudioBlinkar.getInstance();
        // Built here, before onResume passes it to startListening or calls
        // onRequestPermissionFailed on it.
        audioListener = new AudioListeningListener() {
            @Override
            public void onMarkerFound(BLKSong song) {
                audioLorbenor.openMarker(mActivity, song);
            }

            @Override
            public void onListeningStop() {
                // Stops the ear pulse once the SDK ends listening, so the animation does not
                // outlive the session.
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                // After an error the screen leaves by the same BACK action the back button uses.
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }

            @Override
            public void onRequestPermissionFailed() {
                Toast.makeText(mActivity, "onRequestPermissionFailed", Toast.LENGTH_SHORT).show();
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        };
        View view = inflater.inflate(R.layout.layout_audio, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layExitAudio = (RelativeLayout) view.findViewById(R.id.layExitAudio);
        buttonBack = (ImageView) view.findViewById(R.id.buttonBack);
        buttonDrawer = (ImageView) view.findViewById(R.id.buttonDrawer);
        imageViewEar1 = (ImageView) view.findViewById(R.id.imageViewEar1);
        imageViewEar2 = (ImageView) view.findViewById(R.id.imageViewEar2);
        imageViewEar3 = (ImageView) view.findViewById(R.id.imageViewEar3);
        orecchio = (ImageView) view.findViewById(R.id.orecchio);
        textViewEaring = (TextView) view.findViewById(R.id.textViewEaring);
        // Resets the label to fully opaque in case a previous animation left it faded.
        textViewEaring.setAlpha(1f);
        AppInfo.translateTextView(textViewEaring, null, appInfo);
        layExitAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.BACK));
            }
        });
        buttonDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.actionListener.onActionRequested(null, new Action(Finals.ActionType.DRAWER));
            }
        });

        ((ActivityMain) getActivity()).runCustomCodeInFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppInfo.translateTextView(textViewEaring, null, AppInfo.getInstance());
        // Posting to the view queues the animation start behind the current UI work, after the
        // view is attached.
        textViewEaring.post(new Runnable() {
            @Override
            public void run() {
                // If the fragment paused before this ran, onPause had no timer to cancel, so
                // nothing starts; the next onResume posts this again.
                if (!isResumed())
                    return;
                imageViewEar1.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.scale_over1));
                imageViewEar2.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.scale_over2));
                imageViewEar3.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.scale_over3));
                timer = new Timer();
                // Delay 0 and period 4000 ms pulse at once, then at 4 s, 8 s and so on; TimerTask
                // runs on the Timer's own thread, so the animation is handed back to the UI
                // thread.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    orecchio.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.pulse));
                                }
                            });
                        }
                    }
                }, 0, 4000);
            }
        });

        // If the permission is missing, nothing starts here; listening waits for a later onResume
        // with the permission granted.
        if (Utils.checkMicrophonePermission(mActivity)) {
            if (!isListening) {
                isListening = true;
                audioLorbenor.startListening(mActivity, audioListener);
            }
        } else {
            // Runtime permission requests exist only from API 23 (M); below that, a missing
            // permission counts as failure. The result, with request code
            // REQUEST_PERMISSION_RECORD_AUDIO_CODE, goes to the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                mActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, Finals.REQUEST_PERMISSION_RECORD_AUDIO_CODE);
            else
                audioListener.onRequestPermissionFailed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isListening is cleared before stopListening, so a second onPause does not stop again.
        if (isListening) {
            isListening = false;
            audioLorbenor.stopListening();
        }
        if (timer != null)
            timer.cancel();
        onDestroy();
    }

}
