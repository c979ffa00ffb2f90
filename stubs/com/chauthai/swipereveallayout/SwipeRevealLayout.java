/*
 * Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout, a third-party swipe-row widget
 * that no registry this build uses serves. A small working replacement with only what the app
 * needs: the row of listview_item_marker (id "swipe") whose front child slides sideways to reveal
 * the child behind it (the share, star and trash buttons).
 *
 * Layout: like a FrameLayout, except that the first child (behind) is placed at the right edge and
 * the last child (front) slides left by the behind child's width when open. Dragging the front
 * child sideways opens or closes the row; on release it snaps to the nearer state. A locked row
 * does not drag (ViewBinderHelper locks rows until unlockSwipe).
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /** Told of open/close changes; ViewBinderHelper keeps the state by row id. */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX, downY;
    private int dragStartOffset;
    private int dragOffset;
    private final int touchSlop;
    private StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open() {
        setOpened(true);
    }

    public void close() {
        setOpened(false);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /** Sets the state without telling the listener (used when a recycled row is bound). */
    void restoreOpened(boolean open) {
        opened = open;
        dragging = false;
        requestLayout();
    }

    /**
     * The front child jumps to its new place at the next layout with no slide, unlike the library,
     * whose open and close can animate the move.
     */
    private void setOpened(boolean open) {
        boolean changed = opened != open;
        opened = open;
        dragging = false;
        requestLayout();
        if (changed && stateListener != null) stateListener.onStateChanged(this, open);
    }

    private View frontView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View behindView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /** How far the front child slides when open: the behind child's width. */
    private int range() {
        View behind = behindView();
        return behind == null ? 0 : behind.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View behind = behindView();
        if (behind != null) {
            int w = behind.getMeasuredWidth();
            int r = getWidth() - getPaddingRight();
            behind.layout(r - w, behind.getTop(), r, behind.getBottom());
        }
        View front = frontView();
        if (front != null) {
            int offset = dragging ? dragOffset : (opened ? -range() : 0);
            front.offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(ev.getX() - downX) <= touchSlop) return true;
                    startDrag();
                }
                int offset = dragStartOffset + (int) (ev.getX() - downX);
                dragOffset = Math.max(-range(), Math.min(0, offset));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setOpened(range() > 0 && dragOffset < -range() / 2);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        dragStartOffset = opened ? -range() : 0;
        dragOffset = dragStartOffset;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }
}
