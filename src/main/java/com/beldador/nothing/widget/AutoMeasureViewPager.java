/*
 * ViewPager that sizes its height to one page: callers register each page view by position, and
 * onMeasure measures the page at the current position with unbounded height and passes that height
 * on as an exact spec.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoMeasureViewPager extends ViewPager {
    private static final String TAG = "SimpleViewPager";

    private int measuredHeight = 0;
    private int position;
    private HashMap<Integer, View> viewsByPosition = new LinkedHashMap<Integer, View>();

    public AutoMeasureViewPager(Context context) {
        super(context);
    }

    public AutoMeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The guard compares the count of registered views with the position; with pages 0, 1 and
        // 2 registered, position 2 passes (3 > 2). When it fails, the last measured height is
        // reused.
        if (viewsByPosition.size() > position) {
            View view = viewsByPosition.get(position);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    public void setObjectForPosition(View view, int position) {
        viewsByPosition.put(position, view);
    }

    public void updateHeightForPosition(int position) {
        this.position = position;
        // Copies the height from the previous measure pass into the layout params; setLayoutParams
        // requests a layout, whose onMeasure then uses the new position.
        if (viewsByPosition.size() > position) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
            } else {
                lp.height = measuredHeight;
            }
            this.setLayoutParams(lp);
        }
    }
}
