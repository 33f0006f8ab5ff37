/*
 * A PopupWindow subclass that slides a share sheet up from the bottom of an activity and dims the
 * rest of the activity's window while open. The view and listeners are built once in the
 * constructor. showAtBottom stores the ShareBean and dims the window, and every exit goes through
 * hidePopup, which restores full opacity and dismisses. Share buttons close the sheet before
 * handing the bean to ShareUtil, and the copy button puts the url on the clipboard.
 */
package com.beldador.nothing.view.panel;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.taltato.common.util.ToastUtils;

/**
 * <b>功能描述：</b>显示分享视图
 * </p>
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private ShareUtil shareHelper;

    private ImageView microblogButton;
    private ImageView weixinButton;
    private ImageView micromsgButton;
    private ImageView qqzoneButton;

    private LinearLayout copyButton;
    private LinearLayout copyLinkLayout;
    private TextView cancelButton;

    private Activity activity;
    private View contentView;
    /**
     * Set by showAtBottom; the click handlers read it, so they rely on showAtBottom having run
     * first.
     */
    private ShareBean shareBean;

    public SharePopupWindow(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * 初始化视图组件
     */
    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.item_share_popupwindow, null);
        microblogButton = (ImageView) contentView.findViewById(R.id.item_share_popupwindow_microblog);
        weixinButton = (ImageView) contentView.findViewById(R.id.item_share_popupwindow_weixin);
        micromsgButton = (ImageView) contentView.findViewById(R.id.item_share_popupwindow_micromsg);
        qqzoneButton = (ImageView) contentView.findViewById(R.id.item_share_popupwindow_qqzone);
        copyButton = (LinearLayout) contentView.findViewById(R.id.item_share_popupwindow_copy);
        cancelButton = (TextView) contentView.findViewById(R.id.item_share_popupwindow_cancel);
        copyLinkLayout = (LinearLayout) contentView.findViewById(R.id.item_share_popupwindow_copy_linearlayout);
        setAnimationStyle(R.style.MyPopupFromBelowToTop);
        // Unlike SharePopup, this sheet always shows the copy-link row.
        copyLinkLayout.setVisibility(View.VISIBLE);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable lets outside touches and the back key
        // dismiss the window.
        setFocusable(true);
        // 半透明黑色背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        shareHelper = new ShareUtil();

        // 注册按钮点击事件
        microblogButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        micromsgButton.setOnClickListener(this);
        qqzoneButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Dismissals not started by a button, such as an outside touch, also pass through
        // hidePopup, so the activity's alpha is restored.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                hidePopup();
            }
        });
    }

    /**
     * 展示面板
     *
     * @param shareBean
     */
    public void showAtBottom(ShareBean shareBean) {
        this.shareBean = shareBean;
        // Anchored to the activity's decor view, so callers need no anchor view of their own.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity; hidePopup sets it back to 1.0.
        layoutParams.alpha = 0.4f;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * 关闭面板
     */
    private void hidePopup() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        activity.getWindow().setAttributes(layoutParams);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_share_popupwindow_weixin:
                // For each share button the sheet closes before the share starts.
                hidePopup();
                // false is passed in the place where SharePopup passes its useWeixinShare flag.
                shareHelper.shareToWeChat(activity, shareBean, false);      //分享到微信
                break;
            case R.id.item_share_popupwindow_micromsg:
                hidePopup();
                shareHelper.shareWebToWeChat(activity, shareBean);          //分享到微信朋友圈
                break;
            case R.id.item_share_popupwindow_microblog:
                hidePopup();
                // Overwrites the bean's context text with the title, a space and the url before
                // posting.
                shareBean.setContext(shareBean.getTitle() + " " + shareBean.getUrl());
                shareHelper.shareWeiboPost(activity, shareBean);            //分享到微博
                break;
            case R.id.item_share_popupwindow_qqzone:
                hidePopup();
                shareHelper.shareWebToQZone(activity, shareBean);
                break;
            case R.id.item_share_popupwindow_copy:
                // Unlike the share cases, the copy runs before the sheet closes.
                ClipboardManager clip = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                clip.setText(shareBean.getUrl());
                ToastUtils.showMessage("复制链接成功");
                hidePopup();
                break;
            case R.id.item_share_popupwindow_cancel:
                hidePopup();
                break;
        }
    }

}
