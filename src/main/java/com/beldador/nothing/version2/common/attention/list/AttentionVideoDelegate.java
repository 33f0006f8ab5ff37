/*
 * Binds one video entry from a followed blogger into a list row and wires up its taps. convert
 * fills in the title, counts, blogger avatar, name, description, cover and verified badge from the
 * bean, then attaches click handlers: the like button goes through updateLikeState, the like and
 * comment buttons require login, the avatar opens the blogger's page, and a tap on the card body
 * is passed to the OnAttentionItemListener. The bean holds the like state and like count, so
 * updateLikeState changes the bean and later binds of the same bean show the new values.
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
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.common.delegate.ItemDelegate;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.instation.video.comment.VideoCommentActivity;
import com.taltato.common.module.bean.AttentionVideoBean;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.response.VideoDoLikeResponseDTO;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

public class AttentionVideoDelegate implements ItemDelegate<AttentionVideoBean>{

    /**
     * Cast to Activity by the login checks and by the comment screen launch, so it has to be an
     * Activity whenever those clicks can fire.
     */
    private Context context;
    private OnAttentionItemListener listener;

    public AttentionVideoDelegate(Context context,OnAttentionItemListener listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(BaseAdapter2.CommonViewHolder holder, final AttentionVideoBean t, final int position) {

        // A null item returns before any view is touched, leaving the row as it was last bound.
        if(t==null){
            return;
        }

        // An empty title hides the description view instead of showing a blank line.
        if(StringUtils.isEmpty(t.getTitle())){
            holder.setVisible(R.id.item_attention_article_desc,false);
        }else {
            holder.setVisible(R.id.item_attention_article_desc,true);
            holder.setText(R.id.item_attention_article_desc,t.getTitle());
        }

        //绑定点赞
        holder.setText(R.id.common_item_bottom_praise_num,StringUtils.formatCount(t.getCollectCount()));

        holder.setVisible(R.id.common_item_bottom_pro_count,true);
        holder.setText(R.id.common_item_bottom_pro_count,StringUtils.formatCount(t.getProCount()));

        // An isCollect of 1 draws the liked icon; any other value draws the unliked one.
        if (t.getIsCollect() == 1) {
            holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like_select);
        } else {
            holder.getImageView(R.id.common_item_bottom_praise).setImageResource(R.drawable.iv_other_like);
        }

        holder.getView(R.id.common_item_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns when checkLogin reports false, so a logged-out tap never changes the
                // like state.
                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }

                // The flag is the bean's isCollect read at click time, not at bind time, so a tap
                // after a successful toggle sends the opposite request.
                updateLikeState(holder.getImageView(R.id.common_item_bottom_praise),(TextView) holder.getView(R.id.common_item_bottom_praise_num),t,t.getIsCollect());
            }
        });

        holder.getView(R.id.common_item_bottom_msg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The analytics event is logged before the login check, so taps by logged-out
                // users are counted too.
                MobclickAgent.onEvent(context,"index_comment_button");

                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }

                // Opens the comment screen with the video id and the blogger's avatar url;
                // getBlogger and getHead must be non-null here, as they must be in the rest of
                // convert.
                VideoCommentActivity.start((Activity) context,t.getId(),t.getBlogger().getHead().getUrl());

            }
        });
        // A comment count of 0 or less leaves the label empty instead of showing 0.
        holder.setText(R.id.common_item_bottom_comment,t.getCommCount()>0?t.getCommCount()+"":"");
        holder.loadImageIfChanged(R.id.item_attention_article_title_header,t.getBlogger().getHead().getUrl());
        holder.setText(R.id.item_attention_article_user,t.getBlogger().getName());
        holder.setText(R.id.item_attention_article_time_tips,t.getShowTime());
        String advertSpeak = t.getBlogger().getDescription();
        // The description is hidden when empty, but its text is still set, which replaces any
        // earlier value in the view.
        holder.setVisible(R.id.item_attention_article_user_desc,!StringUtils.isEmpty(advertSpeak));
        holder.setText(R.id.item_attention_article_user_desc,advertSpeak);
        holder.loadImage(R.id.item_attention_article_cover, t.getPicture().getUrl());
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.item_attention_article_auth),t.getBlogger().getType()+"");

        holder.getView(R.id.item_attention_article_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterBackActivity.start(context,t.getBlogger().getId(),"dynamic");
            }
        });

        holder.getView(R.id.item_attention_article_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(context,"attention_video_or_article");

                if(listener!=null){
                    // The position passed is the one captured when this row was bound.
                    listener.onItemClick2(position,t.getId());
                }
            }
        });

    }

    /**
     * 点赞，取消点赞
     */
    private void updateLikeState(final ImageView imageView, final TextView count, final AttentionVideoBean t, final int flag){

        // A flag of -1 takes the like branch and sends "1"; any other value takes the unlike
        // branch and sends "-1". In both branches the icon and the count change at once, before
        // the server answers, and the icon stays disabled until onSuccess. For example, isCollect
        // -1 with a count of 9 shows 10 right away, and isCollect becomes 1 only once the request
        // succeeds.
        InstationVideoRequestDTO dto = new InstationVideoRequestDTO();
        if(flag == -1){
            dto.setFlag("1");
            ScaleAnimator.pulseAndSetImage(imageView, R.drawable.iv_other_like_select);
            t.setCollectCount(t.getCollectCount() + 1);
            imageView.setEnabled(false);
        }else {
            dto.setFlag("-1");
            imageView.setImageResource(R.drawable.iv_other_like);
            t.setCollectCount(t.getCollectCount() - 1);
            imageView.setEnabled(false);
        }
        // Uses the same formatCount display as convert, so the label matches what a rebind would
        // show.
        count.setText(StringUtils.formatCount(t.getCollectCount()));

        dto.setVideoId(t.getId());
        HttpUtils.request(HttpUtils.getApiService().addVideoCollectCount(dto), new HttpUtils.ResponseCallback<VideoDoLikeResponseDTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(VideoDoLikeResponseDTO data) {
                imageView.setEnabled(true);
                // isCollect flips only on success: a flag of 1 becomes -1 and any other flag
                // becomes 1, so the next tap takes the opposite branch.
                if(flag==1){
                    t.setIsCollect(-1);
                }else {
                    t.setIsCollect(1);
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Every view type gets the same layout, and the viewType argument is not used.
        return R.layout.item_attention_article;
    }

    /**
     * 视频文章条目点击
     */
    public interface OnAttentionItemListener{
        /**
         * Called when the card body is tapped, with the row position and the video id.
         */
        void onItemClick2(int position,String uuid);
    }
}
