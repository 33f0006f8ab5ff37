/*
 * Binds order pictures into a grid. Every row uses the item_single_img layout whatever its view
 * type, and bindItem loads each PictureInfo's URL into that layout's image view through the
 * holder.
 */
package com.beldador.nothing.version2.marketing.order.picture;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.PictureInfo;

public class PictureAdapter extends BaseAdapter2<PictureInfo, BaseAdapter2.CommonViewHolder> {
    public PictureAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, PictureInfo item, int position) {
        holder.loadImage(R.id.item_single_img, item.getUrl());
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_single_img;
    }
}
