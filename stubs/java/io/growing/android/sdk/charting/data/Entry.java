package io.growing.android.sdk.charting.data;

/**
 * Replaces the GrowingIO SDK's bundled charting Entry: one value of a series at an x index.
 */
public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
