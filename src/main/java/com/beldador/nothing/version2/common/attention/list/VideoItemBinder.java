/*
 * Binds an AttentionVideoBean into the item_attention_video row and handles its like button
 * optimistically. isCollect 1 means liked and shows the filled icon. A tap flips the icon and
 * collectCount at once and disables the icon until addVideoCollectCount replies. On success
 * isCollect is updated; on failure the icon and count are restored. Cover taps go to
 * VideoItemListener with the row position, while comment and avatar taps open their screens
 * directly.
 */
package com.beldador.nothing.version2.common.attention.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.adapter.BaseAdapter2.CommonViewHolder;
import com.beldador.nothing.version2.common.delegate.ItemDelegate;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.instation.video.comment.VideoCommentActivity;
import com.taltato.common.module.bean.AttentionVideoBean;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.response.VideoDoLikeResponseDTO;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

public class VideoItemBinder implements ItemDelegate<AttentionVideoBean> {

    private Context context;

    /**
     * May be null, in which case a cover tap only logs the analytics event.
     */
    private VideoItemListener listener;

    public VideoItemBinder(Context context, VideoItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, final AttentionVideoBean data, final int position) {
        // A null bean returns without binding, leaving the recycled row's old content.
        if (data == null) {
            return;
        }
        if (StringUtils.isEmpty(data.getTitle())) {
            holder.setVisible(R.id.common_item_title_title, false);
        } else {
            holder.setVisible(R.id.common_item_title_title, true);
            holder.setText(R.id.common_item_title_title, data.getTitle());
        }
        // The like count shown in the praise slot is the bean's collectCount.
        holder.setText(R.id.common_item_bottom_praise_num, StringUtils.formatCount(data.getCollectCount()));
        holder.setVisible(R.id.common_item_bottom_pro_count, true);
        holder.setText(R.id.common_item_bottom_pro_count, StringUtils.formatCount(data.getProCount()));
        // Any value other than 1, including -1 and 0, shows the unliked icon.
        if (data.getIsCollect() == 1) {
            holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like_select);
        } else {
            holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like);
        }
        holder.findView(R.id.common_item_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to Activity, so the binder must be built with an Activity
                // context.
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }
                // The state is read from the bean at tap time, so the isCollect set by an earlier
                // successful request is used.
                updateLikeState(holder.getImageView(R.id.common_item_bottom_praise), (TextView) holder.findView(R.id.common_item_bottom_praise_num), data, data.getIsCollect());
            }
        });
        holder.findView(R.id.common_item_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "index_comment_button");
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }
                VideoCommentActivity.start((Activity) context, data.getId(), data.getBlogger().getHead().getUrl());
            }
        });
        // The comment count shows empty text when it is zero.
        holder.setText(R.id.common_item_bottom_comment, data.getCommCount() > 0 ? "" + data.getCommCount() : "");
        // Blogger, blogger head and picture are dereferenced without checks, so each must be
        // present.
        holder.loadImageCropped(R.id.common_item_title_header, data.getBlogger().getHead().getUrl());
        holder.setText(R.id.common_item_title_name, data.getBlogger().getName());
        holder.setText(R.id.common_item_title_time_tips, data.getShowTime());
        holder.loadImageCached(R.id.item_attention_video_cover, data.getPicture().getUrl());
        if (StringUtils.isEmpty(data.getBlogger().getDescription())) {
            holder.setVisible(R.id.common_item_title_user_desc, false);
        } else {
            holder.setVisible(R.id.common_item_title_user_desc, true);
            holder.setText(R.id.common_item_title_user_desc, data.getBlogger().getDescription());
        }
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), "" + data.getBlogger().getType());
        holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterBackActivity.start(context, data.getBlogger().getId(), "dynamic");
            }
        });
        // position is the value captured at bind time and is passed to the listener as the row
        // index.
        holder.findView(R.id.item_attention_video_cover).setOnClickListener(view -> {
            MobclickAgent.onEvent(context, "attention_video_or_article");
            if (listener != null) {
                listener.onVideoClick(position, data.getId());
            }
        });
    }

    /**
     * Changes the icon, count and enabled state on the passed views and the bean before the
     * request, then commits or rolls them back in the callback.
     */
    private void updateLikeState(ImageView likeImg, TextView tvPraiseNum, AttentionVideoBean mv, int state) {
        // The icon stays disabled while a request is pending, so a second tap waits for its reply.
        if (!likeImg.isEnabled()) {
            return;
        }
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        // state -1: not liked yet, so this click likes the video
        if (state == -1) {
            dto.setFlag("1");
            ScaleAnimator.pulseAndSetImage(likeImg, R.drawable.iv_other_like_select);
            mv.setCollectCount(mv.getCollectCount() + 1);
            likeImg.setEnabled(false);
        } else {
            dto.setFlag("-1");
            likeImg.setImageResource(R.drawable.iv_other_like);
            mv.setCollectCount(mv.getCollectCount() - 1);
            likeImg.setEnabled(false);
        }
        // The count text is updated before the request is sent.
        tvPraiseNum.setText(StringUtils.formatCount(mv.getCollectCount()));
        dto.setVideoId(mv.getId());
        HttpUtils.request(HttpUtils.getApiService().addVideoCollectCount(dto), new HttpUtils.ResponseCallback<VideoDoLikeResponseDTO>() {

            @Override
            public void onSuccess(VideoDoLikeResponseDTO dto) {
                // On success the icon is enabled again and isCollect becomes the opposite of
                // state: 1 becomes -1, otherwise 1.
                likeImg.setEnabled(true);
                if (state == 1) {
                    mv.setIsCollect(-1);
                } else {
                    mv.setIsCollect(1);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                likeImg.setEnabled(true);
                // On failure the icon and count are restored from state: a like that took 10 to 11
                // goes back to 10. isCollect is left unchanged, so the next tap repeats the same
                // action.
                likeImg.setImageResource(state == 1 ? R.drawable.iv_other_like_select : R.drawable.iv_other_like);
                mv.setCollectCount(state == -1 ? mv.getCollectCount() - 1 : mv.getCollectCount() + 1);
                tvPraiseNum.setText(StringUtils.formatCount(mv.getCollectCount()));
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_attention_video;
    }

    /**
     * Lets the owner open a video's detail screen with the tapped row position.
     */
    public interface VideoItemListener {

        void onVideoClick(int position, String id);
    }
}
