package com.beldador.nothing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.beldador.nothing.util.BitmapUtil;

public class BlackCursorView extends View {
    private int cursorColor = Color.BLACK;
    private Paint paint;
    private float cursorX = 0;
    private int count = 2;

    public BlackCursorView(Context context) {
        super(context);
        initPaint();
    }

    public BlackCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BlackCursorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(cursorColor);
    }

    /**
     * Takes effect at the next setXY or draw; nothing is invalidated here.
     */
    public void setCounts(int count) {
        this.count = count;
    }

    /**
     * pos is the cell index and percent the fraction toward the next cell; e.g. width 1080 and
     * count 2 give cells of 540 and a bar of 460, so pos 1 at 0.5 puts it at 540 + 40 + 270 = 850.
     */
    public void setXY(int pos, float percent) {
        float sp = 40;
        int cursorWidth = getMeasuredWidth() / count - 80;
        cursorX = pos * (cursorWidth + 80) + sp + percent * (cursorWidth + 80);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(BitmapUtil.dpToPx(getContext(), 10));
        int cursorWidth = getMeasuredWidth() / count - 80;
        canvas.drawLine(cursorX, 0, cursorX + cursorWidth, 0, paint);
    }
}
