/*
 * Gathers what the tests share: clearing singleton instances by reflection, starting ActivityMain,
 * and polling the main looper until a condition holds. It also finds, reads or touches views by
 * their text. launch is resetSingletons followed by start.
 */
package com.lorbenor.master;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does (the manifest's launcher intent) and waits for its work.
 */
public class TestApp {

    /** Singletons that keep state between tests in one Robolectric sandbox. */
    private static final String[] SINGLETONS = {"com.lorbenor.master.backend.AppInfo", "sdk.lorbenor.ArLorbenor",
            "sdk.blinkar.audiorecognition.AudioBlinkar", "com.lorbenor.beacotini.BeacoTini", "it.lorbenor.sdkpush.PushRum",
            "sdk.blinkar.blkface.BlkFace"};

    /**
     * Clears every static field whose declared type is exactly its own class, so the next
     * getInstance builds a new object. Class.forName throws if a listed class is absent, and
     * fields typed as a supertype are left alone.
     */
    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** A fresh ActivityMain, started and resumed, with clone.json and dictionaries.json loaded. */
    public static ActivityMain launch() throws Exception {
        resetSingletons();
        return start();
    }

    /** As launch, keeping the singletons' state. */
    public static ActivityMain start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns the launcher intent that the manifest declares for this
        // package.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible.
        final ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drawer fills only once the loads are done, so its first child marks the app
                // as ready.
                return ((ViewGroup) activity.findViewById(R.id.drawerScrollable)).getChildCount() > 0;
            }
        });
        return activity;
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries at most 500 rounds of idle plus a 10 ms sleep, so at least about 5 s of real time,
        // before failing. The sleep gives background threads time to post to the looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    public static void idle() {
        // Runs the tasks that are due now without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE subtrees are skipped. A TextView with text is added, an empty one
        // adds nothing, and children are visited depth-first in index order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Touches a drawer element, found by its text, as a finger would: down, then up. */
    public static void tap(ActivityMain activity, String text) {
        // Climbs from the text to the nearest ancestor that has a touch listener and calls that
        // listener directly, bypassing dispatchTouchEvent. Both events carry time 0 at (0, 0).
        View view = find(activity.findViewById(R.id.navigation_view), text);
        while (shadowOf(view).getOnTouchListener() == null) view = (View) view.getParent();
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** The TextView showing this text under a view, or null. */
    public static TextView find(View view, String text) {
        // Matches the whole text exactly, depth-first, and returns the first hit; unlike texts, it
        // does not skip hidden views.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page shown in the main container. */
    public static android.support.v4.app.Fragment page(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
