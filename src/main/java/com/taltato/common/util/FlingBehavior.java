/*
 * Changes AppBarLayout's nested fling handling for RecyclerView targets. Whether the list counts
 * as having consumed a fling is judged from fling direction and scroll position, not from the flag
 * the list passed in. Pre-scroll events go straight to the parent behaviour.
 */
package com.taltato.common.util;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {
    private static final int FLING_THRESHOLD = 3;
    private boolean scrollingUp;

    public FlingBehavior() {
    }

    /**
     * CoordinatorLayout calls this constructor when the behaviour is named in layout XML.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return this.handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        this.handleNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    /**
     * For targets other than a RecyclerView, the incoming consumed flag is passed on unchanged.
     */
    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        boolean flinging = consumed;
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            // The fling counts as consumed unless it heads toward the top while the list is
            // already at its top. For example, velocityY -2000 with offset 0 gives false, so the
            // app bar handles the fling, while velocityY -2000 with offset 300 gives true.
            flinging = velocityY > 0.0F || recyclerView.computeVerticalScrollOffset() > 0;
        }

        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, flinging);
    }

    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        this.scrollingUp = dy > 0;
    }
}
