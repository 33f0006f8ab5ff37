/*
 * Binds one topic comment entry, posted by a user under a topic, into a list row and handles its
 * taps. convert fills in the author header, summary, and collect and comment counts, then chooses
 * the picture binding by how many pictures there are: exactly one goes to bindOnePicture, and any
 * other count goes to bindThreePictures. Collecting and opening an item are handed to the
 * OnTopicItemListener. Liking is done here by likeTopic and unlikeTopic, which call the server and
 * change the bean and the captured views only when the call succeeds. getItemLayoutId maps view
 * types 11 and 12 to the one-picture and three-picture layouts.
 */
package com.beldador.nothing.version2.common.attention.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.common.delegate.ItemDelegate;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.topic.detail.TopicDetailCommentActivity;
import com.beldador.nothing.version2.topic.topic.TopicActivity;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class TopicCommentDelegate implements ItemDelegate<TopicCommentBean>{

    /**
     * Cast to Activity for the login checks, so it has to be an Activity whenever those clicks can
     * happen.
     */
    private Context context;
    private OnTopicItemListener listener;

    /**
     * onItemClick fires from the summary and from either picture area, with the row position,
     * topic id and comment id; onCollectClick2 fires from the collect button after the login check
     * and leaves the collect state to the listener.
     */
    public interface OnTopicItemListener{
        void onItemClick(int position,String topicId,String topicCommentId);
        void onCollectClick2(int position,String topicCommentId);
    }

    public TopicCommentDelegate(Context context,OnTopicItemListener listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(BaseAdapter2.CommonViewHolder holder, final TopicCommentBean t, final int position) {

        // A null item returns before any view is touched, leaving the row as it was last bound.
        if(t==null){
            return;
        }

        // The user must be non-null, since its fields fill the header and the avatar click handler
        // captures it.
        User user = t.getUser();
        holder.loadHeadImage(R.id.common_item_title_header,user.getHead());
        holder.setText(R.id.common_item_title_name,user.getName());
        String advertSpeak = user.getDescription();
        holder.setVisible(R.id.common_item_title_user_desc,!StringUtils.isEmpty(advertSpeak));
        holder.setText(R.id.common_item_title_user_desc,advertSpeak);
        // The tag view is hidden on every topic comment row.
        holder.setVisible(R.id.common_item_tag,false);
        holder.setText(R.id.common_item_title_time_tips,t.getShowTime());
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img),user.getType()+"");

        //设置标题

        holder.setVisible(R.id.common_item_title_title,!StringUtils.isEmpty(t.getSummary()));

        //收藏
        boolean collectFlag = t.getHasCollect() > 0;
        // A hasCollect above 0 counts as collected; a collect count of 0 or less shows an empty
        // label.
        holder.setImageResource(R.id.common_item_topic_bottom_collect,collectFlag ? R.drawable.home_starred_btn : R.drawable.home_star_btn);
        holder.setText(R.id.common_item_topic_bottom_collect_tv, t.getCollectCount() > 0 ? t.getCollectCount()+"" : "");
        holder.getView(R.id.common_item_topic_bottom_collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }

                // This delegate changes neither the collect icon nor the count here; only the
                // listener is told.
                if(listener!=null){
                    listener.onCollectClick2(position,t.getId());
                }

            }
        });

        //评论
        holder.getView(R.id.item_topic_bottom_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }
                // Opens the comment screen for this comment, passing "dynamic" as the page the
                // user came from.
                TopicDetailCommentActivity.startWithFromPage(context,t.getId(), "dynamic");
            }
        });

        holder.getView(R.id.common_item_title_title).setOnClickListener((v)->{
            if (listener != null) listener.onItemClick(position,t.getTopicId(),t.getId());
        });
        // The summary's visibility was already set from whether it is empty, so an empty summary
        // is set here but stays hidden.
        holder.setText(R.id.common_item_title_title,t.getSummary());

        int count = t.getCommentCount();
        holder.setText(R.id.item_topic_bottom_comment,count == 0?"":count+"");

        // The inline comment list is hidden on every row.
        holder.setVisible(R.id.item_topic_bottom_comment_list ,false);

        //绑定图片资源
        List<PictureInfo> list = t.getPicList();
        // A null picture list counts as zero pictures.
        int pictureSize = t.getPicList() != null ? t.getPicList().size() : 0;

        // Only a count of exactly 1 takes the single-picture branch; a count of 0, 2 or more goes
        // to bindThreePictures, which hides its picture area when there are none. The view ids in
        // each branch are named after the layouts that getItemLayoutId returns for view types 11
        // and 12.
        if(pictureSize == 1){

            bindOnePicture(holder,list.get(0),t.getId(),t.getTopicId(),position);
            holder.setVisible(R.id.item_one_topic_comment_name,!StringUtils.isEmpty(t.getTopicName()));
            holder.setText(R.id.item_one_topic_comment_name,t.getTopicName());
            holder.getView(R.id.item_one_topic_comment_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.startWithFrom(context,t.getTopicId(), "dynamic");
                }
            });

        }else {

            bindThreePictures(holder,list,t.getId(),t.getTopicId(),position);

            holder.setVisible(R.id.item_three_topic_comment_name,!StringUtils.isEmpty(t.getTopicName()));
            holder.setText(R.id.item_three_topic_comment_name,t.getTopicName());
            holder.getView(R.id.item_three_topic_comment_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.startWithFrom(context,t.getTopicId(), "dynamic");
                }
            });
        }

        holder.getView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the author's personal page, tagged with "dynamic" as
                // the page the user came from.
                PersonCenterBackActivity.start(context,user.getId(),"dynamic");
            }
        });

        //点赞

        final ImageView praiseIcon = (ImageView) holder.getView(R.id.item_topic_bottom_praise_iv);
        // Kept final so the click handler and the request callbacks update these same two views.
        final TextView praiseText = (TextView) holder.getView(R.id.item_topic_bottom_praise);

        int praiseCount = t.getPraiseCount();
        // A praise count of 0 or less shows nothing; larger counts go through formatCount.
        holder.setText(R.id.item_topic_bottom_praise, praiseCount > 0 ? StringUtils.formatCount(praiseCount) : "");
        // A hasPraise of 1 means the current user has praised this comment.
        holder.setImageResource(R.id.item_topic_bottom_praise_iv,t.getHasPraise() == 1 ? R.drawable.iv_thumb_select : R.drawable.iv_thumd_normal);
        holder.getView(R.id.item_topic_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }

                // Reads hasPraise at click time, so after a successful like the next tap unlikes.
                boolean praiseFlag = t.getHasPraise() == 1;
                if(praiseFlag){
                    unlikeTopic(praiseIcon,praiseText,t);
                }else {
                    likeTopic(praiseIcon,praiseText,t);
                }
            }
        });
    }


    /**
     * 绑定一张图片
     */
    private void bindOnePicture(BaseAdapter2.CommonViewHolder holder, PictureInfo picInfo, final String topicCommentId, final String topicId, final int position) {
        ImageView imageView = holder.getImageView(R.id.item_one_topic_comment_cover);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The width is half of the screen width minus 91dp, and the height keeps the picture's
        // aspect ratio. For example, on a 1080px screen where 91dp is 273px, width = (1080-273)/2
        // = 403 with integer division, and an 800x600 picture gives a scale of 0.75 and a height
        // of (int) 302.25 = 302.
        layoutParams.width = (DisplayUtils.getScreenWidth(context)- DisplayUtils.dpToPx(91.0F))/2;
        // A picture width of zero makes this float division give Infinity or NaN, which the int
        // cast below turns into Integer.MAX_VALUE or 0.
        float scale = (float) picInfo.getHeight() / picInfo.getWidth();
        layoutParams.height = (int) (layoutParams.width * scale);
        imageView.setLayoutParams(layoutParams);

        holder.loadPictureWithSize(R.id.item_one_topic_comment_cover,picInfo, 2);

        holder.getView(R.id.item_one_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position,topicId,topicCommentId);
                }
            }
        });
    }

    /**
     * 绑定三张图片
     */
    private void bindThreePictures(BaseAdapter2.CommonViewHolder holder, List<PictureInfo> pictureList,final String topicCommentId ,final String topicId ,final int position){

        holder.getView(R.id.item_three_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, topicId, topicCommentId);
                }
            }
        });
        // Callers reach here with either no pictures or two or more, since a single picture goes
        // to bindOnePicture; the unchecked second get below depends on that.
        boolean isCanBind = pictureList != null && pictureList.size() > 0;

        holder.setVisible(R.id.item_three_topic_comment_pic_layout,isCanBind);
        if(isCanBind){
            holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_one,pictureList.get(0),2);
            holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_two,pictureList.get(1),2);
            // The third cover is loaded only when there are more than two pictures.
            if(pictureList.size() > 2){
                holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_three,pictureList.get(2),2);
            }
        }
    }

    /**
     * 点赞评论
     */
    private void likeTopic(final ImageView praiseIcon, final TextView praiseText, final TopicCommentBean t){

        // The icon is disabled for the duration of the request and is enabled again in both
        // callbacks.
        praiseIcon.setEnabled(false);

        TopicRequestDTO topicRequestDTO = new TopicRequestDTO();
        topicRequestDTO.setId(t.getId());
        // The event code joins the page and the action into "dynamic-praise"; unlikeTopic sends no
        // event code.
        topicRequestDTO.setEventCode("dynamic" + "-" + "praise");
        HttpUtils.request(HttpUtils.getApiService().addDiscussPraise(topicRequestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object data) {
                // State and count change only after the server accepts the request. For example, a
                // count of 4 becomes 5, and the label shows the plain number rather than the
                // formatCount form.
                t.setHasPraise(1);
                praiseIcon.setEnabled(true);
                praiseIcon.setImageResource(R.drawable.iv_thumb_select);
                int count = t.getPraiseCount();
                count = count + 1;
                t.setPraiseCount(count);
                praiseText.setText(count+"");
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the bean and the icon keep their earlier state, and the server's
                // message is shown as a toast.
                praiseIcon.setEnabled(true);
                ToastUtils.showMessage(message);
            }
        });
    }

    /**
     * 取消点赞
     */
    private void unlikeTopic(final ImageView praiseIcon, final TextView praiseText, final TopicCommentBean t){

        // The icon is disabled for the duration of the request and is enabled again in both
        // callbacks.
        praiseIcon.setEnabled(false);

        TopicRequestDTO topicRequestDTO =new TopicRequestDTO();
        topicRequestDTO.setId(t.getId());
        HttpUtils.request(HttpUtils.getApiService().cancelDiscussPraise(topicRequestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object data) {

                t.setHasPraise(0);
                praiseIcon.setEnabled(true);
                praiseIcon.setImageResource(R.drawable.iv_thumd_normal);
                int count = t.getPraiseCount();
                count = count - 1;
                t.setPraiseCount(count);
                // For example, a count of 1 becomes 0 and the label goes empty, the same rule
                // convert uses for zero.
                praiseText.setText(count > 0 ? count +"" : "");
            }

            @Override
            public void onFailure(String code, String message) {
                praiseIcon.setEnabled(true);
                ToastUtils.showMessage(message);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type other than 11 or 12 returns -1 instead of a layout resource.
        if (viewType == 11){
            return R.layout.item_one_topic_comment;
        } else if (viewType == 12) {
            return R.layout.item_three_topic_comment;
        } else {
            return -1;
        }
    }
}
