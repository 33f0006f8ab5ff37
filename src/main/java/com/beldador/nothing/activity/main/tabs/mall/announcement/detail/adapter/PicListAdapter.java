/*
 * Shows picture thumbnails from PictureInfo items and reports a tapped position through an
 * optional OnPicClickListener that the owner sets with setListener.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;
import com.taltato.common.module.response.PictureInfo;

public class PicListAdapter extends BaseAdapter2<PictureInfo, CommonViewHolder> {
    private OnPicClickListener listener;

    public void setListener(OnPicClickListener listener) {
        this.listener = listener;
    }

    public PicListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pic;
    }

    @Override
    public void bindItem(CommonViewHolder holder, PictureInfo data, int position) {
        // A null entry gets no image load and no click handler.
        if (data == null) return;
        holder.loadImageThumbnail(R.id.item_pic_cover, data.getUrl());
        holder.itemView.setOnClickListener(v -> {
            // The field is read when the tap happens, so a listener set after binding still
            // receives clicks; with none set, taps do nothing.
            if (listener != null) {
                listener.onItemClick(holder.itemView, position);
            }
        });
    }

    public interface OnPicClickListener {
        void onItemClick(View view, int position);
    }
}
