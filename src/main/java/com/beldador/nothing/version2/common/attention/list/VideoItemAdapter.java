/*
 * Binds one short-video entry of the attention list into a row: the author header, title, time, a
 * cover sized to two thirds of the screen width minus 91 dp, and comment and praise counts with a
 * fixed label at zero or below. Taps on the header, the comment button and the row open the
 * profile, the comment list and the play list. Praise taps toggle the like through the API. The
 * icon changes before the request, but the stored flag and count change only in onSuccess.
 */
package com.beldador.nothing.version2.common.attention.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.common.delegate.ItemDelegate;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.shortvideo.comment.VideoCommentListActivity;
import com.beldador.nothing.version2.shortvideo.playlist.PlayListActivity;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.request.VideoPraiseRequestDTO;
import com.taltato.common.module.response.ShortVideoListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;

import io.reactivex.disposables.Disposable;

/**
 * Every item type gets the same layout from getItemLayoutId.
 */
public class VideoItemAdapter implements ItemDelegate<ShortVideoListResponseDTO.ShortVideoList> {

    /**
     * Cast to Activity for login checks and the comment-screen transition, so it must be an
     * Activity.
     */
    private Context context;

    public VideoItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null bean leaves the row untouched; bean.getUser() is used without a check.
     */
    @Override
    public void convert(BaseAdapter2.CommonViewHolder holder, final ShortVideoListResponseDTO.ShortVideoList bean, int position) {
        if (bean == null) {
            return;
        }

        final User user = bean.getUser();

        holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(user.getDescription()));
        holder.setText(R.id.common_item_title_user_desc, user.getDescription());
        holder.loadHeadImage(R.id.common_item_title_header, user.getHead());
        holder.setText(R.id.common_item_title_name, user.getName());
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), user.getType() + "");

        holder.setVisible(R.id.common_item_title_title, !StringUtils.isEmpty(bean.getTitle()));
        holder.setText(R.id.common_item_title_title, bean.getTitle());

        holder.setText(R.id.common_item_title_time_tips, bean.getShowTime());

        // Only the width is computed here; the height wraps the cover.
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.item_attention_video_cover_layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(91.0F)) / 3 * 2;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        layout.setLayoutParams(layoutParams);

        holder.loadPictureThumbnail(R.id.item_attention_video_discuss_cover, bean.getPicture());

        holder.setText(R.id.item_attention_video_bottom_comment, bean.getCommNum() <= 0 ? "评论" : StringUtils.formatCount(bean.getCommNum()));
        holder.setText(R.id.item_attention_video_bottom_praise_num, bean.getPraiseNum() <= 0 ? "赞" : StringUtils.formatCount(bean.getPraiseNum()));


        final ImageView praiseIcon = (ImageView) holder.findView(R.id.item_attention_video_bottom_praise);
        praiseIcon.setImageResource(bean.isPraise() ? R.drawable.iv_other_like_select : R.drawable.iv_other_like);

        // Login is checked on each tap, but the icon is never disabled, so quick repeated taps can
        // send several requests before onSuccess settles the state.
        holder.findView(R.id.item_attention_video_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }

                praise(praiseIcon, (TextView) holder.findView(R.id.item_attention_video_bottom_praise_num), bean);
            }
        });

        holder.findView(R.id.item_attention_video_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }

                VideoCommentListActivity.start(context, bean.getId(), "dynamic");
                ((Activity) context).overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
            }
        });

        // Taps on this root view open the play list at this video's id, except where a child with
        // its own listener takes the tap.
        holder.findView(R.id.item_attention_short_video_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListActivity.start(context, bean.getId(), 0, false, "dynamic");
            }
        });

        holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterBackActivity.start(context, user.getId(), "dynamic");
            }
        });

    }

    /**
     * target is the state the bean should reach. The request flag is -1 to remove a praise and 1
     * to add one, both read from the flag before any change.
     */
    private void praise(final ImageView praiseIcon, final TextView countView, final ShortVideoListResponseDTO.ShortVideoList bean) {
        VideoPraiseRequestDTO dto = new VideoPraiseRequestDTO();
        dto.setBizId(bean.getId());
        final boolean target = !bean.isPraise();
        dto.setFlag(bean.isPraise() ? -1 : 1);
        dto.setEventCode("dynamic" + "-" + "praise");

        if (!bean.isPraise()) {
            ScaleAnimator.pulseAndSetImage(praiseIcon, R.drawable.iv_other_like_select);
        } else {
            praiseIcon.setImageResource(R.drawable.iv_other_like);
        }

        HttpUtils.request(HttpUtils.getApiService().praiseVideo(dto), new HttpUtils.ResponseCallback<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object value) {
                // Example: a video not yet praised with 3 likes gets two quick taps. Both send
                // flag 1 with target true, since the flag has not changed yet. The first success
                // sets it true and shows 4; the second finds it already true and returns, so the
                // count rises once.
                if (bean.isPraise() == target) {
                    return;
                }
                bean.setPraise(target);
                bean.setPraiseNum(bean.isPraise() ? bean.getPraiseNum() + 1 : bean.getPraiseNum() - 1);
                // A count that falls to 0 shows the fixed label again, as in convert.
                countView.setText(bean.getPraiseNum() <= 0 ? "赞" : StringUtils.formatCount(bean.getPraiseNum()));
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // Only the message is shown; the bean's flag and count keep their values from
                // before the request.
                ToastUtils.showMessage(errMsg);
            }
        });
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_attention_short_video;
    }
}
