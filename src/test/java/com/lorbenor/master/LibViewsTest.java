package com.lorbenor.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.lorbenor.master.lib.NoScrollListView;
import com.lorbenor.master.lib.ProportionalHeightLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The first commit's layout classes, on made input.
 */
@RunWith(RobolectricTestRunner.class)
public class LibViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noScrollListViewTakesTheHeightOfAllItsRows() {
        NoScrollListView list = new NoScrollListView(context);
        new FrameLayout(context).addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        list.setAdapter(new ArrayAdapter<String>(context, 0, Collections.nCopies(30, "row")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(getContext());
                row.setMinimumHeight(50);
                return row;
            }
        });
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
        layout.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(420, layout.getMeasuredWidth());
        assertEquals(400 / 4 + 10, layout.getMeasuredHeight());

        ProportionalHeightLayout unset = new ProportionalHeightLayout(context, Robolectric.buildAttributeSet().build());
        unset.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(150, unset.getMeasuredHeight());
    }
}
