/*
 * Binds recommended products into item_shop_mail_recommend rows, with a cover picture, a name and
 * a price label in color C15 made of the currency then the price. Tapping anywhere on
 * recommend_layout opens the product detail screen with the product's id.
 */
package com.beldador.nothing.activity.match.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;

public class RecommendProductAdapter extends BaseAdapter2<Product,BaseAdapter2.CommonViewHolder> {

    public RecommendProductAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_shop_mail_recommend;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final  Product product, int i) {
        // Reads getPicture, a single picture, rather than the first entry of a picture list.
        holder.loadImage(R.id.item_recommend_cover,product.getPicture().getUrl());
        holder.setText(R.id.item_recommend_pro_name,product.getName());
        holder.setTextColor(R.id.item_recommend_pro_price, R.color.C15);
        holder.setText(R.id.item_recommend_pro_price,
                StringUtils.toText(product.getCurrency())
                +StringUtils.toText(product.getPrice()));
        holder.findView(R.id.recommend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProductItemDetailActivity.start builds the launch itself from the adapter's
                // context and the product id.
                ProductItemDetailActivity.start(context,product.getId());
            }
        });
    }
}
