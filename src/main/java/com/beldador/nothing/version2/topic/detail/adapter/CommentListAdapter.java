/*
 * Lays out the whole comment section as one list. Position 0 is a head row with the comment count
 * and a check-comment button, followed by comment rows, and a bottom row at position 11 once a
 * full page of 10 comments is loaded. When hideComments is set, the list is only the head plus one
 * empty-state row. Positions map to comments by subtracting one for the head. getItemViewType
 * picks a type, and getLayoutRes turns it into a layout. Comment rows are bound as in
 * CommentAdapter, with clicks routed to a CommentListListener.
 */
package com.beldador.nothing.version2.topic.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

public class CommentListAdapter extends BaseRecyclerAdapter {

    /**
     * View-type ids returned by getItemViewType and mapped to layouts in getLayoutRes.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_BOTTOM = 3;

    private CommentListListener listener;
    /**
     * setHideComments does not notify the adapter itself, so the change appears on the next
     * refresh, such as the one setCommentCount triggers.
     */
    private boolean hideComments = false;
    /**
     * Shown in the head row; set by setCommentCount and independent of how many items are loaded.
     */
    private int commentCount;

    public CommentListAdapter(Context context) {
        super(context);
    }

    public void setListener(CommentListListener listener) {
        this.listener = listener;
    }

