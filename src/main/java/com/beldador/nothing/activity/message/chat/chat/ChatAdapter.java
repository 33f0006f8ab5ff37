/*
 * Binds a list of chat entries to rows, picking one of six layouts from whether the entry is the
 * user's own and its numeric type (1 text, 2 picture, any other value file). bindItem fills what
 * every row shares (time label, send-error mark, progress bar, avatar) and hands the content to a
 * text, picture or file binder chosen by view type. Clicks on the error mark, picture and avatar
 * go to the ChatItemListener given to setListener, while a file click opens DownloadFileActivity
 * directly. Picture and file clicks are ignored while the row's progress bar is shown, and picture
 * views keep a tag with the URL they last loaded so that rebinding the same picture does no work.
 */
package com.beldador.nothing.activity.message.chat.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.download.DownloadFileActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.parse.StringParseHelper;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.AttachmentBean;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.util.StringUtils;

public class ChatAdapter extends BaseAdapter2<ChatDetailBean, BaseAdapter2.CommonViewHolder> {

    /**
     * Own-message types are the odd values and other people's are the even ones; bindItem and the
     * avatar code test for the three own types by name rather than by parity.
     */
    private static final int TYPE_MINE_TEXT = 1;
    private static final int TYPE_OTHER_TEXT = 2;
    private static final int TYPE_MINE_PIC = 3;
    private static final int TYPE_OTHER_PIC = 4;
    private static final int TYPE_MINE_FILE = 5;
    private static final int TYPE_OTHER_FILE = 6;

    /**
     * Pixel bounds for loadImage, computed once when the class is initialised: pictures narrower
     * than the minimum are widened to it, and otherwise the longer edge is held to the maximum.
     */
    private static final int MIN_IMAGE_WIDTH = com.taltato.common.util.DisplayUtils.dpToPx(57.0f);
    private static final int MAX_IMAGE_SIZE = com.taltato.common.util.DisplayUtils.dpToPx(140.0f);

    /**
     * Null until setListener is called; every click handler checks it, and error-mark, picture and
     * avatar clicks do nothing without it.
     */
    private ChatItemListener listener;

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only types 1 and 2 are told apart, so 0 or any unknown type is shown as a file row.
        int type = items.get(position).getType();
        if (items.get(position).isSelf()) {
            if (type == 1) {
                return TYPE_MINE_TEXT;
            } else if (type == 2) {
                return TYPE_MINE_PIC;
            } else {
                return TYPE_MINE_FILE;
            }
        } else {
            if (type == 1) {
                return TYPE_OTHER_TEXT;
            } else if (type == 2) {
                return TYPE_OTHER_PIC;
            } else {
                return TYPE_OTHER_FILE;
            }
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        // TYPE_OTHER_TEXT has no branch of its own and reaches the final else, as does any unknown
        // view type.
        if (viewType == TYPE_MINE_TEXT) {
            return R.layout.item_mine_chat;
        } else if (viewType == TYPE_MINE_PIC) {
            return R.layout.item_mine_pic_chat;
        } else if (viewType == TYPE_OTHER_PIC) {
            return R.layout.item_other_pic_chat;
        } else if (viewType == TYPE_MINE_FILE) {
            return R.layout.item_mine_file_chat;
        } else if (viewType == TYPE_OTHER_FILE) {
            return R.layout.item_other_file_chat;
        } else {
            return R.layout.item_other_chat;
        }
    }

