/*
 * Binds one mixed feed list where each item's numeric type picks what is shown. Types 9 and 10 are
 * video or article cards, 1 is a match card and 11 is a topic card. getItemViewType turns the data
 * type into view type 0, 1 or 2, getLayoutRes turns that back into a layout, and bindItem
 * dispatches on the data type again to fill it. Match cards also carry a praise toggle: the count
 * and icon on the card's data object change at once, and the server result then either keeps or
 * undoes the change. Taps on a match card are reported to an optional OnItemClickListener with the
 * position and dynamic id.
 */
package com.beldador.nothing.version2.common.choiceness;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.PraiseRequestDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.TimeFormatUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.instation.video.ArticleActivity;
import com.beldador.nothing.version2.instation.video.InstationVideoActivity;
import com.beldador.nothing.widget.MaskImageView;
import com.taltato.common.module.bean.AttentionVideoBean;
import com.taltato.common.module.bean.TopicBean;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 精选数据列表
 */
public class ChoicenessListAdapter extends BaseAdapter2<AttentionResponseDTO.AttentionContent, BaseAdapter2.CommonViewHolder> {
    private static final String TAG = "ChoicenessListAdapter";

    /**
     * Optional. When it is null, tapping a match card only logs the analytics event.
     */
    private OnItemClickListener itemClickListener;