    public void setHideComments(boolean hideComments) {
        this.hideComments = hideComments;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object data, int position) {
        // getItem returns null for the head, the bottom row and every row while comments are
        // hidden, and bindComment returns before using comment in each of those cases.
        bindComment((ViewHolder) holder, (DiscussDetailCommentResponseDTO.DiscussDetailComment) data, position);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public void bindComment(ViewHolder holder, final DiscussDetailCommentResponseDTO.DiscussDetailComment comment, int position) {
        // Head row: the check-comment button is visible only to logged-in users, and the count is
        // shown in parentheses, e.g. commentCount 25 gives "评论(25)".
        if (position == 0) {
            holder.setVisible(R.id.item_topic_detail_check_comment, MyApplication.isUserLoggedIn(context));
            holder.setText(R.id.item_topic_detail_comment_num, "评论(" + commentCount + ")");
            holder.findView(R.id.item_topic_detail_check_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckCommentClick();
                    }
                }
            });
            return;
        }
        // While hidden, position 1 is the empty-state row and needs no binding.
        if (hideComments) return;
        // row after the head and the first 10 comments
        if (position == 11) {
            // Position 11 exists only when getItemCount adds the bottom row, which requires at
            // least 10 loaded items.
            holder.findView(R.id.item_bottom_tips).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBottomTipsClick();
                    }
                }
            });
            return;
        }
        holder.loadImageIfChangedSized(R.id.common_item_title_header, comment.getHead().getUrl(), 1);
        holder.setText(R.id.common_item_title_name, comment.getUserName());
        holder.setVisible(R.id.common_item_title_time_tips, false);
        holder.setText(R.id.item_topic_detail_comment_show_time, comment.getShowTime());
        holder.setVisible(R.id.common_item_title_title, false);
        ViewUtil.setVerifiedIcon(holder.findImageView(R.id.common_item_auth_img), "" + comment.getUserType());
        holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(comment.getDescription()));
        holder.setText(R.id.common_item_title_user_desc, comment.getDescription());

        holder.setVisible(R.id.item_topic_detail_comment_image, comment.getPicture() != null && !StringUtils.isEmpty(comment.getPicture().getUrl()));
        if (comment.getPicture() != null && !StringUtils.isEmpty(comment.getPicture().getUrl())) {
            ImageView imageView = holder.findImageView(R.id.item_topic_detail_comment_image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Same cap as CommentAdapter, e.g. a 720px screen at 2x density gives (720 − 182) / 2
            // = 269px.
            int maxWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(91)) / 2;
            if (comment.getPicture().getWidth() >= maxWidth) {
                layoutParams.width = maxWidth;
            } else {
                layoutParams.width = comment.getPicture().getWidth();
            }
            if (comment.getPicture().getHeight() >= 0) {
                // Keeps the aspect ratio, e.g. a 300x400 picture below the cap stays 300 wide and
                // becomes 300 × 1.333 = 400px tall.
                float v = (float) comment.getPicture().getHeight() / comment.getPicture().getWidth();
                layoutParams.height = (int) (layoutParams.width * v);
            }
            imageView.setLayoutParams(layoutParams);
            holder.loadImageResized(R.id.item_topic_detail_comment_image, comment.getPicture().getUrl(), layoutParams.width, layoutParams.height);
        }
        holder.findView(R.id.common_item_title_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityModel model = new StartActivityModel(2);
                model.setUid(comment.getUserId());
                StartActivityUtil.startByModelNewIntent(context, model);
            }
        });
        holder.findView(R.id.item_topic_detail_comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(comment);
                }
            }
        });
        holder.setVisible(R.id.item_topic_detail_comment_tv, !StringUtils.isEmpty(comment.getContent()));
        // Replies get the escaped, coloured "reply to name: content" form; other types show plain
        // content.
        if (comment.getType() == 2) {
            ((TextView) holder.findView(R.id.item_topic_detail_comment_tv))
                    .setText(Html.fromHtml("<font color=#737373>" + "回复" + "</font>" + "<font color=#FE644A>" + htmlText(comment.getReplyUserName()) + "：</font>" + "<font color=#737373>" + htmlText(comment.getContent()) + "</font>"));
        } else {
            holder.setText(R.id.item_topic_detail_comment_tv, comment.getContent());
        }
        // Guests stop here, so reply and delete are never set up for them.
        if (!MyApplication.isUserLoggedIn(context)) return;
        boolean currentUser = StringUtils.isEqual(AppPreferences.getInstance(context).getString("sp_userid"), comment.getUserId());
        holder.setVisible(R.id.item_topic_detail_comment_reply, !currentUser);
        holder.setVisible(R.id.item_topic_detail_comment_delete, currentUser);
        holder.findView(R.id.item_topic_detail_comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(comment);
                }
            }
        });
        holder.findView(R.id.item_topic_detail_comment_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(comment);
                }
            }
        });
    }

    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    public void setCommentCount(int count) {
        commentCount = count;
        // Rebinding everything is what lets the head row pick up the new count.
        notifyDataSetChanged();
    }

    // head row, comments, and a bottom row once a full page of 10 is shown
    @Override
    public int getItemCount() {
        // Hidden: only the head and the empty-state row.
        if (hideComments) return 2;
        // With 10 or more items, the head and bottom rows are added, e.g. 10 items give 12 rows at
        // positions 0–11; 7 items give 8 rows and no bottom row.
        if (items != null && items.size() >= 10) {
            return super.getItemCount() + 2;
        } else {
            return super.getItemCount() + 1;
        }
    }

    public DiscussDetailCommentResponseDTO.DiscussDetailComment getComment(int position) {
        // Returns null for rows that carry no comment; otherwise shifts by one for the head, so
        // position 1 is item 0.
        if (position == 0 || position == 11 || hideComments) return null;
        return (DiscussDetailCommentResponseDTO.DiscussDetailComment) super.getItem(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The head is checked first so position 0 stays the head even while hidden; every other
        // position is then the empty row while hidden, before 11 is tested.
        if (position == 0) return TYPE_HEAD;
        if (hideComments) return TYPE_EMPTY;
        return position == 11 ? TYPE_BOTTOM : TYPE_ITEM;
    }

    @Override
    public int getLayoutRes(int position) {
        // The argument is compared with the view-type constants, so it is treated as a value from
        // getItemViewType; any unmatched value gives the comment row layout.
        if (position == TYPE_HEAD) {
            return R.layout.item_topic_detail_comment_head;
        } else if (position == TYPE_EMPTY) {
            return R.layout.item_comment_empty;
        } else if (position == TYPE_BOTTOM) {
            return R.layout.item_bottom_text;
        } else {
            return R.layout.item_topic_detail_comment;
        }
    }

    /**
     * Besides the comment callbacks, this adds clicks for the bottom row and for the head's
     * check-comment button.
     */
    public interface CommentListListener {

        void onReplyClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment);

        void onDeleteClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment);

        void onCommentClick(DiscussDetailCommentResponseDTO.DiscussDetailComment discussDetailComment);

        void onBottomTipsClick();

        void onCheckCommentClick();
    }

}
