package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Replaces com.custom.vg.list's OnItemLongClickListener: a long press on an item of a
 * CustomListView; true consumes it. The list is no AdapterView, so parent is null.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
