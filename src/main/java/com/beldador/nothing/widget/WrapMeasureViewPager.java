/*
 * Lets a ViewPager size itself to its pages when its height is not fixed: each attached child is
 * measured at the pager's inner width with no height limit, and the tallest plus vertical padding
 * becomes an exact height for the normal ViewPager measure.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that can wrap its content: with a wrap_content height it takes the height of its
 * tallest page instead of filling the parent.
 */
public class WrapMeasureViewPager extends ViewPager {

    public WrapMeasureViewPager(Context context) {
        super(context);
    }

    public WrapMeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height given in EXACTLY mode is kept as it is; only AT_MOST and UNSPECIFIED heights
        // are replaced.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only children attached now are measured, so pages the adapter has not yet
                // created do not count toward the height.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
