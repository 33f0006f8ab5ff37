/*
 * Exposes selection state: membership, an item's selection position, clearing, and the selected
 * count.
 */
package me.iwf.photopicker.event;

import me.iwf.photopicker.entity.PhotoItem;

public interface SelectionListener {
    boolean isSelected(PhotoItem photoItem);
    int getSelectionIndex(PhotoItem item);
    void clearSelection();
    int getSelectedCount();
}
