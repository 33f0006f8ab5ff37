/*
 * Draws the picture through the usual ImageView path, then fills the whole view with the mask
 * colour on top of it.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a translucent colour laid over its picture, so light text on it stays readable.
 * The mask is the given colour at about 40% opacity; black until setMaskColor is called.
 */
public class MaskImageView extends ImageView {

    private static final int MASK_ALPHA = 0x66;
    /**
     * Starts as black at MASK_ALPHA; 0x66 is 102 out of 255.
     */
    private int maskColor = Color.argb(MASK_ALPHA, 0, 0, 0);

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour's own alpha is replaced by the mask opacity.
     */
    public void setMaskColor(int color) {
        // Example: opaque red 0xFFFF0000 is stored as 0x66FF0000.
        maskColor = Color.argb(MASK_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawColor blends over what super drew, so the picture shows through the mask.
        canvas.drawColor(maskColor);
    }
}
