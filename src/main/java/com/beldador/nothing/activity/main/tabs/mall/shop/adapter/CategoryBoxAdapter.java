/*
 * Shows category tiles, each with the bean's picture and name, and on a tap passes the bean's
 * client data to StartActivityUtil.startByJson.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.CategoryResponseDTO;

public class CategoryBoxAdapter extends BaseAdapter2<CategoryResponseDTO.CategoryBean, BaseAdapter2.CommonViewHolder> {

    public CategoryBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final CategoryResponseDTO.CategoryBean bean, int position) {
        // The picture is passed to loadImage as the bean returns it, whereas the product adapters
        // read a URL from it first.
        holder.loadImage(R.id.item_pro_box_cover, bean.getPicture());
        holder.setText(R.id.item_pro_title, bean.getName());

        holder.findView(R.id.item_pro_box_container)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener captures its own bean, so a recycled tile opens
                                // the category it currently shows.
                                StartActivityUtil.startByJson(context, bean.getClientData());
                            }
                        }
                );
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pro_box;
    }
}
