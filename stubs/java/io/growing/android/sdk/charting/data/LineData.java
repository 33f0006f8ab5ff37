package io.growing.android.sdk.charting.data;

import java.util.List;

/**
 * Replaces the GrowingIO SDK's bundled charting LineData: the x labels and the series of one line
 * chart, and whether (and how large, in dp) the values are written beside the points.
 */
public class LineData {

    private final List<String> mXVals;
    private final List<LineDataSet> mDataSets;
    private float mValueTextSize = 9f;
    private boolean mDrawValues = true;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /**
     * True when no series holds an entry.
     */
    public boolean isEmpty() {
        for (LineDataSet set : mDataSets) {
            if (!set.getYVals().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
