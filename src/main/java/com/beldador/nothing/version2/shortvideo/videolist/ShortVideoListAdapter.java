/*
 * Binds each short video into a grid cell: cover, title, play count and like count. When the item
 * has a user, it also shows the author's avatar and name and sets a cover click handler that
 * reports the position to the registered listener. BaseAdapter2 supplies the context and the view
 * holder, and inflates the layout named by getLayoutRes. The fragment registers itself as the
 * listener.
 */
package com.beldador.nothing.version2.shortvideo.videolist;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.ShortVideoListResponseDTO;
import com.taltato.common.util.StringUtils;

/**
 * 短视频list
 */
public class ShortVideoListAdapter extends BaseAdapter2<ShortVideoListResponseDTO.ShortVideoList, BaseAdapter2.CommonViewHolder> {
    /**
     * Optional; while it is null, cover clicks do nothing.
     */
    private OnItemClickListener listener;

    public ShortVideoListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(final CommonViewHolder holder, ShortVideoListResponseDTO.ShortVideoList item, final int position) {
        holder.loadPictureThumbnail(R.id.item_short_video_cover, item.getPicture());
        holder.setText(R.id.item_video_title, item.getTitle());
        // Counts go through StringUtils.formatCount before the unit text is appended.
        holder.setText(R.id.item_video_look_num, StringUtils.formatCount(item.getLookNum()) + "次播放");
        holder.setText(R.id.item_video_praise_num, StringUtils.formatCount(item.getPraiseNum()) + "赞");

        User user = item.getUser();
        // Holders are recycled, so this branch clears the avatar request, blanks the name and
        // drops the cover listener; without it a previous item's avatar, name or click target
        // would show here. Because it returns early, items with no user cannot be clicked.
        if (user == null){
            GlideHelper.getRequestManager(context).clear(holder.getImageView(R.id.item_video_user_header));
            holder.setText(R.id.item_video_user_name, "");
            holder.findView(R.id.item_short_video_cover).setOnClickListener(null);
            return;
        }
        holder.loadHeadImage(R.id.item_video_user_header, user.getHead());
        holder.setText(R.id.item_video_user_name, user.getName());

        // The lambda captures the position given to this bind call and passes it on as is.
        holder.findView(R.id.item_short_video_cover).setOnClickListener(view -> {
           if (listener != null){
               listener.onItemClick(position);
           }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_short_video;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
