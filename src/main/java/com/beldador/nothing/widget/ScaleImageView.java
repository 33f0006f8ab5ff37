/*
 * Only the three-argument constructor sets the picture size. Views inflated from XML keep 0 and
 * measure like a plain ImageView.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps a picture's proportions: it takes the width it is given and a height of
 * width * pictureHeight / pictureWidth, so a 750x1000 picture in a 300px slot is 400px tall.
 */
public class ScaleImageView extends ImageView {

    private int pictureWidth;
    private int pictureHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, int pictureWidth, int pictureHeight) {
        super(context);
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        // FIT_XY stretches the picture to fill the bounds, which onMeasure has already given the
        // picture's proportions.
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pictureWidth <= 0 || pictureHeight <= 0) {
            // Without a known size the view measures like a plain ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The width is the spec's size whatever its mode, and the height spec is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying as a long keeps width * pictureHeight from overflowing int before the
        // division.
        setMeasuredDimension(width, (int) ((long) width * pictureHeight / pictureWidth));
    }
}
