/*
 * Draws the selected-tab marker as a bar half as wide as one tab and centred in it, along the
 * bottom edge of the view. The bar slides between tabs as the page offset changes. The startOffset
 * and spacing arguments are ignored, so tabs are taken to sit edge to edge.
 */
package com.beldador.nothing.widget.slidetab.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.beldador.nothing.widget.slidetab.strategy.IndicatorStrategy;
import com.taltato.common.util.DensityUtil;

/**
 * Draws a line under the current tab
 *
 */
public class RoundLineIndicator implements IndicatorStrategy {

    private static final String TAG = "LineIndicator";
    private Paint paint;
    private int indicatorWidth;
    private Rect bounds;
    private int thickness;

    public RoundLineIndicator(Context context, int color) {
        setup(context, color);
    }

    private void setup(Context context, int color) {
        bounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(context.getResources().getColor(color));
        thickness = DensityUtil.dip2px(context, 1f);
    }


    @Override
    public void draw(Canvas canvas, int itemWidth, int viewHeight, int position, float positionOffset, int startOffset, int spacing) {
        indicatorWidth = itemWidth/2;
        // With itemWidth 200, position 1 and positionOffset 0.5, 200/4 is 50, plus 200, plus 100,
        // gives 350, so the bar spans 350 to 450.
        int start = (int) (itemWidth/4 + position * itemWidth + positionOffset * itemWidth);
        bounds.set(start, viewHeight - thickness, indicatorWidth + start, viewHeight);
        canvas.drawRect(bounds, paint);
    }
}
