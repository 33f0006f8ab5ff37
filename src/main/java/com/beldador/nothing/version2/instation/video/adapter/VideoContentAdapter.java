/*
 * Binds a single header row for a video: its title, blogger name and description, avatar, verified
 * icon and follow button. The data comes from videoDetail, which setVideoDetail sets. The
 * following flag and the login state decide how the button looks and whether it is enabled.
 * Content views are filled only on the first bind of a holder, while the follow button is
 * refreshed on every bind. A tap on the button posts an event on the default EventBus rather than
 * acting here.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.taltato.common.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频内容
 */

public class VideoContentAdapter extends BaseRecyclerAdapter<VideoDetailResponseDTO, BaseRecyclerAdapter.ViewHolder> {

    /**
     * Source for every bound view; until it is set, bindItem returns without touching the holder.
     */
    private VideoDetailResponseDTO videoDetail;

    /**
     * Cleared after the first full bind. Later rebinds of the same holder from setFollowing or
     * setVideoDetail refresh only the follow button.
     */
    private boolean needBind = true;

    /**
     * Holder that received the last full bind; a different holder still gets a full bind after
     * needBind is cleared.
     */
    private ViewHolder boundHolder;

    /**
     * Chooses the follow button's text, text color and background; false gives the unfollowed
     * style.
     */
    private boolean following = false;

    public VideoContentAdapter(Context context) {
        super(context);
    }

    /**
     * 设置关注状态
     */
    public void setFollowing(boolean following) {
        this.following = following;
        notifyDataSetChanged();
    }

    public void setVideoDetail(VideoDetailResponseDTO videoDetail) {
        this.videoDetail = videoDetail;
        notifyDataSetChanged();
    }


    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.activity_video_content;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row. bindItem reads videoDetail and ignores the item
        // argument.
        return 1;
    }

    @Override
    public void bindItem(ViewHolder holder, VideoDetailResponseDTO item, int position) {

        // Nothing is bound before setVideoDetail; the notifyDataSetChanged in that setter triggers
        // the bind once data exists.
        if (videoDetail == null) return;

        if (following) {
            holder.setText(R.id.attention_btn, "已关注");
            holder.setTextColor(R.id.attention_btn, R.color.white);
            holder.setBackgroundResource(R.id.attention_btn, R.drawable.bg_btn_cancel_attention);
        } else {
            holder.setText(R.id.attention_btn, "关注");
            holder.setTextColor(R.id.attention_btn, R.color.C8);
            holder.setBackgroundResource(R.id.attention_btn, R.drawable.bg_btn_attention);
        }

        // Logged-out users see the button but cannot tap it.
        if (MyApplication.isUserLoggedIn(context)) {
            holder.setEnabled(R.id.attention_btn, true);
        } else {
            holder.setEnabled(R.id.attention_btn, false);
        }

        // 内容部分只绑定一次
        if (!needBind && holder == boundHolder)
            return;

        needBind = false;
        boundHolder = holder;

        holder.setText(R.id.tv_video_title, videoDetail.getTitle());

        holder.setText(R.id.video_content_blogger_name, videoDetail.getBlogger().getName());
        holder.setText(R.id.video_content_blogger_desc, videoDetail.getBlogger().getDescription());

        holder.loadImage(R.id.blogger_header_iv, videoDetail.getBlogger().getHead().getUrl());

        // The listener is attached only on a full bind; the posted event carries type EVENT_VIDEO
        // and the button's view id.
        holder.findView(R.id.attention_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoEventBean videoEventBean = new VideoEventBean();
                videoEventBean.setViewId(R.id.attention_btn);
                DataEvent dataEvent = new DataEvent();
                dataEvent.type = "EVENT_VIDEO";
                dataEvent.data = videoEventBean;
                EventBus.getDefault().post(dataEvent);
            }
        });

        // The blogger type is passed in its string form, so type 1 becomes "1".
        ViewUtil.setVerifiedIcon(holder.findView(R.id.auth_iv), videoDetail.getBlogger().getType() + "");

    }
}
