/*
 * Binds each short-video comment to a row of one shared layout: the author's avatar, name, badge,
 * optional description, time and text. A comment of type 2 is drawn as colored HTML reading "回复
 * name：content"; any other type is shown as plain text. Tapping the avatar starts an activity for
 * the author's user id. Taps on the row, reply and delete go to the listener set through
 * setListener, and each does nothing while no listener is set. The reply and delete controls are
 * only set up for a logged-in user: one's own comment shows delete, anyone else's shows reply.
 */
package com.beldador.nothing.version2.shortvideo.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.ShortVideoCommentBean;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

public class CommentAdapter extends BaseAdapter2<ShortVideoCommentBean, BaseAdapter2.CommonViewHolder> {
    /**
     * Optional; while it is null, taps on the row, reply and delete are ignored.
     */
    private CommentListener listener;

    public CommentAdapter(Context context) {
        super(context);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder holder, ShortVideoCommentBean item, int position) {
        holder.loadHeadImage(R.id.common_item_title_header, item.getAuth().getHead());//设置头像
        holder.setText(R.id.common_item_title_name, item.getAuth().getName());//设置用户昵称
        holder.setVisible(R.id.common_item_title_time_tips, false);//是否显示time tips
        holder.setText(R.id.item_topic_detail_comment_show_time, item.getShowTime());//显示评论时间
        holder.setVisible(R.id.common_item_title_title, false);//是否显示info
        //显示认证图片
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), "" + item.getAuth().getUserType());
        //是否显示用户描述
        holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(item.getAuth().getDescription()));
        // The text is set even when the description view is hidden.
        holder.setText(R.id.common_item_title_user_desc, item.getAuth().getDescription());//显示用户描述
        holder.setVisible(R.id.item_topic_detail_comment_image, false);

        //设置点击事件
        holder.findView(R.id.common_item_title_header).setOnClickListener(v -> {
            // Builds a start model that carries the author's user id and starts it with a
            // new-intent launch.
            StartActivityModel model = new StartActivityModel(2);
            model.setUid(item.getAuth().getUserId());
            StartActivityUtil.startByModelNewIntent(context, model);
        });
        //设置点击事件
        holder.findView(R.id.item_topic_detail_comment_layout).setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
        //是否显示评论文字
        holder.setVisible(R.id.item_topic_detail_comment_tv, !StringUtils.isEmpty(item.getContent()));

        // Type 2 marks a reply; every other value takes the plain-text branch.
        boolean isReply = item.getType() == 2;
        if (isReply) {//是回复的评论
            // 用户输入的昵称和内容先转义，再拼进 HTML
            ((TextView) holder.findView(R.id.item_topic_detail_comment_tv)).setText(Html.fromHtml(
                    "<font color=#737373>回复</font>" +
                            "<font color=#FE644A>" + TextUtils.htmlEncode(String.valueOf(item.getReply().getName())) + "：</font>" +
                            "<font color=#737373>" + TextUtils.htmlEncode(String.valueOf(item.getContent())) + "</font>"
            ));
        } else {//直接评论
            // Plain comments go straight into the text view without HTML parsing.
            holder.setText(R.id.item_topic_detail_comment_tv, item.getContent());
        }

        // For a logged-out user, the method returns here, so the reply and delete views keep their
        // earlier visibility and click handlers.
        if (!MyApplication.isUserLoggedIn(context)) return;

        boolean isMe = item.isCurrentUser();// 是否是我自己
        // Exactly one of reply and delete is shown, chosen by whether the comment belongs to the
        // current user.
        holder.setVisible(R.id.item_topic_detail_comment_reply, !isMe);
        holder.setVisible(R.id.item_topic_detail_comment_delete, isMe);

        holder.findView(R.id.item_topic_detail_comment_reply).setOnClickListener(v -> {//回复
            if (listener != null) listener.onReply(item);
        });

        holder.findView(R.id.item_topic_detail_comment_delete).setOnClickListener(v -> {//删除
            if (listener != null) listener.onDelete(item);
        });
    }

    @Override
    public int getLayoutRes(int type) {
        // Every view type uses the same layout.
        return R.layout.item_topic_detail_comment;
    }

    /**
     * Receives the taps from each row, with the comment bound to that row.
     */
    public interface CommentListener {

        void onReply(ShortVideoCommentBean comment);        // 回复

        void onDelete(ShortVideoCommentBean comment);       // 删除

        void onItemClick(ShortVideoCommentBean comment);    // 点击评论

    }
}
