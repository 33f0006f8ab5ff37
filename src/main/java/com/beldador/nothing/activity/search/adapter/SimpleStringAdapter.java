/*
 * Adapts a list of strings through BaseAdapter2 and its common view holder, returning layout
 * resource 0 for every position and binding nothing to the holder.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;

import com.beldador.nothing.version2.adapter.BaseAdapter2;

public class SimpleStringAdapter extends BaseAdapter2<String, BaseAdapter2.CommonViewHolder> {

    public SimpleStringAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int position) {
        return 0;
    }

    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder viewHolder, String item, int position) {

    }
}
