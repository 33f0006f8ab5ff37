package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Replaces com.custom.vg.list's CustomAdapter: supplies the item views of a CustomListView.
 * notifyDataSetChanged rebuilds the list's items.
 */
public abstract class CustomAdapter {

    private CustomListView listView;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void notifyDataSetChanged() {
        if (listView != null) {
            listView.refresh();
        }
    }

    void setListView(CustomListView listView) {
        this.listView = listView;
    }
}
