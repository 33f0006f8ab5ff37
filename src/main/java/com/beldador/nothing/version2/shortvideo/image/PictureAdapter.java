/*
 * Shows one horizontal row of pictures inside a picture-set list item, each as a rounded cover
 * with a check box that mirrors the picture's checked flag. The owning adapter calls setPosition
 * with the outer row index before it hands over items. bindItem then stamps that index on every
 * PictureInfo and reports cover taps as (outer index, picture index, info) to the click listener.
 */
package com.beldador.nothing.version2.shortvideo.image;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.PictureInfo;

/**
 * @description 图集图片列表
 */

public class PictureAdapter extends BaseAdapter2<PictureInfo, BaseAdapter2.CommonViewHolder> {

    //所属的图集item索引
    private int                position = -1;
    private PictureClickListener clickListener;

    public interface PictureClickListener{

        void onPictureClick(int position, int pictureIndex, PictureInfo info);
    }

    public PictureAdapter(Context context) {
        super(context);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setClickListener(PictureClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, PictureInfo info, final int index) {

        holder.loadImageRounded(R.id.item_short_video_image_cover, info.getUrl());

        CheckBox checkBox = (CheckBox) holder.findView(R.id.item_short_video_check);
        checkBox.setChecked(info.isChecked());
        
        // Writes the owning row's index into the picture, using whatever setPosition last stored
        // before this bind.
        info.setPosition(position);

        // The handler reads the position field when tapped, while index is fixed to the adapter
        // position this cell was bound at.
        holder.findView(R.id.item_short_video_image_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPictureClick(position, index, info);
                }
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_short_video_image;
    }
}
