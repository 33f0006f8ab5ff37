/*
 * Holds only margins here; vlayout's LayoutHelper also measures and places the section's views.
 */
package com.alibaba.android.vlayout;

import android.graphics.Rect;

/**
 * Replaces vlayout's LayoutHelper: how one section of a DelegateAdapter is laid out. Here every
 * section is a column of full-width rows, with the margin around the section as a whole: the top
 * margin above its first row, the bottom margin below its last, and the side margins beside each.
 */
public abstract class LayoutHelper {

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public void setMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    public void setMarginTop(int top) {
        this.marginTop = top;
    }

    /**
     * The space around row index of a section that has count rows.
     */
    void getItemOffsets(Rect outRect, int index, int count) {
        outRect.set(marginLeft, index == 0 ? marginTop : 0, marginRight, index == count - 1 ? marginBottom : 0);
    }
}
