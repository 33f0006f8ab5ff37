/*
 * A RecyclerView adapter that shows one image per ProductBox. Tapping an image opens
 * ProductBoxDetailActivity with the box id under the "product_box_detail_id" extra. Only the first
 * item shows the head divider and only the last shows the tail divider.
 */
package com.beldador.nothing.activity.index.grass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.version2.http.javabean.ProductBox;

import java.util.List;

public class ProductBoxAdapter extends RecyclerView.Adapter<ProductBoxAdapter.HotSetViewHolder> {

    public static class HotSetViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View headDivider;
        View tailDivider;

        public HotSetViewHolder(View view) {
            super(view);
            headDivider = view.findViewById(R.id.v_head);
            tailDivider = view.findViewById(R.id.v_end);
            image = view.findViewById(R.id.iv_img);
        }
    }

    Activity activity;
    /**
     * May be null, in which case getItemCount returns 0. setItems replaces the reference without
     * notifying, so callers must call notifyDataSetChanged themselves.
     */
    List<ProductBox> items;

    public ProductBoxAdapter(Activity activity, List<ProductBox> items) {
        this.activity = activity;
        this.items = items;
    }

    public List<ProductBox> getItems() {
        return items;
    }

    public void setItems(List<ProductBox> items) {
        this.items = items;
    }

    public HotSetViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new HotSetViewHolder(View.inflate(activity, R.layout.item_grass_category_hot_set, null));
    }

    public void bindHolder(HotSetViewHolder holder, final int position) {
        // For example, with 3 items, position 0 shows the head divider, position 2 shows the tail
        // divider and position 1 shows neither. A single item shows both.
        if (position == 0) {
            holder.headDivider.setVisibility(View.VISIBLE);
        } else {
            holder.headDivider.setVisibility(View.GONE);
        }
        if (position == getItemCount() - 1) {
            holder.tailDivider.setVisibility(View.VISIBLE);
        } else {
            holder.tailDivider.setVisibility(View.GONE);
        }
        ImageLoaderHelper.displayDefault(items.get(position).getPicture().getUrl(), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProductBoxDetailActivity.class);
                // The box id is read at click time from the current list, at the position this
                // holder was bound with.
                intent.putExtra("product_box_detail_id", items.get(position).getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * The RecyclerView callbacks only delegate to the public inflate and bind helpers.
     */
    @Override
    public HotSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HotSetViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