    @Override
    public void bindItem(final CommonViewHolder holder, final ChatDetailBean bean, final int position) {
        // show time
        holder.setText(R.id.item_chat_show_time, bean.getShowTime());
        // The time label is filled on every bind but shown only when the entry's isShow flag is
        // set.
        holder.setVisible(R.id.item_chat_show_time, bean.isShow());

        // content by view type
        switch (getItemViewType(position)) {
            case TYPE_MINE_TEXT:
            case TYPE_OTHER_TEXT:
                bindTextItem(holder, bean, position);
                break;
            case TYPE_MINE_PIC:
            case TYPE_OTHER_PIC:
                bindPicItem(holder, bean, position);
                break;
            case TYPE_MINE_FILE:
            case TYPE_OTHER_FILE:
                bindFileItem(holder, bean, position);
                break;
            default:
                break;
        }

        // error action
        holder.setVisible(R.id.item_chat_send_error, bean.isSendError());
        // An entry with a null id that has not failed gets the progress bar. The error mark and
        // the progress bar are never shown together.
        holder.setVisible(R.id.item_chat_progress, bean.getId() == null && !bean.isSendError());
        // The row switches from the error mark to the progress bar before onResend is called, so
        // the user sees the retry at once. The position passed is the one captured when the row
        // was bound.
        holder.getView(R.id.item_chat_send_error).setOnClickListener(v -> {
            if (listener != null) {
                holder.setVisible(R.id.item_chat_send_error, false);
                holder.setVisible(R.id.item_chat_progress, true);
                listener.onResend(position, bean);
            }
        });

        // load avatar
        if (getItemViewType(position) != TYPE_MINE_TEXT && getItemViewType(position) != TYPE_MINE_PIC && getItemViewType(position) != TYPE_MINE_FILE) {
            if (bean.getByUser() != null) {
                holder.loadImageWithSize(R.id.item_chat_head, bean.getByUser().getHeadUrl(), 2);
            }
        } else {
            String avatarUrl = AppPreferences.getInstance(context).getString("sp_useravatar");
            if (avatarUrl != null) {
                holder.loadImageWithSize(R.id.item_chat_head, avatarUrl, 2);
            }
        }

        // avatar onClick
        holder.getView(R.id.item_chat_head).setOnClickListener(view -> {
            if (listener != null) {
                // For own rows, or when the sender has no id, the id stored under "sp_userid" is
                // reported instead, so the listener always gets the id of the person whose avatar
                // was tapped.
                String userId = bean.getByUser() != null ? bean.getByUser().getId() : null;
                if (StringUtils.isEmpty(userId) || (getItemViewType(position) == TYPE_MINE_TEXT || getItemViewType(position) == TYPE_MINE_PIC || getItemViewType(position) == TYPE_MINE_FILE)) {
                    userId = AppPreferences.getInstance(context).getString("sp_userid");
                }
                listener.onAvatarClick(userId);
            }
        });
    }

    private void bindTextItem(final CommonViewHolder holder, ChatDetailBean bean, final int position) {
        // The parser is a shared instance, so it is switched on before each use. The context is
        // cast to Activity, so the adapter must be built with an Activity context. Own text gets
        // the widget_background colour and other people's text gets commit_btn_color.
        StringParseHelper.getInstance().setEnabled(true);
        StringParseHelper.getInstance().showParsed((Activity) context, bean.getContent(), (TextView) holder.getView(R.id.item_chat_content), null, android.support.v4.content.ContextCompat.getColor(context, getItemViewType(position) == TYPE_MINE_TEXT ? R.color.widget_background : R.color.commit_btn_color));
    }

    private void bindPicItem(final CommonViewHolder holder, final ChatDetailBean bean, final int position) {
        loadImage(position, bean.getAttachment(), holder.getImageView(R.id.item_chat_pic));
        holder.getView(R.id.item_chat_pic).setOnClickListener(view -> {
            // A visible progress bar means the entry is still pending, and a tap on it is ignored.
            if (((ProgressBar) holder.getView(R.id.item_chat_progress)).isShown()) {
                return;
            }
            if (listener != null) {
                listener.onPicClick(holder.getImageView(R.id.item_chat_pic), bean.getAttachment());
            }
        });
    }

