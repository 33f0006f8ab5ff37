/*
 * Lets a drag helper reorder an adapter's rows and remove a single row, both by adapter position.
 */
package com.beldador.nothing.version2.adapter;

/**
 * An adapter whose rows can be moved and removed through ItemDragCallback.
 */
public interface ItemTouchAdapter {
    /**
     * @return true when the move was made
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
