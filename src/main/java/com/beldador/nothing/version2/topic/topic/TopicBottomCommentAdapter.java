/*
 * Renders a short list of discussion comments as single styled lines, with at most five comments
 * plus a sixth "view all N comments" row. getItemCount adds that row only when both discussCount
 * and the list exceed five; getItem returns null at position 5, and bindComment turns that slot
 * into a link to the full comment screen.
 */
package com.beldador.nothing.version2.topic.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.topic.detail.TopicDetailCommentActivity;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.util.StringUtils;

public class TopicBottomCommentAdapter extends BaseAdapter2 {

    /**
     * Overwritten by each comment row as it binds, and read by the link row.
     */
    private  String discId;

    /**
     * Refreshes everything, because the count decides both the row count and the link text.
     */
    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
        notifyDataSetChanged();
    }

    private int discussCount;


    public TopicBottomCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindComment((CommonViewHolder) holder, (DiscussDetailCommentResponseDTO.DiscussDetailComment) item, position);
    }

    public void bindComment(final CommonViewHolder commonViewHolder, DiscussDetailCommentResponseDTO.DiscussDetailComment comment, int position) {
        TextView textView = (TextView)commonViewHolder.findView(R.id.item_topic_comment_content);
        // Position 5 is the "view all" row, present only when getItemCount returns 6. Its click
        // relies on discId set by an earlier bound row.
        if (position == 5) {
            textView.setText(Html.fromHtml("<font color=#7575A1>查看所有" + discussCount + "条评论</font>"));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailCommentActivity.startWithFromPage(context, discId, "topic");
                }
            });
            return;
        }
        discId = comment.getDiscId();
        String content = comment.getContent();
        // A picture adds the "[图片]" marker after the text, or replaces empty text with it.
        if (comment.getPicture() != null && !StringUtils.isEmpty(comment.getPicture().getUrl())) {
            if (!StringUtils.isEmpty(comment.getContent())) {
                content = content + "[图片]";
            } else {
                content = "[图片]";
            }
        }
        // Type 2 is drawn as "user 回复 replied-user：content"; any other type as "user：content".
        boolean isReply = comment.getType() == 2;
        if (isReply) {
            textView.setText(Html.fromHtml("<font color=#7575A1>" + comment.getUserName() + "</font><font color=#9B9B9B> 回复  </font><font color=#7575A1>" + comment.getReplyUserName() + "：</font><font color=#9B9B9B>" + content + "</font>"));
        } else {
            textView.setText(Html.fromHtml("<font color=#7575A1>" + comment.getUserName() + "：</font><font color=#9B9B9B>" + content + "</font>"));
        }

    }



    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_topic_bottom_comment;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() <= 0){
            return 0;
        }
        // Example: 8 comments and discussCount 12 give 6 rows; 4 comments give 4 rows;
        // discussCount 5 keeps the real size.
        if (discussCount <= 5 || items.size() <= 5) {
            return items.size();
        }
        return 6;
    }

    @Override
    public DiscussDetailCommentResponseDTO.DiscussDetailComment getItem(int position) {
        if (position == 5) {
            return null;
        }
        return (DiscussDetailCommentResponseDTO.DiscussDetailComment) super.getItem(position);
    }
}
