/*
 * Lays out a comment section as a title row, up to three comment rows and, with three or more
 * comments, a bottom row at position 4. getItemCount, getItemViewType and getItem share this fixed
 * layout: position 0 is the title, position 4 is the bottom row, and positions 1 to 3 map to
 * comments 0 to 2. With no comments the count is two, and position 1 shows a placeholder built
 * from the blogger when its item is null. The title button posts an "EVENT_VIDEO" event on the
 * default EventBus, while a tap on the bottom row goes to the listener.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;
import com.taltato.common.module.bean.BloggerBean;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.module.response.VideoCommentResponseDTO.CommentBean;

import org.greenrobot.eventbus.EventBus;

public class VideoCommentAdapter extends BaseRecyclerAdapter<CommentBean, ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_BOTTOM = 2;

    private CommentActionListener listener;
    private BloggerBean blogger;

    public VideoCommentAdapter(Context context) {
        super(context);
    }

    public void setBlogger(BloggerBean blogger) {
        this.blogger = blogger;
        notifyDataSetChanged();
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    // title row plus comments; a bottom row is added once there are three or more comments
    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            if (items.size() >= 3) {
                // For example, ten comments give min(10, 3) + 2 = 5 rows: the title, three
                // comments, and the bottom row at position 4.
                return Math.min(items.size(), 3) + 2;
            } else {
                // One or two comments give two or three rows, with no bottom row.
                return items.size() + 1;
            }
        } else {
            // No comments still give two rows: the title and the placeholder at position 1.
            return 2;
        }
    }

    @Override
    public void bindItem(final ViewHolder holder, final CommentBean item, final int position) {
        // These branches follow the positions used by getItemViewType, so positions 0 and 4 must
        // stay in step with it.
        if (position == 0) {
            View textView = holder.findView(R.id.tv_comment_btn);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postViewEvent(R.id.tv_comment_btn);
                }
            });
        } else if (position == 4) {
            View view = holder.findView(R.id.comment_bottom_enter);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; without one, a tap on the bottom row does nothing.
                    if (listener != null)
                        listener.onCommentClick();
                }
            });
        } else {
            if (item == null) {
                // Without a blogger set, a null item leaves this row as it was.
                if (blogger != null) {
                    // The blogger's head image is read without a check, so the blogger must carry
                    // one.
                    holder.setImage(R.id.comment_user_header, blogger.getHead().getUrl());
                    holder.setText(R.id.comment_user_name, blogger.getName());
                    holder.setEnabled(R.id.comment_content, false);
                    holder.setVisible(R.id.replay_layout, true);
                    holder.setTextColor(R.id.comment_reply_name, R.color.black);
                    holder.setText(R.id.comment_reply_name, "说点什么吧～");
                    holder.setText(R.id.comment_reply_content, "我会尽快回复的哦");
                }
            } else {
                // Each comment must carry an author with a head image, because both are read
                // without a check.
                holder.setImage(R.id.comment_user_header, item.getAuth().getHead().getUrl());
                holder.setText(R.id.comment_user_name, item.getAuth().getName());
                holder.setText(R.id.comment_content, item.getContent());
                holder.setTextColor(R.id.comment_reply_name, R.color.C15);

                // The reply block is hidden first and shown again only for type 2, so a reused
                // holder does not keep the reply of a comment bound to it earlier.
                holder.setVisible(R.id.replay_layout, false);
                if (item.getType() == 2) {
                    holder.setVisible(R.id.replay_layout, true);
                    // The reply line shows the replied-to user's name with a suffix added, and the
                    // text below it comes from getReplyContent.
                    holder.setText(R.id.comment_reply_name, item.getReply().getName() + " 回复");
                    holder.setText(R.id.comment_reply_content, item.getReplyContent());
                }
            }
        }
    }

    // the title and bottom rows carry no comment; the others are shifted by the title row
    @Override
    public CommentBean getItem(int position) {
        if (position == 0 || position == 4) {
            return null;
        }
        // For example, position 2 returns the second comment, read as super.getItem(1).
        return super.getItem(position - 1);
    }

    private void postViewEvent(int data) {
        DataEvent dataEvent = new DataEvent();
        VideoEventBean eventBean = new VideoEventBean();
        eventBean.setViewId(data);
        dataEvent.type = "EVENT_VIDEO";
        dataEvent.data = eventBean;
        EventBus.getDefault().post(dataEvent);
    }

    @Override
    public int getLayoutRes(int viewType) {
        // The comment type, and any other value, falls through to the comment layout.
        if (viewType == TYPE_TITLE) {
            return R.layout.comment_title;
        } else if (viewType == TYPE_BOTTOM) {
            return R.layout.comment_bottom;
        }

        return R.layout.item_video_comment;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else if (position == 4) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_COMMENT;
        }
    }

    /**
     * Lets the host react to a tap on the bottom row; onCommentClick is called only from there in
     * this adapter.
     */
    public interface CommentActionListener {
        void onCommentClick();
    }
}
