/*
 * Adapts a list of topic comments into rows of three kinds: one-picture rows, multi-picture rows
 * and a single empty placeholder row. The view type comes from each item's picture count, and
 * getLayoutRes, bindCommentItem and getComment all branch on getItemViewType, so that method is
 * the one source of the row kind. Before setItems is called the list has no rows; after it, an
 * empty list shows one placeholder row. Summary, layout and collect taps go to an
 * OnCommentActionListener. Praise toggling is handled here by a network call that updates the bean
 * and the row's views in place.
 */
package com.beldador.nothing.activity.main.tabs.topic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.topic.detail.TopicDetailCommentActivity;
import com.beldador.nothing.version2.topic.topic.TopicActivity;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.util.ViewUtil;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class TopicCommentAdapter extends BaseAdapter2<TopicCommentBean, BaseAdapter2.CommonViewHolder> {
    private OnCommentActionListener listener;
    /**
     * Set to true by setItems and never cleared here. It switches getItemCount from zero rows to
     * one placeholder row when the list is empty.
     */
    private boolean hasData=false;

    /**
     * TYPE_MULTI_PICTURE also covers items whose picture list is null, empty or longer than one.
     */
    protected static final int TYPE_SINGLE_PICTURE = 0;
    protected static final int TYPE_MULTI_PICTURE = 2;
    protected static final int TYPE_EMPTY = 3;

    @Override
    public void bindItem(CommonViewHolder holder, TopicCommentBean model, int position) {
        bindCommentItem(holder,model,position);
    }

    @Override
    public TopicCommentBean getItem(int position) {
        // Routed through getComment so the placeholder position yields null instead of an element
        // lookup on an empty list.
        return getComment(position);
    }

    public TopicCommentAdapter(Context context) {
        super(context);
    }

    public void setOnCommentListener(OnCommentActionListener listener){
        this.listener = listener;
    }

    @Override
    public void setItems(List<TopicCommentBean> items) {
        // Marks that data has arrived, so even an empty result produces the placeholder row
        // through getItemCount.
        hasData=true;
        super.setItems(items);
    }

    public void bindCommentItem(BaseAdapter2.CommonViewHolder holder, final TopicCommentBean comment, final int position) {

        // Placeholder rows use the empty layout and have no comment (getItem returns null there),
        // so none of the binding below may run for them.
        if(getItemViewType(position)==TYPE_EMPTY){
            return;
        }

        // From here on, comment and its user are dereferenced without checks, so every real row
        // needs a non-null user.
        holder.loadHeadImage(R.id.common_item_title_header, comment.getUser().getHead());
        holder.setText(R.id.common_item_title_name, comment.getUser().getName());

        boolean visible = !StringUtils.isEmpty(comment.getUser().getDescription());
        holder.setVisible(R.id.common_item_title_user_desc, visible);

        // A sort value of 1 or more marks a pinned comment. The pinned text and background win
        // when both flags hold, so sort 2 with isHot 1 shows the pinned tag.
        boolean isTop = comment.getSort() >= 1;
        boolean isHot = comment.getIsHot() == 1;

        // The tag view is hidden when neither flag holds, so stale tag text from a recycled row is
        // never visible.
        holder.setVisible(R.id.common_item_tag,isHot||isTop);
        TextView tagTv = (TextView) holder.findView(R.id.common_item_tag);

        if (isTop) {
            tagTv.setText("置顶");
            tagTv.setBackgroundResource(R.drawable.shape_top_tag);
        } else if (isHot) {
            tagTv.setText("热门");
            tagTv.setBackgroundResource(R.drawable.shape_hot_tag);
        }

        holder.setText(R.id.common_item_title_user_desc, comment.getUser().getDescription());
        holder.setText(R.id.common_item_title_time_tips, comment.getShowTime());

        // The user type is passed as its decimal string, so type 2 becomes "2".
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img),""+comment.getUser().getType());

        visible = !StringUtils.isEmpty(comment.getSummary());
        holder.setVisible(R.id.common_item_title_title,visible);
        // Summary taps report the position captured at bind time together with the topic and
        // comment ids. The adapter does nothing else with them.
        holder.findView(R.id.common_item_title_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position, comment.getTopicId(),comment.getId());
                }
            }
        });


        // Captured as final for the praise click handler, which updates these exact views after
        // the network call returns.
        final ImageView praiseIv = (ImageView)holder.findView(R.id.item_topic_bottom_praise_iv);
        final TextView praiseTv = (TextView)holder.findView(R.id.item_topic_bottom_praise);

        // Any positive hasCollect value counts as collected. The collect text falls back to a
        // label when the count is zero or below.
        boolean collect = comment.getHasCollect()>0;

        holder.setImageResource(R.id.common_item_topic_bottom_collect,collect?R.drawable.home_starred_btn:R.drawable.home_star_btn);

        holder.setText(R.id.common_item_topic_bottom_collect_tv,comment.getCollectCount()>0?""+comment.getCollectCount():"收藏");

        holder.findView(R.id.common_item_topic_bottom_collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity for checkLogin, so this adapter expects an
                // Activity context. When checkLogin returns false, the tap is dropped.
                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }

                // Collecting is left to the listener. Nothing in this adapter changes the star
                // icon or count after the tap, so the new state appears only when the row is bound
                // again.
                if(listener!=null){
                    listener.onCollectClick(position,comment.getId());
                }
            }
        });

        holder.setText(R.id.common_item_title_title, comment.getSummary());

        final int commentCount = comment.getCommentCount();
        // A count of zero shows a text label instead of a number. Other counts are shown as raw
        // numbers without formatCount.
        holder.setText(R.id.item_topic_bottom_comment, commentCount == 0 ? "评论" : "" + commentCount);


        // The inline comment list view is hidden for every row of this adapter.
        holder.setVisible(R.id.item_topic_bottom_comment_list, false);
        holder.findView(R.id.item_topic_bottom_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }
                // Opening the comment screen also requires login, checked through the same
                // Activity cast.
                TopicDetailCommentActivity.start(context, comment.getId());
            }
        });

        // pictureList.get(0) cannot fail in the single branch, because that type is chosen only
        // when the list holds exactly one picture.
        List<PictureInfo> pictureList = comment.getPicList();
        if(getItemViewType(position)==TopicCommentAdapter.TYPE_SINGLE_PICTURE){
            bindSinglePicture(holder,pictureList.get(0),comment.getId(),comment.getTopicId(),position);
            holder.setVisible(R.id.item_one_topic_comment_name,true);
            holder.setText(R.id.item_one_topic_comment_name,comment.getTopicName());
            holder.findView(R.id.item_one_topic_comment_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.start(context,comment.getTopicId());
                }
            });
        }else{
            bindMultiPictures(holder,pictureList,comment.getId(),comment.getTopicId(),position);

            holder.setVisible(R.id.item_three_topic_comment_name,true);
            holder.setText(R.id.item_three_topic_comment_name,comment.getTopicName());
            holder.findView(R.id.item_three_topic_comment_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.start(context,comment.getTopicId());
                }
            });
        }

        holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is built with code 2 and the author's uid, then handed to
                // StartActivityUtil, which decides what opens.
                StartActivityModel model = new StartActivityModel(2);
                model.setUid(comment.getUser().getId());
                StartActivityUtil.startByModelNewIntent(context,model);
            }
        });

        // Only hasPraise equal to 1 counts as praised, so the icon matches the branch taken in the
        // click handler. Counts above zero use formatCount, while zero or less shows a label.
        boolean praise = comment.getHasPraise()==1;
        holder.setText(R.id.item_topic_bottom_praise,comment.getPraiseCount()>0?StringUtils.formatCount(comment.getPraiseCount()):"赞");
            holder.setImageResource(R.id.item_topic_bottom_praise_iv,praise?R.drawable.iv_thumb_select:R.drawable.iv_thumd_normal);

        holder.findView(R.id.item_topic_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyApplication.checkLogin((Activity) context)){
                    return;
                }

                // The state is read from the bean at click time. The praise callbacks update that
                // bean, so successive successful taps alternate between adding and cancelling.
                if(comment.getHasPraise()==1){
                    cancelPraise(praiseIv,praiseTv,comment);
                }else{
                    requestPraise(praiseIv,praiseTv,comment);
                }
            }
        });
    }

    /**
     * Sizes the single cover before loading it: the width is half of the screen width minus 91dp,
     * and the height keeps the picture's height-to-width ratio. For example, a 1080px screen at
     * density 3 gives (1080 - 273) / 2 = 403px wide. An 800x600 picture then gives r = 0.75 and a
     * height of 302px after the int cast truncates 302.25. Taps anywhere on the single-picture
     * layout go to the listener with the comment and topic ids.
     */
    private void bindSinglePicture(BaseAdapter2.CommonViewHolder holder, PictureInfo info, final String id,final String topicId, final int position){
        ImageView coverIv = holder.getImageView(R.id.item_one_topic_comment_cover);

        // cover takes half of the usable width and keeps the picture's aspect ratio
        ViewGroup.LayoutParams params = coverIv.getLayoutParams();
        params.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(91.0F)) / 2;
        float r = (float)info.getHeight()/(float)info.getWidth();
        params.height = (int) (params.width*r);
        coverIv.setLayoutParams(params);
        holder.loadPictureWithSize(R.id.item_one_topic_comment_cover,info, 2);
        holder.findView(R.id.item_one_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position, topicId,id);
                }
            }
        });

    }

    /**
     * Multi rows arrive with a null or empty list, or with at least two pictures, never exactly
     * one. So when the picture area is visible, list.get(1) always exists. The first two covers
     * are always shown; the third appears only for three or more pictures, and pictures beyond the
     * third are not displayed.
     */
    private void bindMultiPictures(BaseAdapter2.CommonViewHolder holder,List<PictureInfo> list,final String id,final String topicId, final int position){
        holder.findView(R.id.item_three_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position, topicId,id);
                }
            }
        });

        boolean visible = (list != null && list.size()>0);
        holder.setVisible(R.id.item_three_topic_comment_pic_layout,visible);
        if(visible){
            holder.setVisible(R.id.item_three_topic_comment_cover_one,visible);
            holder.setVisible(R.id.item_three_topic_comment_cover_two,visible);
            holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_one,list.get(0), 2);
            holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_two,list.get(1), 2);
            if(list.size()>2){
                holder.setVisible(R.id.item_three_topic_comment_cover_three,visible);
                holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_three,list.get(2), 2);
            }else{
                holder.setVisible(R.id.item_three_topic_comment_cover_three,false);
            }
        }
    }

    /**
     * Disables the icon while the add-praise request runs. On success it marks the bean praised
     * and raises its count by one, writing the plain number, so 5 praises becomes the text "6"
     * with no formatCount. On failure the icon is re-enabled, the bean is left unchanged and the
     * server message is shown as a toast.
     */
    private void requestPraise(final ImageView img, final TextView praiseTv, final TopicCommentBean topic){
        img.setEnabled(false);
        TopicRequestDTO topicRequestDTO = new TopicRequestDTO();
        topicRequestDTO.setId(topic.getId());
        HttpUtils.request(HttpUtils.getApiService().addDiscussPraise(topicRequestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object o) {
                topic.setHasPraise(1);
                img.setEnabled(true);
                img.setImageResource(R.drawable.iv_thumb_select);
                topic.setPraiseCount(topic.getPraiseCount() + 1);
                praiseTv.setText(topic.getPraiseCount() + "");
            }

            @Override
            public void onFailure(String code, String message) {
                img.setEnabled(true);
                ToastUtils.showMessage(message);
            }
        });
    }

    /**
     * Uses the cancel endpoint the same way as requestPraise. On success the bean is marked not
     * praised and its count lowered by one, so 6 becomes "5". On failure the message is shown as a
     * toast and the bean is left unchanged.
     */
    private void cancelPraise(final ImageView img, final TextView praiseTv, final TopicCommentBean topic){
        img.setEnabled(false);
        TopicRequestDTO topicRequestDTO = new TopicRequestDTO();
        topicRequestDTO.setId(topic.getId());
        HttpUtils.request(HttpUtils.getApiService().cancelDiscussPraise(topicRequestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(Object o) {
                topic.setHasPraise(0);
                img.setEnabled(false);
                img.setImageResource(R.drawable.iv_thumd_normal);
                topic.setPraiseCount(topic.getPraiseCount() - 1);
                praiseTv.setText(topic.getPraiseCount() + "");
            }

            @Override
            public void onFailure(String code, String message) {
                img.setEnabled(true);
                ToastUtils.showMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {

        // once data has been set, an empty list still shows one placeholder item
        if(!hasData){
            // Before setItems, a null list and an empty list both give zero rows.
            return items != null && items.size() > 0 ? items.size() : 0;
        }else {
            return items != null && items.size() > 0 ? items.size() : 1;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        if (viewType == TYPE_SINGLE_PICTURE) {
            return R.layout.item_one_topic_comment;
        }
        if(viewType == TYPE_EMPTY){
            return R.layout.item_common_empty;
        }
        return R.layout.item_three_topic_comment;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, every position maps to TYPE_EMPTY, which gives the single placeholder row
        // from getItemCount the empty layout. Otherwise exactly one picture selects the single
        // layout, and every other case, including a null list, selects the multi layout.
        return items != null && items.size() > 0 ? (items.get(position).getPicList() != null && items.get(position).getPicList().size() == 1 ? TYPE_SINGLE_PICTURE : TYPE_MULTI_PICTURE) : TYPE_EMPTY;
    }

    public TopicCommentBean getComment(int position){
        // Returns null for the placeholder position, so callers of getItem must handle null
        // whenever the list is empty.
        if (getItemViewType(position)==TYPE_EMPTY){
            return null;
        }
        return super.getItem(position);
    }

    /**
     * Callbacks receive the position captured when the row was bound and the comment id.
     * onItemClick also receives the topic id.
     */
    public interface OnCommentActionListener{
        /**
         * 点击
         */
        void onItemClick(int position, String topicId, String id);

        /**
         * 收藏
         */
        void onCollectClick(int position,String id);

        }
    }
