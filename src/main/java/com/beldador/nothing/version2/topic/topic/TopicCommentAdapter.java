/*
 * Binds topic comment items into a RecyclerView, choosing among a one-picture layout, a
 * multi-picture layout and an empty placeholder row. getItemCount and getItemViewType both treat a
 * null or empty item list as a single placeholder row; bindItem skips that row and getComment
 * returns null for it. Each real row shows the author, a tag, collect and praise state, and a
 * nested reply list built by a fresh TopicBottomCommentAdapter. Its click handlers either open
 * screens directly or pass the tap to the OnTopicClickListener. Praise taps call the API and, when
 * the call succeeds, update both the bean and the row's views.
 */
package com.beldador.nothing.version2.topic.topic;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

/**
 * 社区話題。
 */
public class TopicCommentAdapter extends BaseAdapter2 {

    /**
     * View type codes that getItemViewType returns and getLayoutRes maps to layouts.
     */
    protected static final int TYPE_ONE_PICTURE = 0;
    protected static final int TYPE_MULTI_PICTURE = 2;
    protected static final int TYPE_EMPTY = 3;

    /**
     * Gets topic and collect taps. It may stay null, and then those taps do nothing.
     */
    private OnTopicClickListener listener;

    public TopicCommentAdapter(Context context) {
        super(context);
    }

