/*
 * Adapts recommended product boxes into cells showing each box's name and cover picture, both read
 * through getProductBox() on the bound item, with one layout for every position.
 */
package com.beldador.nothing.activity.main.tabs.mall.recommend;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.RecommendProBean;

public class RecommendCollectionAdapter extends BaseAdapter2<RecommendProBean, BaseAdapter2.CommonViewHolder> {

    public RecommendCollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, RecommendProBean data, int position) {
        // Neither getProductBox() nor its picture is checked here, so each item must carry a
        // product box that has a picture.
        holder.setText(R.id.recommend_item_pro_title, data.getProductBox().getName());
        holder.loadImageIfChanged(R.id.recommend_item_pro_cover, data.getProductBox().getPicture().getUrl());
        holder.findView(R.id.recommend_item_pro_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_recommend_collection;
    }
}
