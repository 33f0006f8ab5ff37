/*
 * Image view that draws one decoded resource bitmap clipped to a circle or a rounded rectangle.
 * The constructor decodes the bitmap and reads the shape from attributes; onMeasure stores the
 * measured size in fields, and onDraw builds a masked bitmap from them on every draw and paints it
 * at the top-left corner, without calling the superclass draw.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.beldador.nothing.R;

/**
 * 自定义ImageView
 * -功能：绘制为圆形或圆角矩形的ImageView
 */

public class CustomImageView extends AppCompatImageView {

    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_ROUND_RECT = 1;

    private Bitmap sourceBitmap;  // 原图
    /**
     * SHAPE_CIRCLE or SHAPE_ROUND_RECT; defaults to 0, the circle, and any other value draws
     * nothing.
     */
    private int shape;  // 形状
    private int extraSize;  // 外边角
    private int measuredWidth; // 测量宽度
    private int measuredHeight; // 测量高度

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyleAttr, 0);
        int count = array.getIndexCount();
        // getIndexCount covers only attributes actually set, so unset ones keep the field defaults
        // (shape 0, no bitmap).
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            if (attr == 1) {
                // 资源图片
                sourceBitmap = BitmapFactory.decodeResource(getResources(), array.getResourceId(attr, 0));
            } else if (attr == 2) {
                // 形状
                shape = array.getInt(attr, 0);
            } else if (attr == 0) {
                // 外边角
                extraSize = array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            }
        }
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取测量宽度
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the spec size; AT_MOST takes the bitmap size plus padding capped by the
        // spec, e.g. a 300 px bitmap with 10 px padding on each side under AT_MOST 200 gives 200.
        // Outside EXACTLY the axis needs sourceBitmap to be set.
        if (specMode == MeasureSpec.EXACTLY) {
            measuredWidth = specSize;
        } else {
            int desireByImg = getPaddingLeft() + getPaddingRight() + sourceBitmap.getWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(desireByImg, specSize);
            }
        }
        // 获取测量高度
        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            measuredHeight = specSize;
        } else {
            int desiredByImg = getPaddingTop() + getPaddingBottom() + sourceBitmap.getHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(desiredByImg, specSize);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap resultBitmap;
        switch (shape) {
            case SHAPE_CIRCLE:
                // 绘制圆形图片
                int byWidthCircle = Math.min(measuredWidth, measuredHeight);
                sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, byWidthCircle,
                        byWidthCircle, false);
                resultBitmap = toCircle(sourceBitmap, byWidthCircle);
                canvas.drawBitmap(resultBitmap, 0, 0, null);
                break;
            case SHAPE_ROUND_RECT:
                // 绘制圆角矩形
                resultBitmap = toRoundRect(sourceBitmap);
                canvas.drawBitmap(resultBitmap, 0, 0, null);
                break;
        }
    }

    /**
     * 绘制圆形
     *
     * @param bitmap 源图
     * @param size   外接正方形边长
     */
    private Bitmap toCircle(Bitmap bitmap, int size) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap backgroundBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        // size / 2 is integer division before the float conversion, so a side of 151 gives a
        // radius of 75.
        float radius = size / 2;
        canvas.drawCircle(radius, radius, radius, paint);

        // SRC_IN keeps the bitmap's pixels only where the mask drawn just before is opaque,
        // cutting the image to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return backgroundBitmap;
    }

    /**
     * 绘制圆角矩形
     *
     * @param bitmap 源图
     */
    private Bitmap toRoundRect(Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap backgroundBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        // The mask has the bitmap's own size with 50 px corner radii, on a canvas of the measured
        // view size; areas of the view beyond the bitmap stay transparent.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                50, 50, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return backgroundBitmap;
    }
}
