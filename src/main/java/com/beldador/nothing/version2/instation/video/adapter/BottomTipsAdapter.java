/*
 * Shows a single row whose image is loaded from the tips value. getItemCount always reports one
 * row and bindItem ignores its item, so the rows of the base adapter play no part. setTips stores
 * the source and rebinds, which reloads the image.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;
import com.taltato.common.util.GlideLoader;

public class BottomTipsAdapter extends BaseRecyclerAdapter<String, ViewHolder> {
    private String tips;

    public BottomTipsAdapter(Context context) {
        super(context);
    }

    public void setTips(String tips) {
        this.tips = tips;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder holder, String item, int position) {
        ImageView imageView = holder.getView(R.id.bottom_tips_img);
        // The tips string is handed to the loader as the image source on every bind, including a
        // null one before setTips is called.
        GlideLoader.getInstance().loadDrawableInto(context, tips, imageView);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.activity_bottom_tips;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