    public ChoicenessListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, AttentionResponseDTO.AttentionContent item, int position) {
        // All three parts are read for every item, but only the one that matches the type is used.
        // Items of any other type get no binding at all.
        AttentionVideoBean video = item.getVideo();
        AttentionResponseDTO.AttentionContent.DynamicBean dynamic = item.getDynamic();
        TopicBean topic = item.getData();
        int type = item.getType();
        if (type == 9 || type == 10){
            // 视频图文
            bindVideo(holder, video, item.getVideo().getType(), item.getVideo().getId());
        }else if(type == 1){
            // 速配
            bindMatch(holder, dynamic, position);
        }else if(type == 11){
            // 话题
            bindTopic(holder, topic);
        }
    }

    private void bindMatch(CommonViewHolder holder, final AttentionResponseDTO.AttentionContent.DynamicBean dynamic, final int position){
        // The cast comes before the division, so a 400 wide by 600 high picture gives 1.5 rather
        // than the integer result 1.
        float widthHeight = (float) dynamic.getMatch().getPicture().getHeight() / dynamic.getMatch().getPicture().getWidth();
        ImageView cover = holder.getImageView(R.id.item_choice_match_cover);
        ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) cover.getLayoutParams();
        // The card is half the screen width less 15dp. For example, on a 1080px screen where 15dp
        // is 45px, w = 540 - 45 = 495, and with a ratio of 1.5 the height is (int) 742.5 = 742.
        float w = DisplayUtils.getScreenWidth(context) / 2 - DisplayUtils.dpToPx(15.0F);
        int coverWidth = (int) w;
        int coverHeight = (int) (w * widthHeight);
        mParams.width = coverWidth;
        mParams.height = coverHeight;
        // The cover size is fixed before the image loads, so the card keeps the picture's aspect
        // ratio whatever the loaded bitmap turns out to be.
        cover.setLayoutParams(mParams);

        // 加载图片
        holder.loadPictureImage(R.id.item_choice_match_cover, dynamic.getMatch().getPicture());
        holder.setText(R.id.item_choice_match_like_num, StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
        // The description view is hidden when the text is empty, so an empty description takes no
        // room.
        holder.setVisible(R.id.item_choice_match_desc, !StringUtils.isEmpty(dynamic.getMatch().getDescription()));
        holder.setText(R.id.item_choice_match_desc, dynamic.getMatch().getDescription());
        holder.setText(R.id.item_choice_match_user, dynamic.getMatch().getUser().getName());
        holder.loadHeadImage(R.id.item_choice_match_header, dynamic.getMatch().getUser().getHead());
        holder.findView(R.id.item_choice_match_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile with "dynamic" as the source tag.
                PersonCenterBackActivity.start(context, dynamic.getMatch().getUser().getId(), "dynamic");
            }
        });
        // The icon is taken from the stored isPraise flag. A card rebound after a praise therefore
        // shows the state the request left behind.
        holder.setImageResource(R.id.item_choice_match_like, dynamic.getMatch().getIsPraise() ? R.drawable.iv_sm_like_select : R.drawable.iv_sm_like);
        holder.findView(R.id.item_choice_match_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent even when no listener is set.
                MobclickAgent.onEvent(context, "choice_match");
                if (itemClickListener != null){
                    itemClickListener.onItemClick(position, dynamic.getId());
                }
            }
        });
        holder.findView(R.id.item_choice_match_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity. When the login check
                // fails, nothing changes.
                if (!MyApplication.checkLogin((Activity) context)){
                    return;
                }
                // The choice between praise and unpraise follows the data flag, not the icon.
                // Views are looked up from the holder at tap time and handed to the request so its
                // callbacks can update them.
                if (dynamic.getMatch().getIsPraise()) {
                    unpraise(holder.getImageView(R.id.item_choice_match_like),
                            (TextView) holder.findView(R.id.item_choice_match_like_num),
                            dynamic.getId(),
                            dynamic,
                            position);
                }else{
                    praise(holder.getImageView(R.id.item_choice_match_like),
                            (TextView) holder.findView(R.id.item_choice_match_like_num),
                            dynamic.getId(),
                            dynamic,
                            position);
                }
            }
        });
    }

    private void bindVideo(CommonViewHolder holder, final AttentionVideoBean video, final int type, final String articleId){
        holder.loadImageIfChangedSized(R.id.common_video_item_header, video.getBlogger().getHead().getUrl(), 1);
        // 标题
        holder.setText(R.id.common_video_item_title, video.getTitle());
        holder.setText(R.id.common_video_item_user_name, video.getBlogger().getName());

        holder.loadImageCached(R.id.item_choice_video_view_cover, video.getPicture().getUrl());

        // String concatenation turns the numeric count into text.
        holder.setText(R.id.item_choice_video_view_pro_num, video.getProCount()+"");
        // 加认证
        ImageView authState = holder.getImageView(R.id.common_video_item_auth);
        // The blogger type is passed as a string, and ViewUtil picks the verified icon from it.
        ViewUtil.setVerifiedIcon(authState, video.getBlogger().getType() + "");

        // 加标签
        List<String> labels = video.getBlogger().getTagList();
        FlexboxLayout labelLayout = (FlexboxLayout) holder.findView(R.id.common_video_item_flex_layout);
        ViewUtil.addLabels(context, labelLayout, labels);

        // 加入视频时长
        if(type == 1){
            holder.setVisible(R.id.item_choice_video_view_duration, true);
            holder.setVisible(R.id.item_choice_video_play_iv, true);
            holder.setText(R.id.item_choice_video_view_duration, TimeFormatUtil.formatMinutesSecondsShort(video.getVideoLength()* 1000L));
        }else{
            // Both views are hidden explicitly because a holder that last showed a video card may
            // be reused for an article.
            holder.setVisible(R.id.item_choice_video_view_duration, false);
            holder.setVisible(R.id.item_choice_video_play_iv, false);
        }

        // 视频封面点击
        holder.findView(R.id.item_choice_video_view_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "choice_video_or_article");
                if (type == 1) {
                    InstationVideoActivity.start(context, video.getId());
                } else {
                    ArticleActivity.start(context, articleId);
                }
            }
        });

        // 点击头像进入博主页
        holder.findView(R.id.common_video_item_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterBackActivity.start(context, video.getBlogger().getId(), "dynamic");
            }
        });
        // 点击标题 进入视频或文章详情
        holder.findView(R.id.common_video_item_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "choice_video_or_article");
                // 1：视频 其他：文章
                if (type == 1) {
                    InstationVideoActivity.start(context, video.getId());
                } else {
                    ArticleActivity.start(context, articleId);
                }
            }
        });
    }

    private void bindTopic(CommonViewHolder holder, final TopicBean topic){
        // 话题
        holder.setText(R.id.item_choice_topic_title, topic.getName());
        // The second line of the topic card is filled from the topic's getContext value.
        holder.setText(R.id.item_choice_topic_join_num, topic.getContext());
        MaskImageView cover = (MaskImageView) holder.getImageView(R.id.item_choice_topic_cover);
        // Without a picture, the cover keeps whatever layout size it already had. Otherwise the
        // same half-screen width and height-over-width ratio used for match cards is applied.
        if (topic.getPicture() != null){
            float widthHeight = (float) topic.getPicture().getHeight() / topic.getPicture().getWidth();
            ConstraintLayout.LayoutParams mParams = (ConstraintLayout.LayoutParams) cover.getLayoutParams();
            float w = DisplayUtils.getScreenWidth(context) / 2 - DisplayUtils.dpToPx(15.0F);
            int coverWidth = (int) w;
            int coverHeight = (int) (w * widthHeight);
            mParams.width = coverWidth;
            mParams.height = coverHeight;
            cover.setLayoutParams(mParams);
        }

        if (topic.getPicture() != null){
            String url = topic.getPicture().getUrl();
            // URLs ending in ".gif" go through loadImageVariant. Every other picture uses the
            // thumbnail loader.
            if (url != null && url.endsWith(".gif")){
                holder.loadImageVariant(R.id.item_choice_topic_cover, url);
            }else {
                holder.loadPictureThumbnail(R.id.item_choice_topic_cover, topic.getPicture());
            }
            // The rgb string must be in a form Color.parseColor accepts, such as "#RRGGBB", or it
            // throws IllegalArgumentException. When it is empty, no mask colour is set.
            if (!StringUtils.isEmpty(topic.getPicture().getRgb())){
                cover.setMaskColor(Color.parseColor(topic.getPicture().getRgb()));
            }
        }

        holder.findView(R.id.item_choice_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Where the tap leads is decided entirely by the topic's Android client data,
                // passed to startByJson.
                StartActivityUtil.startByJson(context, topic.getClientDataForAndroid());
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        // View type 1 maps to the match layout and 2 to the topic layout. Every other value,
        // including 0 and the -1 returned for empty lists or unknown types, uses the video layout.
        if(viewType == 1){
            return R.layout.item_choice_match;
        }else if(viewType == 2){
            return R.layout.item_choice_topic;
        }else{
            // 视频图文
            return R.layout.item_choice_video_view;
        }
    }

    /**
     * 点赞
     */
    private void praise(final ImageView likeIcon,
                        final TextView likeNum,
                        String dynamicId,
                        final AttentionResponseDTO.AttentionContent.DynamicBean dynamic,
                        final int position){
        // Both praise and unpraise send this same analytics event.
        MobclickAgent.onEvent(context, "index_like_button");
        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(dynamicId);
        // The event code sent is "dynamic-praise".
        dto.setEventCode("dynamic" + "-" + "praise");
        // Optimistic update: icon, count and disabled state change before the request. Only a "1"
        // response records the praise. Any other result, or none, puts the count and icon back,
        // and the icon is enabled again when the request ends.
        ScaleAnimator.pulseAndSetImage(likeIcon,R.drawable.iv_sm_like_select);
        // Worked case: a count of 10 shows 11 straight away. If the server answers "1", isPraise
        // becomes true and 11 stays. On any other code, onFinish takes it back to 10 with the
        // plain icon.
        dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() + 1);
        likeNum.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
        likeIcon.setEnabled(false);


        HttpUtils.postEntity(context, ServerConfig.praiseDynamicUrl, HttpUtils.toJsonEntity(dto),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String data) {
                        if (code.equals("1")) {
                            dynamic.getMatch().setIsPraise(true);
                        }
                    }
                }, new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        // isPraise was false when praise began, so it is still false here unless
                        // the server confirmed the praise.
                        if (!dynamic.getMatch().getIsPraise()) {
                            dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() - 1);
                            likeNum.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
                            likeIcon.setImageResource(R.drawable.iv_sm_like);
                        }
                        likeIcon.setEnabled(true);
                    }
                });
    }


    /**
     * 取消点赞
     */
    private void unpraise(final ImageView likeIcon,
                          final TextView likeNum,
                          String dynamicId,
                          final AttentionResponseDTO.AttentionContent.DynamicBean dynamic,
                          final int position){
        // Unlike praise, this request sets only the id.
        MobclickAgent.onEvent(context, "index_like_button");
        PraiseRequestDTO dto = new PraiseRequestDTO();
        dto.setId(dynamicId);
        likeIcon.setImageResource(R.drawable.iv_sm_like);
        // Worked case: 11 drops to 10 at once. A "1" response clears isPraise and 10 stays.
        // Otherwise isPraise is still true, so onFinish restores 11 and the selected icon.
        dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() - 1);
        likeNum.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
        likeIcon.setEnabled(false);

        HttpUtils.postEntity(context, ServerConfig.cancelPraiseDynamicUrl, HttpUtils.toJsonEntity(dto),
                new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String code, String msg, String data) {
                        if (code.equals("1")) {
                            dynamic.getMatch().setIsPraise(false);
                        }
                    }
                }, new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        // isPraise was true when unpraise began, so it is still true here unless
                        // the server confirmed the removal.
                        if (dynamic.getMatch().getIsPraise()) {
                            dynamic.getMatch().setPraiseCount(dynamic.getMatch().getPraiseCount() + 1);
                            likeNum.setText(StringUtils.formatCount(dynamic.getMatch().getPraiseCount()));
                            likeIcon.setImageResource(R.drawable.iv_sm_like_select);
                        }
                        likeIcon.setEnabled(true);
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or missing list, or any data type other than 9, 10, 1 or 11, gives -1.
        if(getItems() != null && items.size() > 0){
            int type = getItems().get(position).getType();
            if(type == 9 || type == 10){
                return 0;
            }else if(type == 1){
                return 1;
            }else if(type == 11){
                return 2;
            }
        }
        return -1;
    }

    /**
     * Receives the adapter position of the tapped match card and the id of its dynamic.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, String dynamicId);
    }

}
