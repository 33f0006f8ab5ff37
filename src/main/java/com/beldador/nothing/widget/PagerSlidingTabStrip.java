/*
 * Keeps the flagged tab indexes in a set. onDraw paints the strip first, then one dot per index
 * over the matching tab. populateTabs clears the set before rebuilding the tabs, so old flags
 * can't land on new tabs.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * The tab strip with unread dots: setAlertFlag(position) draws a small red dot at the top right
 * of that tab's title. Dots stay until the strip is rebuilt.
 */
public class PagerSlidingTabStrip extends PagerSlidingTabStripOriginal {

    private static final int DOT_COLOR = 0xFFFF3B30;
    /**
     * A set, so flagging the same tab twice draws one dot.
     */
    private final Set<Integer> alertPositions = new HashSet<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(DOT_COLOR);
        // 3dp, in pixels.
        dotRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setAlertFlag(int position) {
        alertPositions.add(position);
        invalidate();
    }

    @Override
    public void populateTabs() {
        alertPositions.clear();
        super.populateTabs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The only child of the scroll view is the row of tabs.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int position : alertPositions) {
            // Flags for indexes the current tabs don't have are kept but not drawn.
            if (position < 0 || position >= tabs.getChildCount()) {
                continue;
            }
            // Each child of the tab row is cast to TextView.
            TextView tab = (TextView) tabs.getChildAt(position);
            // Just right of the title text, which starts after the tab's left padding.
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float textRight = tab.getLeft() + tab.getPaddingLeft() + textWidth;
            // The top of text centred vertically in the tab: with height 48 and text size 14, this
            // is 17 below the tab's top.
            float cy = tab.getTop() + (tab.getHeight() - tab.getTextSize()) / 2;
            // The centre sits two radii past the end of the text, leaving a gap of one radius.
            canvas.drawCircle(textRight + dotRadius * 2, cy, dotRadius, dotPaint);
        }
    }
}
