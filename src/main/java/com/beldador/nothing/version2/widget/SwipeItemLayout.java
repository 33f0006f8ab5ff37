/*
 * Lets a list row slide left to reveal menu buttons, using its own measuring, layout, touch
 * handling and animated scrolling. Measuring sizes the content to the bar's width and each menu
 * child to its natural width at the content's height; layout places them side by side. Touch
 * handling picks out a horizontal swipe, follows the finger by scrolling between 0 and the menu
 * width, and on release settles open or closed through the Scroller. computeScroll applies each
 * animation frame.
 */
package com.beldador.nothing.version2.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单的一行: the first child is the row's content and fills the width; the other children are
 * the menu, laid out to the right of it. Swiping left reveals the menu; on release the row opens
 * fully when more than half of the menu shows, else it closes.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Minimum horizontal travel, in pixels, before a move counts as a swipe.
     */
    private final int touchSlop;
    private final Scroller scroller;
    private boolean swipeEnable = true;
    /**
     * True from the moment a swipe is recognised until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Last x position used for the drag; each move scrolls by the change since then.
     */
    private float lastX;

    public SwipeItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * With swiping off the row closes at once and ignores swipes.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    public boolean isOpen() {
        // A row counts as open at any positive scroll, including part-way through a drag or an
        // animation.
        return getScrollX() > 0;
    }

    public void close() {
        smoothScrollTo(0);
    }

    private int getMenuWidth() {
        int width = 0;
        // Starts at 1 to skip the content child. For example, menu children 80 and 100 pixels wide
        // give 180.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // The width follows the parent's spec unless the spec is UNSPECIFIED, in which case the
        // content decides.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = content.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menus take their natural width and exactly the content's height, so every button
            // matches the row.
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content fills the row's own width, so the menus start just past the right edge
            // and stay hidden until the row scrolls.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A new touch stops any settle animation where it is, so the finger picks the row
                // up from that point.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    beginDrag(ev);
                    // Taking the gesture here steals it from the child that received the down
                    // event.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
                // Returning true keeps the rest of the gesture coming here even when the row
                // itself is not clickable.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsSwipe(ev)) {
                    beginDrag(ev);
                    // The press turns into a swipe, so it must not end as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Moving the finger left raises the scroll. For example, lastX 300 and a
                    // current x of 280 add 20; the result is then clamped to 0..menu width.
                    int scrollX = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // For example, with a 180-pixel menu, a scroll of 100 opens fully to 180 and a
                    // scroll of 80 closes to 0.
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The move must be past the slop and more horizontal than vertical, and there must be menu
        // children to reveal.
        return swipeEnable && getChildCount() > 1 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void beginDrag(MotionEvent ev) {
        dragging = true;
        // Resetting lastX here keeps the slop distance from being applied as a sudden jump.
        lastX = ev.getX();
        if (getParent() != null) {
            // Stops the parent list from taking the gesture over as a vertical scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        // Runs with the Scroller's default duration, from the current offset to x.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Asks for another frame until the Scroller reports it is finished.
            postInvalidate();
        }
    }
}
