/*
 * Binds recommended-product beans into grid cells that show a cover image, name and price, and
 * opens the product detail screen when a cell is tapped. Every position uses the same item layout.
 */
package com.beldador.nothing.activity.main.tabs.mall.category;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.RecommendProResponseDTO;

public class RecommendProAdapter extends BaseAdapter2<RecommendProResponseDTO.RecommendProBean, BaseAdapter2.CommonViewHolder> {
    public RecommendProAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder holder, final RecommendProResponseDTO.RecommendProBean bean, int position) {
        holder.loadImage(R.id.item_recommend_cover, bean.getPicture().getUrl());
        holder.setText(R.id.item_recommend_pro_name, bean.getName());
        // Prefixes the yuan sign, so a price of 99 shows as "¥ 99".
        holder.setText(R.id.item_recommend_pro_price, "¥ " + bean.getPrice());
        holder.getView(R.id.recommend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is captured as final, so the listener opens detail for this bean's id;
                // rebinding the holder replaces the listener.
                ProductItemDetailActivity.start(context, bean.getId());
            }
        });
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_shop_mail_recommend;
    }
}
