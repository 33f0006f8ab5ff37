/*
 * Binds hot products into grid cells with a thumbnail, name and currency-plus-price text, and
 * opens the product detail screen by id when a cell is tapped. Unlike BrandProAdapter, a tap here
 * never checks for a taobao code or logs an analytics event.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.ProBean;
import com.taltato.common.util.StringUtils;

public class HotProAdapter extends BaseAdapter2<ProBean, BaseAdapter2.CommonViewHolder> {

    private static final String TAG3 = "HotProListAdapter";

    public HotProAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder holder, final ProBean bean, int position) {
        // Uses the thumbnail loader and assumes every bean has a picture, since its URL is read
        // without a check.
        holder.loadImageThumbnail(R.id.item_hot_pro_cover, bean.getPicture().getUrl());
        holder.setText(R.id.item_hot_pro_brand_name, bean.getName());
        // Currency and price are joined with no separator between them.
        holder.setText(R.id.item_hot_pro_price, StringUtils.toText(bean.getCurrency()) + StringUtils.toText(bean.getPrice()));

        holder.findView(R.id.hot_pro_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductItemDetailActivity.start(context, bean.getId());
                    }
                });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_hot_pro;
    }
}
