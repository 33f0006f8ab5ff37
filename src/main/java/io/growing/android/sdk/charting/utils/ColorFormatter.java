package io.growing.android.sdk.charting.utils;

import io.growing.android.sdk.charting.data.Entry;

/**
 * Interface that allows custom coloring of the entries inside the chart before
 * they are drawn to the screen.
 */
public interface ColorFormatter {

    /**
     * Returns the color to use for the given entry.
     * 
     * @param e
     *            the entry to be drawn
     * @param dataSetIndex
     * @return the color
     */
    public int getColor(Entry e, int dataSetIndex);
}
