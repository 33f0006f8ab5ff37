package io.growing.android.sdk.charting.utils;

import io.growing.android.sdk.charting.data.LineData;
import io.growing.android.sdk.charting.data.LineDataSet;

/**
 * Interface that allows a custom position of the fill line of a LineDataSet.
 */
public interface FillFormatter {

    /**
     * Returns the precise y-position where the LineDataSet should ideally be
     * filled downwards.
     *
     * @param dataSet        - the LineDataSet that is currently filling
     * @param data           - the current chart data
     * @param chartMaxY      - the maximum value of the chart
     * @param chartMinY      - the minimum value of the chart
     * @return the y-position of the fill line
     */
    public float getFillLinePosition(LineDataSet dataSet,
            LineData data, float chartMaxY, float chartMinY);

}