    private void bindFileItem(final CommonViewHolder holder, final ChatDetailBean bean, final int position) {
        AttachmentBean attachment = bean.getAttachment();
        // With no attachment the method returns early, so the name, size, icon and click handler
        // stay as the recycled row last had them.
        if (attachment == null) {
            return;
        }

        holder.setText(R.id.item_chat_file_name, attachment.getFileName());
        String fileSize = attachment.getFileSize();
        if (!StringUtils.isEmpty(fileSize)) {
            // A size ending in the kilobyte or megabyte word gets that word replaced by KB or M,
            // as in "12千字节" → "12KB". replace changes every occurrence, not only the suffix. An
            // empty size leaves the size view unchanged.
            if (fileSize.endsWith("千字节")) {
                fileSize = fileSize.replace("千字节", "KB");
            } else if (fileSize.endsWith("兆字节")) {
                fileSize = fileSize.replace("兆字节", "M");
            }
            holder.setText(R.id.item_chat_file_size, fileSize);
        }
        // The icon is chosen by exact match on the extension, and any extension not listed gets
        // the unknown-file icon.
        String extension = StringUtils.getFileExtension(attachment.getFileName());
        if (StringUtils.equals(extension, "zip") || StringUtils.equals(extension, "rar")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_compress_file);
        } else if (StringUtils.equals(extension, "doc")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_doc_file);
        } else if (StringUtils.equals(extension, "docx")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_docx_file);
        } else if (StringUtils.equals(extension, "key")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_keynote_file);
        } else if (StringUtils.equals(extension, "numbers")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_numbers_file);
        } else if (StringUtils.equals(extension, "pages")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_page_file);
        } else if (StringUtils.equals(extension, "pdf")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_pdf_file);
        } else if (StringUtils.equals(extension, "txt")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_txt_file);
        } else if (StringUtils.equals(extension, "xls")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_xls_file);
        } else if (StringUtils.equals(extension, "xlsx")) {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_xlsx_file);
        } else {
            holder.setImageResource(R.id.item_chat_file_icon, R.drawable.iv_unkonw_file);
        }

        holder.getView(R.id.item_chat_file_content).setOnClickListener(view -> {
            if (((ProgressBar) holder.getView(R.id.item_chat_progress)).isShown()) {
                return;
            }
            // Only other people's files pass the entry id (as text) to the download screen. Own
            // files pass an empty string.
            DownloadFileActivity.start(context, bean.getAttachment(), getItemViewType(position) == TYPE_OTHER_FILE ? ("" + bean.getId()) : "");
        });
    }

    private void loadImage(int position, AttachmentBean attachment, ImageView imageView) {
        // No attachment means no resize and no load, so the view keeps its earlier size and
        // picture.
        if (attachment == null) {
            return;
        }
        // The tag holds the picture URL last loaded into this view. If it matches, both the resize
        // and the reload are skipped.
        String lastImageId = "" + attachment.getUrl();
        if (StringUtils.equals((String) imageView.getTag(R.id.imageId), lastImageId)) {
            return;
        }

        int max = MAX_IMAGE_SIZE;
        int min = MIN_IMAGE_WIDTH;
        String imageUrl = attachment.getUrl();
        float imageWidth = 1.0f * attachment.getWidth();
        float imageHeight = 1.0f * attachment.getHeight();

        // fit the picture between the minimum width and the maximum edge length
        int fixWidth;
        int fixHeight;
        // Narrow picture: the width is raised to the minimum and the height is scaled by the same
        // factor, with no cap. With a minimum of 114 px, 57×100 becomes 114×200. A width of 0
        // makes the float division infinite, and the cast then gives Integer.MAX_VALUE.
        if (imageWidth < min) {
            fixWidth = min;
            fixHeight = (int) (imageHeight / (imageWidth / min));
        } else {
            // The longer edge is capped at the maximum, and the other edge is scaled as if the
            // longer edge were exactly the maximum. With a maximum of 280 px, 560×280 becomes
            // 280×140 and 280×560 becomes 140×280.
            if (imageWidth > imageHeight) {
                fixWidth = imageWidth > MAX_IMAGE_SIZE ? MAX_IMAGE_SIZE : (int) imageWidth;
                fixHeight = (int) (imageHeight / (imageWidth / max));
            } else {
                fixHeight = imageHeight > MAX_IMAGE_SIZE ? MAX_IMAGE_SIZE : (int) imageHeight;
                fixWidth = (int) (imageWidth / (imageHeight / max));
            }
        }

        // The view's own layout params are resized so the bubble takes the picture's shape before
        // the image arrives.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = fixWidth;
        lp.height = fixHeight;
        imageView.setLayoutParams(lp);

        // The request is overridden to the size just computed, and centerCrop fills those bounds.
        GlideHelper.getRequestManager(context)
                .load(imageUrl)
                .centerCrop()
                .dontAnimate()
                .roundCorners(4)
                .override(fixWidth, fixHeight)
                .into(imageView);
        // The tag is set only after the load is started, so the next bind of the same picture
        // skips the work.
        imageView.setTag(R.id.imageId, lastImageId);
    }

    /**
     * Callbacks for row actions the adapter cannot handle by itself.
     */
    public interface ChatItemListener {
        void onResend(int position, ChatDetailBean bean);

        void onPicClick(View itemView, AttachmentBean attachment);

        void onAvatarClick(String userId);
    }
}
