/*
 * Holds a height range as two ints that read 0 when unset; nothing here keeps minHeight at or
 * below maxHeight, so callers get whatever was set.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 身高区间
 */
public class HeightRange implements Serializable {
    private int minHeight;
    private int maxHeight;

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
