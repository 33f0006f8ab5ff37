/*
 * Lets a row ask the list's owner to start dragging that row.
 */
package com.beldador.nothing.version2.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 拖动开始: the list's owner starts the ItemTouchHelper drag for this holder.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
