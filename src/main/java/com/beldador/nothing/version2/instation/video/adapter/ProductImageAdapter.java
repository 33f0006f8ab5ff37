/*
 * A BaseAdapter of product pictures. For each position it inflates a new item view and loads the
 * product's picture URL into its rounded image view. setProducts replaces the list and refreshes
 * the views. A null list gives a count of zero.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.RoundedImageView;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.util.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends BaseAdapter {
    private static final String TAG = "TabTitleAdapter";

    private List<VideoDetailResponseDTO.ProductBean> products;

    private Context context;

    public ProductImageAdapter(Context context) {
        this.context = context;
        this.products = new ArrayList<>();
    }

    public void setProducts(List<VideoDetailResponseDTO.ProductBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null || products.size() <= 0 ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. Otherwise the position is read straight from the
        // list, with no range check.
        return products == null || products.size() <= 0 ? null : products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across calls to setProducts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView: 加载图片");
        // convertView is not reused, so every call inflates a fresh view and starts a new image
        // load.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_product_list, parent, false);
        RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.item_product_img);

        // A product without a picture leaves the image empty.
        if (products.get(position).getPicture() != null) {
            GlideLoader.getInstance().loadBitmapImage(context, products.get(position).getPicture().getUrl(), imageView);
        }
        return itemView;
    }
}