    public void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, Object object, final int position) {
        // Relies on the base adapter passing entries from the item list, which this adapter treats
        // as TopicCommentBean throughout.
        bindItem((CommonViewHolder) holder, (TopicCommentBean) object, position);
    }

    @Override
    public Object getItem(int position) {
        // Gives null for the placeholder row rather than reading the empty item list.
        return getComment(position);
    }

    public void bindItem(CommonViewHolder holder, final TopicCommentBean comment, final int position) {
        // The placeholder row has no comment bean, so none of the bindings below can run for it.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }

        holder.loadImageIfChangedSized(R.id.common_item_title_header, comment.getUser().getHead().getUrl(), 1);
        holder.setText(R.id.common_item_title_name, comment.getUser().getName());

        holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(comment.getUser().getDescription()));
        holder.setText(R.id.common_item_title_user_desc, comment.getUser().getDescription());

        // A sort value of 1 or more marks the comment as pinned. Pinned wins over hot when both
        // hold, and the tag view is hidden when neither holds.
        boolean isTop = comment.getSort() >= 1;
        boolean isHot = comment.getIsHot() == 1;
        holder.setVisible(R.id.common_item_tag, isHot || isTop);
        TextView tagTv = (TextView) holder.findView(R.id.common_item_tag);
        if (isTop) {
            tagTv.setText("置顶");
            tagTv.setBackgroundResource(R.drawable.shape_top_tag);
        } else if (isHot) {
            tagTv.setText("热门");
            tagTv.setBackgroundResource(R.drawable.shape_hot_tag);
        }

        // 收藏
        boolean hasCollected = comment.getHasCollect() > 0;
        holder.setImageResource(R.id.common_item_topic_bottom_collect, hasCollected ? R.drawable.home_starred_btn : R.drawable.home_star_btn);
        // Shows the number once the count is positive. A count of 0 falls back to the label text.
        holder.setText(R.id.common_item_topic_bottom_collect_tv, comment.getCollectCount() > 0 ? comment.getCollectCount() + "" : "收藏");

        holder.findView(R.id.common_item_topic_bottom_collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes before the listener call, so a logged-out user stops here.
                // The cast requires the adapter's context to be an Activity.
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }
                if (listener != null) {
                    // The position is the one captured when this row was bound.
                    listener.onCollectClick(position, comment.getId());
                }
            }
        });

        holder.setText(R.id.common_item_title_time_tips, comment.getShowTime());

        // 是否做过验证
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), comment.getUser().getType() + "");
        holder.setVisible(R.id.common_item_title_title, !StringUtils.isEmpty(comment.getSummary()));

        holder.findView(R.id.common_item_title_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTopicClick(position, comment.getTopicId(), comment.getId());
                }
            }
        });
        holder.setText(R.id.common_item_title_title, comment.getSummary());

        holder.findView(R.id.item_topic_bottom_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }
                // Opens the comment detail screen directly instead of going through the listener.
                TopicDetailCommentActivity.startWithFromPage(context, comment.getId(), "topic");
            }
        });

        // 话题评论
        int commentCount = comment.getCommentCount();
        // A count of 0 shows the label text, and the nested reply list below is hidden.
        holder.setText(R.id.item_topic_bottom_comment, commentCount == 0 ? "评论" : commentCount + "");
        holder.setVisible(R.id.item_topic_bottom_comment_list, comment.getCommentCount() > 0);
        RecyclerView commentListView = (RecyclerView) holder.findView(R.id.item_topic_bottom_comment_list);
        // Nested scrolling is turned off so the outer list handles scrolling for this inner list.
        commentListView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentListView.setLayoutManager(layoutManager);
        // A new layout manager and adapter are built on every bind, so a recycled row never keeps
        // the reply list of the comment it showed before.
        TopicBottomCommentAdapter adapter = new TopicBottomCommentAdapter(context);
        adapter.setDiscussCount(comment.getCommentCount());
        commentListView.setAdapter(adapter);
        adapter.setItems(comment.getCommentList());

        final List<PictureInfo> pictureInfos = comment.getPicList();
        // This view type means the picture list has exactly one entry, so get(0) exists. The other
        // branch covers null, empty and lists of two or more.
        if (getItemViewType(position) == TYPE_ONE_PICTURE) {  // 如果只有一张图片
            bindSinglePic(holder, pictureInfos.get(0), comment.getId(), comment.getTopicId(), position);
        } else {
            bindMultiPic(holder, pictureInfos, comment.getId(), comment.getTopicId(), position);
        }

        // 头像点击
        holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's page through a start model carrying the author's user id.
                StartActivityModel model = new StartActivityModel(2);
                model.setUid(comment.getUser().getId());
                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });

        // These views are captured so the praise request callbacks can update them later.
        final ImageView praiseIv = (ImageView) holder.findView(R.id.item_topic_bottom_praise_iv);
        final TextView praiseTv = (TextView) holder.findView(R.id.item_topic_bottom_praise);
        holder.setText(R.id.item_topic_bottom_praise, StringUtils.formatCount(comment.getPraiseCount()));
        holder.setImageResource(R.id.item_topic_bottom_praise_iv, comment.getHasPraise() == 1 ? R.drawable.iv_thumb_select : R.drawable.iv_thumd_normal);
        holder.findView(R.id.item_topic_bottom_praise_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MyApplication.checkLogin((Activity) context)) {
                    return;
                }
                // Toggles on the bean's current flag. praise and cancelPraise update that flag on
                // success, so successful taps alternate between the two calls.
                if (comment.getHasPraise() == 1) {
                    cancelPraise(praiseIv, praiseTv, comment);
                } else {
                    praise(praiseIv, praiseTv, comment);
                }
            }
        });
    }

    /**
     * Sets the cover width to half of the screen width minus 91dp and keeps the picture's aspect
     * ratio. For example, a 1080px screen at 3x density gives (1080 - 273) / 2 = 403px wide, and
     * an 800x600 picture gives 403 * 0.75 = 302px high.
     */
    private void bindSinglePic(CommonViewHolder holder, PictureInfo pictureInfo, final String commentId, final String topicId, final int position) {
        ImageView imageView = holder.getImageView(R.id.item_one_topic_comment_cover);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(91.0F)) / 2;
        // The cast to float avoids integer division, which would turn 600 / 800 into 0.
        float f = ((float) pictureInfo.getHeight() / pictureInfo.getWidth());
        layoutParams.height = (int) (layoutParams.width * f);
        imageView.setLayoutParams(layoutParams);

        holder.loadPictureWithSize(R.id.item_one_topic_comment_cover, pictureInfo, 2);
        holder.findView(R.id.item_one_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTopicClick(position, topicId, commentId);
                }
            }
        });
    }

    /**
     * Loads up to three covers, and loads the third only when the list has more than two entries.
     * In this layout a non-empty list has at least two entries, because a single picture takes the
     * one-picture layout, so get(1) exists.
     */
    private void bindMultiPic(CommonViewHolder holder, final List<PictureInfo> pictureInfos, final String commentId, final String topicId, final int position) {
        holder.findView(R.id.item_three_topic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTopicClick(position, topicId, commentId);
                }
            }
        });

        boolean hasPicture = pictureInfos != null && pictureInfos.size() > 0;
        holder.setVisible(R.id.item_three_topic_comment_pic_layout, hasPicture);
        if (hasPicture) {
            holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_one, pictureInfos.get(0), 2);
            holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_two, pictureInfos.get(1), 2);
            if (pictureInfos.size() > 2) {
                holder.loadPictureWithSize(R.id.item_three_topic_comment_cover_three, pictureInfos.get(2), 2);
            }
        }
    }


    // 点赞
    private void praise(final ImageView praiseImageView, final TextView textView, final TopicCommentBean comment) {
        // The icon stays disabled while the request runs. Both success and failure enable it
        // again.
        praiseImageView.setEnabled(false);

        TopicRequestDTO dto = new TopicRequestDTO();
        dto.setId(comment.getId());
        // Sends the event code "topic-praise".
        dto.setEventCode("topic" + "-" + "praise");

        HttpUtils.request(HttpUtils.getApiService().addDiscussPraise(dto),
                new HttpUtils.ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        comment.setHasPraise(1);
                        praiseImageView.setEnabled(true);
                        praiseImageView.setImageResource(R.drawable.iv_thumb_select);
                        // The new count is worked out locally from the bean by adding one. It is
                        // not read from the server response.
                        int count = comment.getPraiseCount() + 1;
                        comment.setPraiseCount(count);
                        textView.setText(count + "");
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        praiseImageView.setEnabled(true);
                        ToastUtils.showMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }


    // 取消点赞
    private void cancelPraise(final ImageView praiseImageView, final TextView textView, final TopicCommentBean comment) {
        // Works like praise but sends no event code. On success it sets the bean's flag back to 0
        // and lowers the count by one.
        praiseImageView.setEnabled(false);

        TopicRequestDTO dto = new TopicRequestDTO();
        dto.setId(comment.getId());

        HttpUtils.request(HttpUtils.getApiService().cancelDiscussPraise(dto),
                new HttpUtils.ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        comment.setHasPraise(0);
                        praiseImageView.setEnabled(false);
                        praiseImageView.setImageResource(R.drawable.iv_thumd_normal);
                        int count = comment.getPraiseCount() - 1;
                        comment.setPraiseCount(count);
                        textView.setText(count + "");
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure the icon is enabled again and the server message is shown as
                        // a toast.
                        praiseImageView.setEnabled(true);
                        ToastUtils.showMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // 无数据，返回空view
        return (super.items != null && super.items.size() > 0) ? super.items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (super.items != null && super.items.size() > 0) {
            // A comment with exactly one picture uses the one-picture type. A null, empty or
            // longer picture list uses the multi type.
            return ((TopicCommentBean) super.items.get(position)).getPicList() != null && ((TopicCommentBean) super.items.get(position)).getPicList().size() == 1 ? TYPE_ONE_PICTURE : TYPE_MULTI_PICTURE;
        }
        return TYPE_EMPTY;
    }

    public TopicCommentBean getComment(int position) {
        // Returns null for the placeholder row. Otherwise it returns the bean from the base
        // adapter.
        return getItemViewType(position) == TYPE_EMPTY ? null : (TopicCommentBean) super.getItem(position);
    }

    @Override
    public int getLayoutRes(int typeView) {
        // Each view type maps to one layout. Any type other than one-picture or empty falls to the
        // multi-picture layout.
        if (typeView == TYPE_ONE_PICTURE) {
            return R.layout.item_one_topic_comment;
        } else if (typeView == TYPE_EMPTY) {
            return R.layout.item_empty_sm;
        } else {
            return R.layout.item_three_topic_comment;
        }
    }

    /**
     * Implemented by the screen that owns the adapter. It gets the bound position together with
     * the ids needed to open or collect the topic.
     */
    public interface OnTopicClickListener {
        void onTopicClick(int position, String topicId, String commentId);

        void onCollectClick(int position, String commentId);
    }
}
