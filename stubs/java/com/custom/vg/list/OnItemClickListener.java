package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

/**
 * Replaces com.custom.vg.list's OnItemClickListener: a tap on an item of a CustomListView. The
 * list is no AdapterView, so parent is null.
 */
public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
