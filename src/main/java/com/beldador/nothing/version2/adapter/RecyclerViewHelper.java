/*
 * Grid helpers for RecyclerView. attachSpanSize replaces a GridLayoutManager's span lookup with
 * one that asks a callback, and setFullSpan makes a row stretch across every column of a staggered
 * grid.
 */
package com.beldador.nothing.version2.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class RecyclerViewHelper {

    /**
     * Decides each position's span; the grid's previous lookup is passed in so the callback can
     * fall back to it.
     */
    public interface SpanSizeCallback {
        int resolveSpanSize(GridLayoutManager layoutManager,
                            GridLayoutManager.SpanSizeLookup old, int position);
    }

    public static void attachSpanSize(RecyclerView.Adapter adapter, RecyclerView view,
                                      final SpanSizeCallback callback) {

        // Lets the adapter run its attach hook first, before the span lookup is replaced.
        adapter.onAttachedToRecyclerView(view);

        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Captured before the replacement so the callback still reaches the lookup that was in
            // place.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();

            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return callback.resolveSpanSize(gridManager, originalLookup, position);
                }
            });

            gridManager.setSpanCount(gridManager.getSpanCount());

        }
    }

    /**
     * Changes only StaggeredGridLayoutManager params. With no layout params yet, or with another
     * layout manager, it does nothing.
     */
    public static void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sgp =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            sgp.setFullSpan(true);
        }
    }
}
