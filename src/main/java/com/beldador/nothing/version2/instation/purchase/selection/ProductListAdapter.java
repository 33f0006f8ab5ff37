/*
 * Supplies product thumbnails to an AdapterView. The list starts empty and setProducts replaces it
 * as a whole. For each position, getView inflates a fresh row and loads that product's picture URL
 * into the rounded image through GlideLoader. getItem and getProduct read the same list.
 */
package com.beldador.nothing.version2.instation.purchase.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.RoundedImageView;
import com.taltato.common.module.response.VideoProListResponseDTO;
import com.taltato.common.util.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    private List<VideoProListResponseDTO.ProBean> products;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public ProductListAdapter(Context context) {
        this.context = context;
        products = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference and refreshes the view; after a null list, getCount
     * reports 0.
     */
    public void setProducts(List<VideoProListResponseDTO.ProBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products != null && products.size() > 0 ? products.size() : 0;
    }

    public VideoProListResponseDTO.ProBean getProduct(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range, or
        // List.get throws.
        return products != null && products.size() > 0 ? products.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_product_list, parent, false);
        RoundedImageView imageView = (RoundedImageView) convertView.findViewById(R.id.item_product_img);
        VideoProListResponseDTO.ProBean item = getProduct(position);
        GlideLoader.getInstance().loadImage(context, item.getPicture().getUrl(), imageView);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow positions rather than products when the data
        // changes.
        return position;
    }

}
