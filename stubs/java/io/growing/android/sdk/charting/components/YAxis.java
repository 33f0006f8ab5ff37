package io.growing.android.sdk.charting.components;

/**
 * Replaces the GrowingIO SDK's bundled charting YAxis: whether one side's value axis (its labels)
 * is drawn.
 */
public class YAxis {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
