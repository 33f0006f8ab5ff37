/*
 * Binds one product per row of a list built on BaseAdapter2: its first picture, its name and a
 * currency-plus-price label. A tap on the picture launches the product detail screen. BaseAdapter2
 * supplies the holder and calls getLayoutRes, then bindItem, for each row.
 */
package com.beldador.nothing.activity.match.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;

public class CommendMatchDelegate extends BaseAdapter2<Product, BaseAdapter2.CommonViewHolder> {
    public CommendMatchDelegate(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_commend_match;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final Product product, int index) {
        // Reads the first entry of the picture list, so each product bound here needs at least one
        // picture.
        holder.loadImage(R.id.item_commend_match_image,product.getPicList().get(0).getUrl());

        holder.setVisible(R.id.item_commend_match_title,!StringUtils.isEmpty(product.getName()));
        holder.setText(R.id.item_commend_match_title,product.getName());

        // The price label's visibility follows the buy URL, not the price, so a product with a
        // price but no buy URL shows no price.
        holder.setVisible(R.id.item_commend_match_price,!StringUtils.isEmpty(product.getBuyurl()));
        holder.setText(R.id.item_commend_match_price,
                StringUtils.toText(product.getCurrency())+ StringUtils.toText(product.getPrice()));

        holder.findView(R.id.item_commend_match_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductItemDetailActivity.class);
                // The detail screen gets the product id under "productId" together with a true
                // "intent_key_from_stack" flag.
                intent.putExtra("productId", product.getId());
                intent.putExtra("intent_key_from_stack",true);
                context.startActivity(intent);
            }
        });

    }
}
