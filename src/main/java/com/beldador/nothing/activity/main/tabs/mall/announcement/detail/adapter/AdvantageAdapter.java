/*
 * Binds each string into a label item, one text view per string, and reports no more than three
 * items to the RecyclerView.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;

public class AdvantageAdapter extends BaseAdapter2<String, CommonViewHolder> {
    public AdvantageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_brand_label;
    }

    @Override
    public void bindItem(CommonViewHolder commonViewHolder, String s, int position) {
        commonViewHolder.setText(R.id.item_label_name, s);
    }

    // At most three labels are shown
    @Override
    public int getItemCount() {
        // With five strings this returns 3, so positions 3 and 4 are never bound; with two strings
        // it returns 2.
        return super.getItemCount() > 3 ? 3 : super.getItemCount();
    }
}
