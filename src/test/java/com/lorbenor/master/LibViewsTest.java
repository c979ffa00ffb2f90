/*
 * Measures NoScrollListView and ProportionalHeightLayout against hand-built measure specs, then
 * runs ActivityVideoPlayer with a made bundle and checks the sizes, the controller and the
 * visibility that come out. Every view is built on the Robolectric application context. The video
 * test reaches its fragment through the activity's fragment manager and reads a private field by
 * reflection.
 */
package com.lorbenor.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.lorbenor.master.lib.ActivityVideoPlayer;
import com.lorbenor.master.lib.FragmentVideoPlayer;
import com.lorbenor.master.lib.NoScrollListView;
import com.lorbenor.master.lib.ProportionalHeightLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first commit's layout and video player classes, on made input.
 */
@RunWith(RobolectricTestRunner.class)
public class LibViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noScrollListViewTakesTheHeightOfAllItsRows() {
        NoScrollListView list = new NoScrollListView(context);
        // A parent with a 100 px height gives the list LayoutParams, which the test later reads
        // back grown past 100.
        new FrameLayout(context).addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        list.setAdapter(new ArrayAdapter<String>(context, 0, Collections.nCopies(30, "row")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(getContext());
                // Each row reports at least 50 px, so thirty rows need 1500 px plus the 29
                // dividers between them.
                row.setMinimumHeight(50);
                return row;
            }
        });
        // Exactly 100 px is offered, yet the measured height comes out as the full height of all
        // rows, so the list ignores the height it is given.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        int rows = 30 * 50 + 29 * list.getDividerHeight();
        assertEquals(rows, list.getMeasuredHeight());
        assertEquals(rows, list.getLayoutParams().height);
    }

    @Test
    public void proportionalHeightFollowsWidthByRatio() {
        ProportionalHeightLayout layout = new ProportionalHeightLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.ratio, "4").build());
        layout.setPadding(10, 5, 10, 5);
        // With 420 px wide and 10 px padding on each side, 400 px remain; 400 / 4 = 100, and
        // adding 5 + 5 of vertical padding gives 110.
        layout.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(420, layout.getMeasuredWidth());
        assertEquals(400 / 4 + 10, layout.getMeasuredHeight());

        ProportionalHeightLayout unset = new ProportionalHeightLayout(context, Robolectric.buildAttributeSet().build());
        // Without a ratio attribute, a width of 300 px gives a height of 150, as a ratio of 2
        // would; the code-only constructor below gives the same.
        unset.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(150, unset.getMeasuredHeight());

        ProportionalHeightLayout made = new ProportionalHeightLayout(context);
        made.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(150, made.getMeasuredHeight());
    }

    @Test
    public void videoPlayerWithoutAutoplayKeepsItsControllerShownAndHidesTheSpinnerWhenPrepared() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("path", "android.resource://com.lorbenor.master/raw/intro");
        bundle.putBoolean("controlleralwayson", true);
        // The activity reads its options from the Bundle stored under the extra key bundle, and
        // setup() takes it through create, start and resume.
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, new Intent().putExtra("bundle", bundle)).setup().get();
        TestApp.idle();
        FragmentVideoPlayer fragment = (FragmentVideoPlayer) player.getSupportFragmentManager().findFragmentById(R.id.container);
        // mediaController is private, so it is read by reflection after setAccessible.
        Field controller = FragmentVideoPlayer.class.getDeclaredField("mediaController");
        controller.setAccessible(true);
        assertTrue(((MediaController) controller.get(fragment)).isShowing());

        // Calling the video view's prepared listener by hand, with no MediaPlayer, marks the video
        // as ready; the root's second child then goes GONE.
        shadowOf(fragment.getmVideoView()).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, ((ViewGroup) fragment.getView()).getChildAt(1).getVisibility());
    }
}
