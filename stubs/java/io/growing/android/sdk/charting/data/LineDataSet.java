package io.growing.android.sdk.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Replaces the GrowingIO SDK's bundled charting LineDataSet: one series of entries and how its
 * line is drawn (colour, width in dp, cubic smoothing, value circles). The chart shows no legend,
 * so the series' label is not kept.
 */
public class LineDataSet {

    private final List<Entry> mYVals;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 1f;
    private float mCubicIntensity = 0f;
    private boolean mDrawCircles = true;
    private float mCircleSize = 4f;

    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * 0 draws straight segments; up to 1 rounds the line into curves through the points.
     */
    public void setCubicIntensity(float intensity) {
        mCubicIntensity = Math.max(0f, Math.min(1f, intensity));
    }

    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    /**
     * Circle radius in dp.
     */
    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    /**
     * This chart draws no highlight lines, so there is nothing to change.
     */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }
}
