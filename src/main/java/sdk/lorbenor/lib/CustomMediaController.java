/*
 * A MediaController that finds its internal SeekBar with a depth-first search of its child views,
 * consumes every touch event it receives, and turns a zero show timeout into a long finite one.
 */
package sdk.lorbenor.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;

public class CustomMediaController extends MediaController {

    /**
     * Create a new CustomMediaController
     *
     * @param context
     */
    public CustomMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public CustomMediaController(Context context) {
        super(context);
    }

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Find the seekbar inside the given view group, searching recursively.
    private final SeekBar findSeekBar(ViewGroup viewGroup) {
        SeekBar seekBar = null;
        // Searches depth-first, so a nested ViewGroup is searched before its later siblings, and
        // the loop stops at the first SeekBar found. Returns null if there is none.
        for (int i = 0; i < viewGroup.getChildCount() && seekBar == null; i++) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup)
                seekBar = findSeekBar((ViewGroup) viewGroup.getChildAt(i));
            else if (viewGroup.getChildAt(i) instanceof SeekBar)
                seekBar = (SeekBar) viewGroup.getChildAt(i);
        }
        return seekBar;
    }

    public SeekBar getSeekBar() {
        SeekBar seekBar = null;
        // Runs the same search starting from the controller itself and returns null when its
        // hierarchy holds no SeekBar.
        for (int i = 0; i < getChildCount() && seekBar == null; i++) {
            if (getChildAt(i) instanceof ViewGroup)
                seekBar = findSeekBar((ViewGroup) getChildAt(i));
            else if (getChildAt(i) instanceof SeekBar)
                seekBar = (SeekBar) getChildAt(i);
        }
        return seekBar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true reports every touch as handled and never passes it to MediaController's
        // own onTouchEvent.
        return true;
    }

	@Override
	public void show(int timeout) {
	    // For MediaController, 0 means showing until hide() is called. Here 0 becomes 200000000
	    // ms, about 55.5 hours, so the controller still hides itself in the end; other values,
	    // negatives included, pass through unchanged.
	    int lastTime = timeout == 0 ? 200000000 : timeout;
	    super.show(lastTime);
	}
}
