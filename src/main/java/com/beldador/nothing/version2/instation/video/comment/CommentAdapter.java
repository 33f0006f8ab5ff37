/*
 * Binds one comment row per CommentBean: the author's avatar and name, the comment text and, for
 * replies, the replied-to name and the quoted content.
 */
package com.beldador.nothing.version2.instation.video.comment;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.VideoCommentResponseDTO;

/**
 * 评论列表适配器
 */

public class CommentAdapter extends BaseAdapter2<VideoCommentResponseDTO.CommentBean, BaseAdapter2.CommonViewHolder> {


    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_video_comment;
    }

    @Override
    public void bindItem(CommonViewHolder holder, VideoCommentResponseDTO.CommentBean item, int position) {
        holder.loadImageIfChanged(R.id.comment_user_header, item.getAuth().getHead().getUrl());
        holder.setText(R.id.comment_user_name, item.getAuth().getName());
        holder.setText(R.id.comment_content, item.getContent());
        holder.setTextColor(R.id.comment_reply_name,R.color.C15);
        // Hidden first so that a recycled holder which last showed a reply does not keep its reply
        // block; only type 2 turns it back on, so a type 1 comment stays hidden.
        holder.setVisible(R.id.replay_layout, false);
        if (item.getType() == 2) {
            holder.setVisible(R.id.replay_layout, true);
            holder.setText(R.id.comment_reply_name, item.getReply().getName() + " 回复");
            holder.setText(R.id.comment_reply_content, item.getReplyContent());
        }
    }
}
