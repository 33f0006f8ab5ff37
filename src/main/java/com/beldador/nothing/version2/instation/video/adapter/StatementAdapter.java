/*
 * Shows one fixed statement row from its layout. getItemCount always reports one row and bindItem
 * ignores its item, so nothing in the row changes with the data.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;

public class StatementAdapter extends BaseRecyclerAdapter<String, ViewHolder> {
    public StatementAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.activity_statement;
    }

    @Override
    public void bindItem(ViewHolder holder, String item, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
