/*
 * Binds one comment per row. Each row shows the avatar, name, time, verified icon, an optional
 * description, an optional picture capped at half the free screen width, and the text, with
 * replies drawn as styled HTML. Avatar clicks open a screen for the author's uid directly. Row,
 * reply and delete clicks go to the CommentActionListener when one is set. Reply and delete
 * buttons are set up only for a logged-in user, and then only one of them is visible, depending on
 * whether the comment is the user's own.
 */
package com.beldador.nothing.version2.topic.detail.adapter;

import android.content.Context;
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
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ViewUtil;

public class CommentAdapter extends BaseAdapter2<DiscussDetailCommentResponseDTO.DiscussDetailComment, BaseAdapter2.CommonViewHolder> {

    /**
     * Optional; every click handler checks it for null when clicked, so it can be set after rows
     * are bound.
     */
    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, final DiscussDetailCommentResponseDTO.DiscussDetailComment comment, int position) {
        // getHead() is dereferenced without a check, so each comment needs a head.
        holder.loadImageIfChangedSized(R.id.common_item_title_header, comment.getHead().getUrl(), 1);
        holder.setText(R.id.common_item_title_name, comment.getUserName());
        holder.setVisible(R.id.common_item_title_time_tips, false);
        holder.setText(R.id.item_topic_detail_comment_show_time, comment.getShowTime());
        holder.setVisible(R.id.common_item_title_title, false);
        ViewUtil.setVerifiedIcon(holder.getImageView(R.id.common_item_auth_img), "" + comment.getUserType());
        holder.setVisible(R.id.common_item_title_user_desc, !StringUtils.isEmpty(comment.getDescription()));
        holder.setText(R.id.common_item_title_user_desc, comment.getDescription());
        // Visibility and the sizing block below use the same condition, so the image is shown
        // exactly when it is also sized and loaded.
        holder.setVisible(R.id.item_topic_detail_comment_image, comment.getPicture() != null && !StringUtils.isEmpty(comment.getPicture().getUrl()));
        if (comment.getPicture() != null && !StringUtils.isEmpty(comment.getPicture().getUrl())) {
            ImageView imageView = holder.getImageView(R.id.item_topic_detail_comment_image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Half of the screen width minus 91dp, e.g. a 1080px screen at 3x density gives (1080
            // − 273) / 2 = 403px.
            int maxWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(91)) / 2;
            // Wider pictures are clamped to maxWidth, while narrower ones keep their own pixel
            // width and are never scaled up.
            if (comment.getPicture().getWidth() >= maxWidth) {
                layoutParams.width = maxWidth;
            } else {
                layoutParams.width = comment.getPicture().getWidth();
            }
            if (comment.getPicture().getHeight() >= 0) {
                // Height follows the picture's aspect ratio, e.g. 800x600 clamped to 403 wide
                // gives 403 × 0.75 = 302px tall.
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
        // The text view is hidden for empty content, but the reply branch still sets its text.
        holder.setVisible(R.id.item_topic_detail_comment_tv, !StringUtils.isEmpty(comment.getContent()));
        // A reply shows a prefix, the replied-to user's name in a second colour, then the content;
        // name and content are escaped by htmlText so characters such as < and & appear literally
        // instead of being parsed as tags.
        if (comment.getType() == 2) {
            ((TextView) holder.findView(R.id.item_topic_detail_comment_tv)).setText(Html.fromHtml("<font color=#737373>回复</font>" + "<font color=#FE644A>" + htmlText(comment.getReplyUserName()) + "：</font>" + "<font color=#737373>" + htmlText(comment.getContent()) + "</font>"));
        } else {
            holder.setText(R.id.item_topic_detail_comment_tv, comment.getContent());
        }
        // Guests stop here, so the reply and delete buttons get neither visibility changes nor
        // listeners.
        if (!MyApplication.isUserLoggedIn(context)) return;
        // Ownership is decided by comparing the stored "sp_userid" preference with the comment's
        // userId.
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
        // String.valueOf keeps htmlEncode from receiving null; a null argument is rendered as the
        // text "null".
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_topic_detail_comment;
    }

    /**
     * Row, reply and delete callbacks; each receives the comment bound to the clicked row.
     */
    public interface CommentActionListener {

        void onCommentClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment);

        void onReplyClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment);

        void onDeleteClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment);
    }
}
