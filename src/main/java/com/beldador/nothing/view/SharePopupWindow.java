/*
 * Bottom popup that offers the Weibo, WeChat and QZone share methods of ShareUtil plus copy-link,
 * save, edit and delete actions for a ShareBean. All constructors funnel into init, which inflates
 * the sheet, shows it, dims the activity window to 0.4 alpha and wires the buttons. Every path
 * that closes the sheet, including the dismiss listener, sets the alpha back to 1. Share buttons
 * call ShareUtil directly, while copy, save, edit and delete go through onClick and, for edit,
 * delete and video saving, on to caller listeners.
 */
package com.beldador.nothing.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.taltato.common.util.ToastUtils;

import java.io.File;

public class SharePopupWindow extends PopupWindow implements OnClickListener {

    private View contentView;
    private TextView cancelButton;
    private Bitmap bitmap;
    private ShareUtil shareHelper;
    private Activity activity;
    private ImageView deleteButton;
    private ImageView editButton;
    private ImageView copyButton;
    private ImageView downloadButton;
    private String url;
    private ShareActionListener shareListener;
    boolean isVideoShareToTimeline;

    boolean isVideo = false;
    private VideoDownloadListener videoDownloadListener;

    /**
     * Image share without edit or delete rows; isVideo stays false, so the save row is hidden.
     */
    public SharePopupWindow(Activity activity, Bitmap bitmap, ShareBean shareBean, ShareActionListener shareListener) {
        init(activity, bitmap, shareBean, false, false, shareListener);
    }

    /**
     * Image share where the caller decides whether the edit and delete rows show.
     */
    public SharePopupWindow(Activity activity, Bitmap bitmap, ShareBean shareBean, boolean deleteButtonVisible, boolean editButtonVisible, ShareActionListener shareListener) {
        init(activity, bitmap, shareBean, deleteButtonVisible, editButtonVisible, shareListener);
    }

    /**
     * Video share: the fields are set before init because init reads isVideo to show the save row
     * and pick its label. Edit and delete rows are hidden and no ShareActionListener is kept.
     */
    public SharePopupWindow(Activity activity, boolean isVideo, ShareBean shareBean, VideoDownloadListener listener) {
        this.videoDownloadListener = listener;
        this.isVideo = isVideo;
        init(activity, null, shareBean, false, false, null);
    }

    private void init(Activity activity, Bitmap bitmap, ShareBean shareBean, boolean deleteButtonVisible, boolean editButtonVisible, ShareActionListener shareListener) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.shareListener = shareListener;
        shareHelper = new ShareUtil();

        contentView = LayoutInflater.from(activity).inflate(R.layout.item_self_popupwindow, null);
        deleteButton = contentView.findViewById(R.id.item_self_popupwindow_delete);
        downloadButton = contentView.findViewById(R.id.item_self_popupwindow_download);
        copyButton = contentView.findViewById(R.id.item_self_popupwindow_copy);
        editButton = contentView.findViewById(R.id.item_self_popupwindow_edt);
        ImageView weiboButton = contentView.findViewById(R.id.item_self_popupwindow_microblog);
        ImageView weixinButton = contentView.findViewById(R.id.item_self_popupwindow_weixin);
        ImageView micromsgButton = contentView.findViewById(R.id.item_self_popupwindow_micromsg);
        ImageView qqzoneButton = contentView.findViewById(R.id.item_self_popupwindow_qqzone);

        LinearLayout saveLayout = contentView.findViewById(R.id.item_self_save_layout);
        TextView saveText = contentView.findViewById(R.id.item_self_save_text);

        LinearLayout editLayout = contentView.findViewById(R.id.item_edit_layout);
        LinearLayout deleteLayout = contentView.findViewById(R.id.item_delete_layout);

        editLayout.setVisibility(editButtonVisible ? View.VISIBLE : View.GONE);
        deleteLayout.setVisibility(deleteButtonVisible ? View.VISIBLE : View.GONE);

        // The save row appears only for video; for image shares the label is set but the row stays
        // hidden.
        saveLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        saveText.setText(isVideo ? "保存视频" : "保存图片");

