/*
 * Draws one product tag: a dot made of a translucent circle with a white centre, next to an
 * arrow-shaped translucent box holding the text. STYLE_LEFT puts the dot at the left with the
 * arrow pointing at it, and STYLE_RIGHT mirrors that layout. setItemInfo stores the text and style
 * and asks for a new measure and draw. onMeasure sizes the view exactly to the dot, arrow, padding
 * and text width, and the draw methods use the same terms, so both must change together. The
 * static helpers turn dp and sp into pixels, using system resources when they are given no
 * context.
 */
package com.beldador.nothing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltato.common.util.StringUtils;

public class ItemTagView extends View {

    /**
     * Any other style value draws nothing, though the view is still measured from the text.
     */
    public final static int STYLE_LEFT = 0;
    public final static int STYLE_RIGHT = 1;


    private Paint bgPaint;
    private Paint borderPaint;
    private Paint whitePaint;
    private Paint shadowPaint;
    private TextPaint textPaint;

    /**
     * These sizes and the static constants are converted with system display metrics, because
     * dpToPx(float) passes a null context.
     */
    private int cornerRadius = dpToPx(2f);
    private int roundRadius = dpToPx(6f);
    private int horizontalPadding = dpToPx(10f);
    private int arrowLength = dpToPx(10f);
    /**
     * Gap in pixels between the dot and the tip of the arrow.
     */
    private static final int ARROW_OFFSET = dpToPx(3.8f);
    private int arrowOffsetValue = ARROW_OFFSET;
    private static final int TAG_HEIGHT = dpToPx(24f);
    private int tagHeight = TAG_HEIGHT;
    private String text;
    private int style = STYLE_LEFT;

    private final static int DOT_INNER_RADIUS = dpToPx(2.5f);
    private final static int DOT_OUTER_RADIUS = dpToPx(5.5f);
    private int innerRadius = DOT_INNER_RADIUS;
    private int outerRadius = DOT_OUTER_RADIUS;
    private final static int TEXT_SIZE = spToPx(12f);


    public ItemTagView(Context context) {
        super(context);
        initPaints();
    }

    public ItemTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ItemTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // whitePaint and bgPaint copy this paint's antialias and fill settings through set()
        // before their colours are changed. borderPaint is a copy of bgPaint, and its corner path
        // effect is added at draw time.
        shadowPaint.setColor(Color.parseColor("#60000000"));
        shadowPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.set(shadowPaint);
        whitePaint.setColor(Color.WHITE);

        bgPaint = new Paint();
        bgPaint.set(shadowPaint);
        bgPaint.setColor(Color.parseColor("#40000000"));

