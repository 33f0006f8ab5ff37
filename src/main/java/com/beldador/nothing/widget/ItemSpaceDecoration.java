/*
 * Splits gaps between columns like GridSpacingItemDecoration, but sizes them in dp, reads the span
 * count from the layout manager and adds a top gap on every row but the first.
 */
package com.beldador.nothing.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 10dp gaps between the cells of a grid of tags: between columns and between rows, none at the
 * outer edges.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 10;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounded to the nearest pixel; at density 2 this is 20px.
        int space = (int) (SPACE_DP * view.getResources().getDisplayMetrics().density + 0.5f);
        // Layout managers other than GridLayoutManager count as one column.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // At 20px and 3 spans, columns 0, 1 and 2 get left/right of 0/14, 6/7 and 13/0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Only the first row, the positions below spanCount, has no top gap.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
