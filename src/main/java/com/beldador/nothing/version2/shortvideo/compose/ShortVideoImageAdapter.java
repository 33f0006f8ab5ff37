/*
 * Binds each image file name to a rounded, fit-centred preview loaded through Glide. The folder is
 * set once through setDirectory before any items are bound.
 */
package com.beldador.nothing.version2.shortvideo.compose;

import android.content.Context;
import android.widget.ImageView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.glide.GlideHelper;

public class ShortVideoImageAdapter extends BaseAdapter2<String, BaseAdapter2.CommonViewHolder> {
    /**
     * 图片所在目录
     */
    private String directory;
    
    public ShortVideoImageAdapter(Context context) {
        super(context);
    }
    
    public void setDirectory(String directory) {
        this.directory = directory;
    }
    
    @Override
    public void bindItem(CommonViewHolder holder, String imageName, int position) {
        ImageView imageView = holder.getImageView(R.id.item_image);
        // The path is the directory plus the name with no separator added, as in "/a/b/" +
        // "1.jpg".
        GlideHelper.getContextRequestManager(context)
                .load(directory + imageName)
                .applyRoundedCorners4()
                .fitCenter()
                .into(imageView);
    }
    
    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_short_video_image_list;
    }
}
