/*
 * The setters clamp their input and invalidate. onDraw then rebuilds a single clip path from the
 * body rectangle and the angle on every draw and draws the image inside it, leaving the canvas
 * clip as it found it.
 */
package com.taltato.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to the shape of a tip bubble: a rectangle with rounded corners and, below it, a
 * small triangle (the angle) pointing down. percent places the angle along the bottom edge, 0.5
 * in the middle; angleHeight is its height, and the rectangle takes the rest of the view.
 */
public class TipsImageVIew extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bodyRect = new RectF();
    private int angleHeight;
    private float percent = 0.5f;
    private int roundRadius;

    public TipsImageVIew(Context context) {
        super(context);
    }

    public TipsImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAngleHeight(int angleHeight) {
        this.angleHeight = Math.max(0, angleHeight);
        invalidate();
    }

    /**
     * Clamped to 0..1.
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = Math.max(0, roundRadius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no width, or no room above the angle, the image is drawn without clipping.
        if (width <= 0 || height <= angleHeight) {
            super.onDraw(canvas);
            return;
        }
        float bodyBottom = height - angleHeight;
        bodyRect.set(0, 0, width, bodyBottom);
        clipPath.reset();
        clipPath.addRoundRect(bodyRect, roundRadius, roundRadius, Path.Direction.CW);
        if (angleHeight > 0) {
            // The angle is as wide as twice its height and stays inside the rounded body.
            float half = angleHeight;
            // tipX follows percent but is held between roundRadius + half and width - roundRadius
            // - half, so on a wide enough view the angle's base stays off the rounded corners.
            // Width 200, radius 10 and angleHeight 8 give a tip between 18 and 182, and 100 at
            // 0.5.
            float tipX = Math.max(roundRadius + half, Math.min(width - roundRadius - half, width * percent));
            // The base starts one pixel inside the body, so no gap shows between the rectangle and
            // the angle.
            clipPath.moveTo(tipX - half, bodyBottom - 1);
            clipPath.lineTo(tipX, height);
            clipPath.lineTo(tipX + half, bodyBottom - 1);
            clipPath.close();
        }
        // Saving before the clip and restoring after super.onDraw confines the clip to the image
        // itself.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
