/*
 * Binds recommended products into cards showing name, price and cover, where a tap on the card
 * opens the product; getLayoutRes names the item layout used for every card.
 */
package com.beldador.nothing.activity.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;

public class ProductRecommendAdapter extends BaseAdapter2<Product, BaseAdapter2.CommonViewHolder> {
    public ProductRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final Product product, int position) {
        holder.setText(R.id.item_recommend_pro_name, product.getName());
        // Currency and price are joined with no separator, each first passed through
        // StringUtils.toText.
        holder.setText(R.id.item_recommend_pro_price, StringUtils.toText(product.getCurrency()) + StringUtils.toText(product.getPrice()));
        holder.loadPictureImage(R.id.item_recommend_cover, product.getPicture());

        holder.findView(R.id.recommend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires this adapter to be built with an Activity context.
                StartActivityUtil.openProduct((Activity) context, product);
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_shop_mail_recommend;
    }
}
