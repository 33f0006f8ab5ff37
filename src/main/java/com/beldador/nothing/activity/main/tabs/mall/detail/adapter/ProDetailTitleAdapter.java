/*
 * Shows the product name, the current price and, when one exists, the struck-through original
 * price for the single product given to setProduct, which stores it and triggers a rebind. The row
 * count is fixed at 1. bindItem reads the stored product rather than its item argument, and it
 * returns early while that product is null.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.response.ProDetailResponseDTO;
import com.taltato.common.util.StringUtils;

/**
 * 商品标题adapter，主要包括名称和价格两部分.
 */
public class ProDetailTitleAdapter extends BaseRecyclerAdapter<ProDetailResponseDTO, BaseRecyclerAdapter.ViewHolder> {
    private ProDetailResponseDTO product;

    public ProDetailTitleAdapter(Context context) {
        super(context);
    }

    public void setProduct(ProDetailResponseDTO product) {
        this.product = product;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder viewHolder, ProDetailResponseDTO item, int position) {
        if (null == product) {
            return;
        }
        // 名称
        viewHolder.setText(R.id.pro_detail_name, product.getName());
        // 现价
        viewHolder.setText(R.id.pro_detail_price, "¥ " + StringUtils.formatPrice(product.getPrice()));
        // Visibility is set on both branches because setProduct can rebind the same view with a
        // product that has no original price. A leftover VISIBLE state would keep showing the
        // previous product's original price.
        TextView originPriceText = (TextView) viewHolder.getView(R.id.pro_detail_normal_price);
        // 原价大于0时显示原价
        if (product.getOriginalPrice() > 0) {
            originPriceText.setVisibility(View.VISIBLE);
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.setText(R.id.pro_detail_normal_price, "¥ " + StringUtils.formatPrice(product.getOriginalPrice()));
        } else {
            originPriceText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pro_title;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
