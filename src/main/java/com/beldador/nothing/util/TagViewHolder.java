/*
 * Finds child views of one tag view and keeps each in a SparseArray by id, so later calls with the
 * same id skip findViewById.
 */
package com.beldador.nothing.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Wraps one inflated tag view and finds its child views by id, caching each lookup.
 */
public class TagViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public TagViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public TextView getTextView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, which SparseArray reads back as absent, so it is looked up
            // again on every call.
            views.put(id, view);
        }
        // The cast throws ClassCastException when the id names a view that is not a TextView.
        return (TextView) view;
    }
}