        borderPaint = new Paint();
        borderPaint.set(bgPaint);


        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setAntiAlias(true);
    }


    /**
     * 设置内容样式,显示
     *
     * @param text
     * @param style
     */
    public void setItemInfo(String text, int style) {
        this.text = text;
        this.style = style;
        // The width follows the text, so the view is measured again. Both posts can be made off
        // the UI thread.
        post(this::requestLayout);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int params = 0;

        // With no text, default View measuring applies and onDraw draws nothing.
        if (StringUtils.isEmpty(text)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float textWidth = textPaint.measureText(text);

        // Example at 320 dpi: outerRadius 11, arrowOffsetValue 8, horizontalPadding 20 and
        // arrowLength 20 with 60 px of text give 22 + 8 + 60 + 40 + 20 = 150 px wide and tagHeight
        // 48 px. The incoming measure specs are ignored.
        int width = (int) (2 * outerRadius //圆
                + arrowOffsetValue + textWidth //箭头起始偏移和内容的宽度
                + horizontalPadding * 2 + arrowLength);
        params = width;
        params = View.MeasureSpec.makeMeasureSpec(params, View.MeasureSpec.EXACTLY);
        int paramsHeight = View.MeasureSpec.makeMeasureSpec(tagHeight, View.MeasureSpec.EXACTLY);
        setMeasuredDimension(params, paramsHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (StringUtils.isEmpty(text)) {
            return;
        }

        switch (style) {
            case STYLE_LEFT:
                drawLeftTag(canvas);
                break;
            case STYLE_RIGHT:
                drawRightTag(canvas);
                break;
        }
    }

    private void drawLeftTag(Canvas canvas) {
        // The dot is centred at x = outerRadius and fills the first 2 * outerRadius pixels.
        canvas.drawCircle(outerRadius, tagHeight / 2, outerRadius, shadowPaint);
        canvas.drawCircle(outerRadius, tagHeight / 2, innerRadius, whitePaint);


        int arrowHeight = tagHeight / 2;
        float textWidth = textPaint.measureText(text);
        Path borderPath = new Path();
        // The path starts mid-way along the box top and runs left to the arrow base. It then
        // slopes to the tip at x = 2 * outerRadius + arrowOffsetValue and back out along the
        // bottom. With the numbers above it starts at x 100, reaches the base at 50 and the tip at
        // 30, and the rounded rectangle below covers 100 to 150.
        borderPath.moveTo(outerRadius * 2 + arrowOffsetValue + arrowLength + textWidth / 2 + horizontalPadding, 0);
        borderPath.rLineTo((-textWidth / 2 - horizontalPadding), 0);
        borderPath.rLineTo(-arrowLength, arrowHeight);
        borderPath.rLineTo(arrowLength, arrowHeight);
        borderPath.rLineTo(textWidth / 2 + horizontalPadding, 0);
        borderPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        canvas.drawPath(borderPath, borderPaint);
        // Cleared so the same Path can hold the rounded rectangle.
        borderPath.reset();

        RectF rectF = new RectF();
        rectF.left = outerRadius * 2
                + arrowOffsetValue + arrowLength
                + textWidth / 2 + horizontalPadding;
        rectF.top = 0;
        rectF.right = rectF.left + textWidth / 2
                + horizontalPadding;
        rectF.bottom = tagHeight;

        // The radii go in pairs for the top-left, top-right, bottom-right and bottom-left corners,
        // so only the right corners are rounded.
        borderPath.addRoundRect(rectF, new float[]{0, 0,
                roundRadius, roundRadius,
                roundRadius, roundRadius,
                0, 0}, Path.Direction.CCW);
        canvas.drawPath(borderPath, bgPaint);


        // Ascent is negative and descent positive, so subtracting half their sum from the middle
        // puts the baseline where the text is centred vertically. For example, ascent -28 and
        // descent 8 give a baseline at 24 + 10 = 34.
        float fontHeight = textPaint.ascent() + textPaint.descent();
        float start = outerRadius * 2 + arrowOffsetValue + horizontalPadding + arrowLength - dpToPx(4f);
        canvas.drawText(text, start, tagHeight / 2 - fontHeight / 2, textPaint);
    }

    /**
     * The mirror image of the left tag: the rounded rectangle starts at x 0 with its left corners
     * rounded. The arrow runs right to its tip at 2 * horizontalPadding + textWidth + arrowLength,
     * and the dot's centre sits arrowOffsetValue + outerRadius beyond that. With the numbers
     * above, that is 139, and the right edge is again 150.
     */
    private void drawRightTag(Canvas canvas) {
        Path rightPath = new Path();
        float textWidth = textPaint.measureText(text);
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = horizontalPadding + textWidth / 2;
        rect.bottom = tagHeight;
        rightPath.addRoundRect(rect, new float[]{
                roundRadius, roundRadius,
                0, 0,
                0, 0,
                roundRadius, roundRadius
        }, Path.Direction.CCW);
        canvas.drawPath(rightPath, bgPaint);

        int arrowHeight = tagHeight / 2;
        Path borderPath = new Path();
        borderPath.moveTo(rect.right, 0);
        borderPath.rLineTo(horizontalPadding + textWidth / 2, 0);
        borderPath.rLineTo(arrowLength, arrowHeight);
        borderPath.rLineTo(-arrowLength, arrowHeight);
        borderPath.rLineTo((-textWidth / 2 - horizontalPadding), 0);
        borderPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        canvas.drawPath(borderPath, borderPaint);


        float fontHeight = textPaint.ascent() + textPaint.descent();
        float start = horizontalPadding + dpToPx(4f);
        canvas.drawText(text, start, tagHeight / 2 - fontHeight / 2, textPaint);


        canvas.drawCircle(horizontalPadding * 2 + textWidth + arrowLength + arrowOffsetValue + outerRadius, tagHeight / 2, outerRadius, shadowPaint);
        canvas.drawCircle(textWidth + horizontalPadding * 2 + arrowLength + arrowOffsetValue + outerRadius, tagHeight / 2, innerRadius, whitePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch without calling super, so touches do not reach views underneath and
        // click listeners on this view are not triggered by touch.
        return true;
    }

    public static int dpToPx(final float dpValue) {
        return dpToPx(null, dpValue);
    }

    /**
     * Convert dp to pixel
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, final float dpValue) {
        Resources r = resourcesOf(context);
        // densityDpi / 160 is the dp scale, e.g. 480 dpi gives 3, so 2.5 dp becomes (int) (7.5 +
        // 0.5) = 8.
        return (int) (dpValue * (r.getDisplayMetrics().densityDpi / 160f) + 0.5f);
    }

    public static int spToPx(final float spValue) {
        return spToPx(null, spValue);
    }

    public static int spToPx(Context context, final float spValue) {
        Resources r = resourcesOf(context);
        //獲取屏幕的稀疏密度；
        return (int) (spValue * r.getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 获取Resources
     *
     * @param context
     * @return
     */
    public static Resources resourcesOf(Context context) {
        // A null context falls back to the system Resources, which is what every no-context helper
        // above relies on.
        if (context == null)
            return Resources.getSystem();
        else
            return context.getResources();
    }
}
