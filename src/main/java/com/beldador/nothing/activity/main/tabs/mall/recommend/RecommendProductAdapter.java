/*
 * Adapts product beans into cells that show each product's picture, name and price, and that open
 * the in-app product detail page for the product's id when tapped.
 */
package com.beldador.nothing.activity.main.tabs.mall.recommend;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.ProBean;
import com.taltato.common.util.StringUtils;

public class RecommendProductAdapter extends BaseAdapter2<ProBean, BaseAdapter2.CommonViewHolder> {

    public RecommendProductAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final ProBean product, int position) {
        holder.loadImage(R.id.item_recommend_cover, product.getPicture().getUrl());
        holder.setText(R.id.item_recommend_pro_name, product.getName());
        holder.setTextColor(R.id.item_recommend_pro_price, R.color.C15);
        // Currency and price each pass through StringUtils.nonNull before being joined with no
        // separator, so currency CNY and price 99 show as CNY99.
        holder.setText(R.id.item_recommend_pro_price, StringUtils.nonNull(product.getCurrency()) + StringUtils.nonNull(product.getPrice()));
        holder.findView(R.id.recommend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductItemDetailActivity.start(context, product.getId());
            }
        });
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_shop_mail_recommend;
    }
}
