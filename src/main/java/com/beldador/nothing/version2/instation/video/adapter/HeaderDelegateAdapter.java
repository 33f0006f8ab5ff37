/*
 * Wraps one header view that is already built as a single-row section of a vlayout
 * DelegateAdapter. The same View instance is handed to every holder the section creates, and
 * nothing is bound per position. setLayoutHelper must be called before the delegate asks
 * onCreateLayoutHelper for a helper, or it receives null.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class HeaderDelegateAdapter extends DelegateAdapter.Adapter<HeaderDelegateAdapter.DelegateViewHolder> {
    private LayoutHelper layoutHelper;
    private boolean enabled = true;
    private View headerView;

    public HeaderDelegateAdapter(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setLayoutHelper(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }


    @Override
    public DelegateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the one header view. An Android view can sit in only one parent at a time, so
        // this depends on the section having a single row.
        return new DelegateViewHolder(headerView);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(DelegateViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class DelegateViewHolder extends RecyclerView.ViewHolder {

        public DelegateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
