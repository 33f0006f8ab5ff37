package io.growing.android.sdk.charting.utils;

/**
 * Interface that allows custom formatting of all values inside the chart before
 * they are drawn to the screen. Simply create you own formatting class and let
 * it implement ValueFormatter. Then override the getFormattedValue(...)
 * method and return whatever you want.
 */
public interface ValueFormatter {

    /**
     * Called when drawing any label, used to change numbers into formatted
     * strings.
     * 
     * @param value
     *            to be drawn
     * @return
     */
    public String getFormattedValue(float value);
}
