/*
 * A FrameLayout acting as a nested-scrolling parent: it joins every nested scroll started by a
 * descendant, damps horizontal scrolling of its own content, and snaps that content back to the
 * origin when the nested scroll ends. Most callbacks just hand off to FrameLayout. The custom
 * behaviour sits in the accept, pre-fling, scrollBy and stop steps.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StretchRecycerView extends FrameLayout implements NestedScrollingParent {

    /**
     * The fraction of each horizontal scrollBy distance that is applied; vertical distance passes
     * through unscaled.
     */
    float scaleFactor = 0.6f;

    public StretchRecycerView(Context context) {
        super(context);
        init();
    }

    public StretchRecycerView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StretchRecycerView(Context context,
                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepting regardless of the axes means this view gets nested callbacks for both
        // horizontal and vertical scrolls.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // When the target can not scroll left (-1), returning true reports the fling as consumed,
        // so the child does not fling.
        if(!ViewCompat.canScrollHorizontally(target, -1)){
            return true;
        }

        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void scrollBy(int x, int y) {
        // The cast truncates toward zero: x=100 moves 60 px and x=5 moves 3, but x=1 moves 0, so
        // single-pixel steps are dropped.
        super.scrollBy((int)(x * scaleFactor), y);
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        // Any offset built up through scrollBy is cleared as soon as the child finishes its nested
        // scroll.
        scrollTo(0,0);
    }
}
