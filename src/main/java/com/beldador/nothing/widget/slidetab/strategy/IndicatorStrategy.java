package com.beldador.nothing.widget.slidetab.strategy;

import android.graphics.Canvas;

/**
 * Draws a tab indicator from tab width, view height, page position, offset and gaps.
 */
public interface IndicatorStrategy {
    void draw(Canvas canvas, int width, int viewHeight, int position, float positionOffset, int startOffset, int spacing );
}
