/*
 * Draws the selected-tab marker as a 2dp bar, as wide as the width argument, along the bottom of
 * the view. After an initial startOffset it steps by that width plus the spacing for each tab, so
 * it follows tabs separated by gaps.
 */
package com.beldador.nothing.widget.slidetab.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.beldador.nothing.widget.slidetab.strategy.IndicatorStrategy;
import com.beldador.nothing.util.BitmapUtil;

/**
 * Draws a line under the current tab
 *
 */
public class ThinLineIndicator implements IndicatorStrategy {

    private static final String TAG = "LineIndicator";
    private Paint paint;
    private int indicatorWidth;
    private Rect bounds;
    private int thickness;

    public ThinLineIndicator(Context context, int color) {
        setup(context, color);
    }

    private void setup(Context context, int color) {
        bounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(color));
        thickness = BitmapUtil.dpToPx(context, 2.0f);
    }


    @Override
    public void draw(Canvas canvas, int itemWidth, int viewHeight, int position, float positionOffset, int startOffset, int spacing) {
        indicatorWidth = itemWidth;
        // With startOffset 20, spacing 10, itemWidth 200, position 2 and offset 0, the start is 20
        // + 20 + 400 = 440; an offset of 0.5 adds 5 + 100 for 545.
        int start = (int) (startOffset + position * spacing + spacing * positionOffset + position * itemWidth + positionOffset * itemWidth);
        bounds.set(start, viewHeight - thickness, indicatorWidth + start, viewHeight);
        canvas.drawRect(bounds, paint);
    }
}
