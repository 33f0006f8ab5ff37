/*
 * Pages through product pictures, building a new centered ImageView per page and letting
 * GlideLoader fill it from the picture URL. The ImageView itself is the page key: instantiateItem
 * adds it and returns it, isViewFromObject compares by identity, and destroyItem removes that same
 * view from the container.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建商品图片展示pager.
 */
public class ProductImagePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Replaced as a whole by setPictures; a null list counts as zero pages.
     */
    private List<PictureInfo> pictures;

    public ProductImagePagerAdapter(Context context) {
        this.context = context;
        pictures = new ArrayList<>();
    }

    public void setPictures(List<PictureInfo> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures != null && pictures.size() > 0 ? pictures.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 直接使用GlideLoader加载图片显示
        GlideLoader.getInstance().loadBitmapImage(context, pictures.get(position).getUrl(),imageView);
        // The view must be attached to the container here, because the pager only shows children
        // that instantiateItem adds.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
