/*
 * A LinearLayoutManager whose smooth scrolls run at a speed set by speedFactor, building a new
 * LinearSmoothScroller on each call to smoothScrollToPosition. calculateSpeedPerPixel returns
 * milliseconds per pixel, so a larger factor scrolls more slowly.
 */
package com.beldador.nothing.view.banner;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class FixedSpeedLinearLayoutManager extends LinearLayoutManager {
    private Context context;
    /**
     * Milliseconds per dp of travel; dividing by density below turns it into milliseconds per
     * pixel.
     */
    private float speedFactor = 0.03f;

    public FixedSpeedLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public FixedSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public FixedSpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates so that the scroller knows which direction the target lies in.
                return FixedSpeedLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 0.03, a 1000 dp scroll takes about 30 ms at any density.
                return speedFactor / displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void updateSpeed() {
        // Sets 0.3 times density, so at density 2 the factor is 0.6, making scrolls 20 times
        // slower than the default 0.03.
        this.speedFactor = 0.3f * context.getResources().getDisplayMetrics().density;
    }
}
