/*
 * Adapter over CommonItemBean items that gives every position the same personal-blogger item
 * layout; bindItem is empty, so no per-item data is bound to those rows.
 */
package com.beldador.nothing.activity.main.tabs.me.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.CommonItemBean;

public class BloggerAdapter extends BaseAdapter2<CommonItemBean, BaseAdapter2.CommonViewHolder> {


    public BloggerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_recommend_personal_blogger;
    }

    @Override
    public void bindItem(CommonViewHolder holder, CommonItemBean item, int position) {

    }
}
