/*
 * The constructor fills a BubbleSeekBarConfig with defaults (0 to 100, ten sections, grays, an 8
 * dp thumb), and callers edit that same object. applyConfig takes settings back, repairs them and
 * asks for a new layout and drawing. onMeasure and onDraw share the geometry of trackLeft,
 * trackRight and xOf. onTouchEvent maps a touch back to a value with valueOf, and the dragging
 * flag it sets decides whether a touchToShow bubble is drawn.
 */
package com.taltato.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar from min to max: a track, the part up to the progress in a second color, a round
 * thumb, optional section marks and texts, and a bubble above the thumb showing the progress.
 * Its settings come from getConfigBuilder(): change them there and call apply(). Dragging moves
 * the progress; with autoAdjustSectionMark it settles on the nearest section when let go.
 */
public class BubbleSeekBar extends View {

    /**
     * One Paint is shared by every draw step and by measureBubbleText, so each step sets the
     * style, color and text size it needs, because the step before leaves them changed.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubbleRect = new RectF();
    private BubbleSeekBarConfig config;
    private boolean dragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new BubbleSeekBarConfig(this);
        config.min = 0;
        config.max = 100;
        config.sectionSize = 10;
        config.trackColor = Color.LTGRAY;
        config.secondTrackColor = Color.DKGRAY;
        config.thumbColor = Color.DKGRAY;
        config.sectionTextColor = Color.GRAY;
        config.bubbleColor = Color.DKGRAY;
        config.bubbleBorderColor = Color.DKGRAY;
        config.textColor = Color.DKGRAY;
        config.bubbleTextColor = Color.WHITE;
        config.thumbRadius = dp(8);
        config.textSize = ConvertUtil.toPixels(14);
        config.bubbleTextSize = ConvertUtil.toPixels(14);
    }

    /**
     * The current settings, to change and apply(). Every call returns the same object.
     */
    public BubbleSeekBarConfig getConfigBuilder() {
        return config;
    }

    /**
     * A max at or below min becomes min + 1, so xOf and valueOf never divide by zero, and the
     * progress is pulled into range: min 10, max 5 and progress 3 give max 11 and progress 10.
     */
    void applyConfig(BubbleSeekBarConfig config) {
        this.config = config;
        if (config.max <= config.min) {
            config.max = config.min + 1;
        }
        config.progress = clamp(config.progress);
        requestLayout();
        invalidate();
    }

    public float getProgress() {
        return config.progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height adds the thumb's diameter, a bubble row with a 4 dp gap when the bubble
        // shows, and one text row with a 4 dp gap when section or thumb text shows.
        int height = getPaddingTop() + getPaddingBottom() + 2 * config.thumbRadius;
        if (showsBubble()) {
            height += bubbleHeight() + dp(4);
        }
        if (config.showSectionText || config.showThumbText) {
            height += config.textSize + dp(4);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float top = getPaddingTop() + (showsBubble() ? bubbleHeight() + dp(4) : 0);
        float cy = top + config.thumbRadius;
        float thumbX = xOf(config.progress);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(config.trackColor);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(config.secondTrackColor);
        canvas.drawLine(left, cy, thumbX, cy, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(config.textSize);
        float textY = cy + config.thumbRadius + dp(2) + config.textSize;
        // The sectionSize > 0 test keeps the loop from dividing by zero; ten sections give eleven
        // marks, and with 0 to 100, i = 3 gives the value 30.
        for (int i = 0; i <= config.sectionSize && config.sectionSize > 0; i++) {
            float value = config.min + (config.max - config.min) * i / config.sectionSize;
            float x = xOf(value);
            if (config.showSectionMark) {
                paint.setColor(value <= config.progress ? config.secondTrackColor : config.trackColor);
                canvas.drawCircle(x, cy, dp(3), paint);
            }
            if (config.showSectionText && (i == 0 || i == config.sectionSize || config.alwaysShowSection)) {
                paint.setColor(config.sectionTextColor);
                canvas.drawText(format(value), x, textY, paint);
            }
        }
        // The thumb's value is written only when no section texts are, because both would use the
        // same row at textY.
        if (config.showThumbText && !config.showSectionText) {
            paint.setColor(config.textColor);
            canvas.drawText(format(config.progress), thumbX, textY, paint);
        }

        paint.setColor(config.thumbColor);
        canvas.drawCircle(thumbX, cy, config.thumbRadius, paint);

        if (showsBubble() && (!config.touchToShow || dragging)) {
            // The bubble is at least one and a half times as wide as it is high, and it widens to
            // fit the text for max plus 12 dp. It is centered on the thumb.
            float bubbleWidth = Math.max(bubbleHeight() * 1.5f, measureBubbleText() + dp(12));
            bubbleRect.set(thumbX - bubbleWidth / 2, getPaddingTop(), thumbX + bubbleWidth / 2, getPaddingTop() + bubbleHeight());
            paint.setColor(config.bubbleColor);
            canvas.drawRoundRect(bubbleRect, dp(4), dp(4), paint);
            if (config.bubbleBorderWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(config.bubbleBorderWidth);
                paint.setColor(config.bubbleBorderColor);
                canvas.drawRoundRect(bubbleRect, dp(4), dp(4), paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(config.bubbleTextColor);
            paint.setTextSize(config.bubbleTextSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent from the rect's center puts the middle of
            // the text on the middle of the bubble.
            canvas.drawText(format(config.progress), thumbX, bubbleRect.centerY() - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // A press makes the progress jump to the touched spot, and moves then follow the
                // finger, clamped to min..max; the parent is kept from taking over the gesture.
                config.progress = valueOf(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On release the progress snaps to the nearest section. With 0 to 100 and ten
                // sections the step is 10, so a progress of 37 becomes round(3.7) * 10 = 40.
                if (config.autoAdjustSectionMark && config.sectionSize > 0) {
                    float step = (config.max - config.min) / config.sectionSize;
                    config.progress = clamp(config.min + Math.round((config.progress - config.min) / step) * step);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean showsBubble() {
        return config.showBubble && !config.hideBubble;
    }

    private int bubbleHeight() {
        return config.bubbleTextSize + dp(12);
    }

    private float measureBubbleText() {
        paint.setTextSize(config.bubbleTextSize);
        // The width is measured on the text for max, so it does not follow the current value.
        return paint.measureText(format(config.max));
    }

    private float trackLeft() {
        return getPaddingLeft() + config.thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - config.thumbRadius;
    }

    /**
     * Maps a value linearly onto the track. With width 200, no padding and a 16 px radius, the
     * track runs from 16 to 184, and 50 of 0..100 lands at 16 + 168 * 0.5 = 100.
     */
    private float xOf(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - config.min) / (config.max - config.min);
    }

    private float valueOf(float x) {
        float width = trackRight() - trackLeft();
        // Before layout the track has no width, so a touch keeps the current progress.
        if (width <= 0) {
            return config.progress;
        }
        return clamp(config.min + (x - trackLeft()) / width * (config.max - config.min));
    }

    private float clamp(float value) {
        return Math.max(config.min, Math.min(config.max, value));
    }

    private static String format(float value) {
        // Whole values print with no decimal, so 40.0 prints as 40; other values print with one
        // decimal, so 37.46 prints as 37.5.
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    private int dp(float dp) {
        // 8 dp at density 2 is 16 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
