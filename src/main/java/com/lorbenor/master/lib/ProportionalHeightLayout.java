/*
 * A FrameLayout whose height follows from its width. The content width, without horizontal
 * padding, is divided by RATIO, then vertical padding is added. RATIO comes from the ratio XML
 * attribute, or 2.0 otherwise.
 */
package com.lorbenor.master.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorbenor.master.R;

public class ProportionalHeightLayout extends FrameLayout {

    /**
     * A width-to-height ratio; 2.0 makes content twice as wide as it is tall. A zero ratio would
     * make the division yield an overflowing height.
     */
    private float RATIO = 2.0f;

    public ProportionalHeightLayout(Context context) {
        super(context);
    }

    public ProportionalHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionalHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProportionalHeightLayout);
        try {
            // Falls back to 2.0 when the attribute is not set, as for a layout made in code.
            RATIO = typedArray.getFloat(R.styleable.ProportionalHeightLayout_ratio, 2.0f);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured here with the original specs, not with the height computed
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Example: measured width 420 with 10 padding each side gives 400 content; 400 / 2.0 gives
        // 200, plus top and bottom padding.
        int height = (int) (width / RATIO);
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }
}
