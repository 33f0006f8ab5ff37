/*
 * Splits each gap between the two neighbouring cells.
 */
package com.beldador.nothing.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid gaps of spacing pixels between columns and under every row, so equal spans stay equally
 * wide.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Takes position modulo spanCount as the column. Example with spacing 12 and 3 spans:
        // columns 0, 1 and 2 get left/right of 0/8, 4/4 and 8/0, so every cell gives up 8px.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
