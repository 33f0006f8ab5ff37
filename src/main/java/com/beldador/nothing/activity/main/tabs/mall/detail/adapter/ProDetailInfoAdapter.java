/*
 * Shows one row of product facts (brand, category, material and material rate), all read from the
 * product passed to setProduct; bindItem ignores its item argument. getItemCount is fixed at 1, so
 * the row is always laid out. Until setProduct supplies a non-null product, bindItem leaves the
 * row's views as inflated.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.response.ProDetailResponseDTO;

/**
 * 展示详情内容，比如品牌、类目、组成、材质.
 */
public class ProDetailInfoAdapter extends BaseRecyclerAdapter<ProDetailResponseDTO, BaseRecyclerAdapter.ViewHolder> {
    private ProDetailResponseDTO product;

    public ProDetailInfoAdapter(Context context) {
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
        viewHolder.setText(R.id.pro_detail_brand_name, product.getBrandName());
        viewHolder.setText(R.id.pro_detail_category_name, product.getCategoryName());
        // The material goes into the view named for character, and the material rate goes into the
        // element view.
        viewHolder.setText(R.id.pro_detail_character_name, product.getMaterial());
        viewHolder.setText(R.id.pro_detail_element, product.getMaterialRate());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pro_content;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
