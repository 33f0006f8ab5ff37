/*
 * Shows product-box pictures in a RecyclerView, loading each through Glide with a center crop, 4dp
 * rounded corners and a cross-fade, and opening the box's detail page on tap. The list can be
 * given to the constructor or later through setItems, which also redraws the cells. Until a list
 * is supplied it stays null and getItemCount reports zero.
 */
package com.beldador.nothing.activity.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.beldador.nothing.R;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.http.javabean.ProductBox;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.util.DisplayUtils;

import java.util.List;

public class ProductSetAdapter extends RecyclerView.Adapter<ProductSetAdapter.ProductSetViewHolder> {

    Context context;
    private List<ProductBox> items;

    public ProductSetAdapter(Context context, List<ProductBox> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Leaves items null, so no cells show until setItems is called.
     */
    public ProductSetAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every cell through notifyDataSetChanged.
     */
    public void setItems(List<ProductBox> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public List<ProductBox> getItems() {
        return items;
    }

    @Override
    public ProductSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductSetViewHolder(View.inflate(context, R.layout.item_search_home_page_pro_set, null));
    }

    @Override
    public void onBindViewHolder(ProductSetViewHolder holder, final int position) {
        try {
            // The transformations run in order, so the image is first cropped to the view's bounds
            // and the corners are then rounded on the cropped result. Any exception, such as a
            // missing picture, falls back to the default image.
            GlideHelper.getRequestManager(context).load(items.get(position).getPicture().getUrl())
                    .transforms(new Transformation[] {new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(4f))}).transition(new DrawableTransitionOptions().crossFade()).into(holder.imageView);
        } catch (Exception e) {
            if (holder.imageView != null)
                ImageLoaderHelper.displayDefault("", holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is the position captured when this cell was bound.
                StartActivityUtil.openProductBoxDetail(context, items.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ProductSetViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        View rootView;

        public ProductSetViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.riv_img);
        }
    }
}
