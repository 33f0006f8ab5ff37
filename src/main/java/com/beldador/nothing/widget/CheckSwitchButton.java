/*
 * Draws an on/off switch in place of CheckBox's own button image while keeping CheckBox's checked
 * state and tap-to-toggle. onMeasure asks for 51×31 dp, and onDraw paints a rounded track with a
 * white knob whose colour and position follow isChecked.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.beldador.nothing.R;

/**
 * Checkable on/off switch drawn as a rounded track with a white knob: the track is the accent
 * colour and the knob on the right when checked, grey with the knob on the left otherwise. A tap
 * toggles it, as with any CheckBox.
 */
public class CheckSwitchButton extends CheckBox {

    private static final int WIDTH_DP = 51;
    private static final int HEIGHT_DP = 31;
    /**
     * Opaque light grey track used while unchecked.
     */
    private static final int OFF_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public CheckSwitchButton(Context context) {
        this(context, null);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The drawn switch replaces the check box image.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the exact size when the parent fixes one, caps it at an AT_MOST limit,
        // and otherwise takes the default. For example, at density 2 this asks for 102×62 pixels.
        setMeasuredDimension(resolveSize((int) (WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) (HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height gives fully round ends on the track.
        float radius = height / 2;
        track.set(0, 0, width, height);
        paint.setColor(isChecked() ? getResources().getColor(R.color.C8) : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);

        // For example, a 62-pixel height gives an inset of 3.875 and a knob radius of 27.125.
        float inset = height / 16;
        float knobRadius = radius - inset;
        // At 102×62 pixels the knob centre is at 71 when checked and 31 when unchecked.
        float cx = isChecked() ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
