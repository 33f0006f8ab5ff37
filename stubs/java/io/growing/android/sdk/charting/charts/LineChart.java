package io.growing.android.sdk.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import io.growing.android.sdk.charting.components.YAxis;
import io.growing.android.sdk.charting.data.Entry;
import io.growing.android.sdk.charting.data.LineData;
import io.growing.android.sdk.charting.data.LineDataSet;

import java.util.List;

/**
 * Replaces the GrowingIO SDK's bundled charting LineChart: draws the series of its LineData as
 * lines over the x labels, with the value range on the left axis (and on the right one unless it
 * is disabled), an optional border, the values beside the points and the description in the
 * bottom-right corner. Without data it shows the no-data text.
 */
public class LineChart extends View {

    private static final float LABEL_TEXT_DP = 10f;

    private LineData mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private boolean mDrawBorders = false;
    private final YAxis mAxisRight = new YAxis();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.DKGRAY);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.LTGRAY);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Drawing is all this view does: it handles no touch, so it never zooms, drags or highlights a
     * tapped value, while the library's LineChart does all three by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTextSize(dp(LABEL_TEXT_DP));
        if (mData == null || mData.isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }

        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        int xCount = mData.getXVals().size();
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
                xCount = Math.max(xCount, e.getXIndex() + 1);
            }
        }
        yMin = Math.min(yMin, 0f);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        float labelWidth = mTextPaint.measureText(format(yMax)) + dp(6);
        float left = getPaddingLeft() + labelWidth;
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? labelWidth : dp(8));
        float top = getPaddingTop() + dp(12);
        float bottom = getHeight() - getPaddingBottom() - dp(LABEL_TEXT_DP) * 2.5f;
        if (right <= left || bottom <= top) {
            return;
        }
        if (mDrawBorders) {
            canvas.drawRect(left, top, right, bottom, mBorderPaint);
        }

        // value axes: the bottom, middle and top of the range
        for (int i = 0; i <= 2; i++) {
            float value = yMin + (yMax - yMin) * i / 2f;
            float y = bottom - (bottom - top) * i / 2f;
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format(value), left - dp(3), y, mTextPaint);
            if (mAxisRight.isEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(value), right + dp(3), y, mTextPaint);
            }
        }

        // x labels, skipping some when they would overlap
        float step = xCount > 1 ? (right - left) / (xCount - 1) : 0f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        List<String> xVals = mData.getXVals();
        float widest = dp(4);
        for (String label : xVals) {
            widest = Math.max(widest, mTextPaint.measureText(label) + dp(4));
        }
        int every = step > 0 ? Math.max(1, (int) Math.ceil(widest / step)) : 1;
        for (int i = 0; i < xVals.size(); i += every) {
            canvas.drawText(xVals.get(i), left + step * i, bottom + dp(LABEL_TEXT_DP) * 1.5f, mTextPaint);
        }

        Paint valuePaint = new Paint(mTextPaint);
        valuePaint.setTextSize(dp(mData.getValueTextSize()));
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            Path path = new Path();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = left + step * e.getXIndex();
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / (yMax - yMin);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.getCubicIntensity() > 0) {
                    float dx = (x - prevX) * set.getCubicIntensity();
                    path.cubicTo(prevX + dx, prevY, x - dx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            canvas.drawPath(path, mLinePaint);
            for (Entry e : entries) {
                float x = left + step * e.getXIndex();
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / (yMax - yMin);
                if (set.isDrawCirclesEnabled()) {
                    mLinePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, dp(set.getCircleSize()), mLinePaint);
                    mLinePaint.setStyle(Paint.Style.STROKE);
                }
                if (mData.isDrawValuesEnabled()) {
                    canvas.drawText(format(e.getVal()), x, y - dp(4), valuePaint);
                }
            }
        }

        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(2), mTextPaint);
        }
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
