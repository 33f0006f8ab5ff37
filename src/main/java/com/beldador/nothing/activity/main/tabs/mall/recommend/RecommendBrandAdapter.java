/*
 * Adapts a list of recommended brands into rows, each showing the brand's cover image above a
 * horizontal strip of that brand's products. Tapping the cover opens RecommendProDetailActivity
 * for the brand's id, and a BrandProAdapter created while binding fills the strip.
 */
package com.beldador.nothing.activity.main.tabs.mall.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.mall.shop.adapter.BrandProAdapter;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.RecommendBrandListResponseDTO;

public class RecommendBrandAdapter extends BaseAdapter2<RecommendBrandListResponseDTO.BrandBean, BaseAdapter2.CommonViewHolder> {
    public RecommendBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final RecommendBrandListResponseDTO.BrandBean brand, int position) {
        // A null brand binds nothing, so a recycled row keeps whatever it showed last.
        if (brand != null) {
            holder.loadImage(R.id.item_recommend_brand_cover, brand.getPicture().getUrl());
            holder.findView(R.id.item_recommend_brand_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecommendProDetailActivity.start(context, brand.getId());
                }
            });
            // A new BrandProAdapter and a horizontal LinearLayoutManager are attached on every
            // bind, so the nested list never carries over products from the brand this recycled
            // row showed before.
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.item_recommend_brand_pro_list);
            BrandProAdapter brandAdapter = new BrandProAdapter(context);
            recyclerView.setAdapter(brandAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            brandAdapter.setItems(brand.getProducts());
        }
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_recommend_brand;
    }
}
