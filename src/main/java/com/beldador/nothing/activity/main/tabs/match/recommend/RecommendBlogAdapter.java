/*
 * Binds Product items into blog cover cells. Each cell loads the product's picture thumbnail and
 * opens its buy URL in a web view when tapped.
 */
package com.beldador.nothing.activity.main.tabs.match.recommend;

import android.app.Activity;
import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.Product;

public class RecommendBlogAdapter extends BaseAdapter2<Product, BaseAdapter2.CommonViewHolder> {

    public RecommendBlogAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, Product item, int position) {
        if (null == item) return;
        holder.loadPictureThumbnail(R.id.item_recommend_blog_cover, item.getPicture());
        // The cast requires that the adapter was built with an Activity context; a cell bound with
        // another context would throw when tapped.
        holder.findView(R.id.item_recommend_blog_cover).setOnClickListener(v -> StartActivityUtil.openWebView((Activity) context, item.getBuyurl()));
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_recommend_blog_view;
    }
}
