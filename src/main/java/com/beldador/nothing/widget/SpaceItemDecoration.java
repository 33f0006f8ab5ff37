/*
 * Gives RecyclerView grid cells left, right and top offsets computed only from each item's adapter
 * position and the column count.
 */
package com.beldador.nothing.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps for a grid of spanCount columns: space pixels between columns and between rows, none
 * at the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes items fill rows in order, one span each, so position 7 with 3 columns is column
        // 1 of the third row.
        int column = position % spanCount;
        // Each column gives up the same width: with 3 columns and 9px, 0/6, 3/3 and 6/0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Only rows after the first get space above, so the top edge stays flush.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
