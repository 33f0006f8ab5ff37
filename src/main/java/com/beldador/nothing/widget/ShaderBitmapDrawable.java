/*
 * Draws its bitmap by filling the bounds rectangle with a paint whose shader is the bitmap, with
 * CLAMP tiling on both axes. The shader has no local matrix, so the bitmap is not scaled and its
 * top-left pixel sits at the canvas origin; parts of the bounds beyond the bitmap repeat its edge
 * pixels. Alpha and color filter go to that same paint.
 */
package com.beldador.nothing.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 用 BitmapShader 绘制位图
 */
public class ShaderBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    private RectF bounds;
    private Paint paint;

    public ShaderBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // bounds must be set before draw, since draw reads this RectF.
        super.setBounds(left, top, right, bottom);
        //设置新的边界
        bounds = new RectF(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(bounds, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