        setAnimationStyle(R.style.MyPopupFromBelowToTop);
        // This BitmapDrawable is replaced by the ColorDrawable set further down.
        setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);    // 设置布局位置

        // Dims the whole activity window while the sheet is open; restoreWindowAlpha undoes it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);


        cancelButton = contentView.findViewById(R.id.item_self_popupwindow_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                restoreWindowAlpha();
                dismiss();
            }
        });
        // 关闭时恢复窗口透明度
        this.setOnDismissListener(() -> {
            // Runs on any dismissal, including back presses and outside taps, so the window alpha
            // is restored even when no button was used.
            restoreWindowAlpha();
            dismiss();
        });

        // Captured now for the copy action; later changes to shareBean's url do not affect it.
        this.url = shareBean.getUrl();

        weiboButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreWindowAlpha();
                dismiss();
                // The Weibo text is built here and written into shareBean before sharing, so the
                // bean stays changed afterwards: it mentions the user name, a fixed string
                // resource and the share URL.
                shareBean.setContext("@" + shareBean.getUserName() + " 在Nothing分享了搭配@" +
                        AppResources.getResources().getString(R.string.nothing_weibo) + "," + shareBean.getUrl());
                shareHelper.shareWeiboPost(activity, shareBean);
            }
        });
        weixinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                restoreWindowAlpha();
                dismiss();
                // isVideoShareToTimeline is package-visible and defaults to false; a caller in
                // this package can set it before the tap to pass true to shareToWeChat.
                shareHelper.shareToWeChat(activity, shareBean, isVideoShareToTimeline);
            }
        });
        micromsgButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                restoreWindowAlpha();
                dismiss();
                shareHelper.shareWebToWeChat(activity, shareBean);
            }
        });
        qqzoneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                restoreWindowAlpha();
                dismiss();
                shareHelper.shareWebToQZone(activity, shareBean);
            }
        });

        deleteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);


        // Translucent dark background for the sheet, replacing the earlier BitmapDrawable.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // Consumes every touch on the content; an ACTION_UP above the top edge of
        // item_self_popupwindow_layout closes the sheet. Example: with the panel's top at 1200 px,
        // a release at y 300 dismisses and a release at y 1500 does nothing.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                int height = contentView.findViewById(R.id.item_self_popupwindow_layout).getTop();    // 获取选择栏的高度
                int y = (int) event.getY();
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        restoreWindowAlpha();
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete notifies the listener and restores alpha but leaves the popup showing.
            case R.id.item_self_popupwindow_delete:
                if (shareListener != null) {
                    shareListener.onDelete();
                }
                restoreWindowAlpha();
                break;
            case R.id.item_self_popupwindow_download:
                // Video saving is handed to the listener after closing. Otherwise the held bitmap
                // is written as JPEG under the external storage NOTHING/ folder, and the popup
                // closes from the save callback. With no bitmap nothing is saved and the popup
                // stays open.
                if (isVideo && videoDownloadListener != null) {
                    dismiss();
                    videoDownloadListener.onVideoDownload();
                } else {
                    if (bitmap != null) {
                        // The file name suffix is the current time in ms modulo 1,000,000; a clock
                        // ending in 987654 gives main_987654.jpg, so suffixes repeat every
                        // 1,000,000 ms.
                        BitmapUtil.saveJpeg(activity, bitmap,
                                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/main_" + (System.currentTimeMillis() % 1000000L) + ".jpg",
                                () -> {
                                    ToastUtils.showLongMessage("图片已保存至相册 NOTHING/ 文件夹");
                                    dismiss();
                                },
                                true);
                    }
                }
                restoreWindowAlpha();
                break;
            case R.id.item_self_popupwindow_edt:
                if (shareListener != null) {
                    shareListener.onEdit();
                }
                restoreWindowAlpha();
                dismiss();
                break;
            case R.id.item_self_popupwindow_copy:
                // Copies the url captured in init as plain text through ClipboardManager.setText.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(url);
                ToastUtils.showMessage("复制链接成功");
                restoreWindowAlpha();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the window alpha back to fully opaque; it is called on every close path and can be
     * repeated without effect.
     */
    private void restoreWindowAlpha() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    public interface ShareActionListener {
        void onDelete();

        void onEdit();
    }

    public interface VideoDownloadListener {
        void onVideoDownload();
    }

}
