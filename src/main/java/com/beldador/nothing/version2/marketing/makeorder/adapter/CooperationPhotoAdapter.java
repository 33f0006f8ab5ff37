/*
 * Shows the picked photo paths in a RecyclerView, loading each through GlideLoader, and appends
 * one add cell while there is room for more. Both the item count and the view type follow from
 * photos.size() and maxCount. Both cell kinds inflate the same layout and differ only in the image
 * they show.
 */
package com.beldador.nothing.version2.marketing.makeorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.taltato.common.util.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作需求的图片: the picked photos (local paths), then an "add" cell while fewer than maxCount are
 * picked. Photo cells use PhotoViewHolder, so a click handler can tell them from the add cell.
 */
public class CooperationPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private Context context;
    private List<String> photos = new ArrayList<>();
    /**
     * Unless setMaxCount is called, the add cell is always shown.
     */
    private int maxCount = Integer.MAX_VALUE;

    public CooperationPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setPhotos(List<String> photos) {
        // The given list is kept, not copied, so later changes to it appear after the next notify;
        // null becomes an empty list.
        this.photos = photos != null ? photos : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with maxCount 9 and 3 photos there are 4 items, the last being the add cell;
        // with 9 photos there are 9 items and no add cell. Photos beyond maxCount are all still
        // shown.
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < photos.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cooperation_photo, parent, false);
        return viewType == TYPE_PHOTO ? new PhotoViewHolder(view) : new AddViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.item_cooperation_photo_image);
        if (holder instanceof PhotoViewHolder) {
            // The position is always below photos.size() here, because only such positions get
            // TYPE_PHOTO.
            GlideLoader.getInstance().loadImage(context, photos.get(position), imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_add_pic);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
