/*
 * Shows a bottom share sheet with four share targets plus delete, save image, copy link and edit
 * actions, and dims the host activity's window to 0.4 while it is open. Both constructors funnel
 * into initView, which inflates the layout, shows the popup immediately and wires every button.
 * The longer constructor first stores a Match and the flag passed to shareToWeChat. Every action
 * path calls resetWindowAlpha, and the dismiss listener resets alpha again, so the window returns
 * to full opacity however the popup closes. Delete, download, copy and edit clicks are handled in
 * onClick.
 */
package com.beldador.nothing.view;

import android.app.Activity;
import android.app.Service;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.module.model.dto.request.DelCollocationRequestDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.PublishDraftHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 底部弹出框，私人类型分享选择
 */
public class SelfPopupWindow extends PopupWindow implements OnClickListener {

	Activity activity;

	View contentView;

	ImageView deleteButton;

	ImageView downloadButton;

	ImageView copyButton;

	ImageView editButton;

	TextView cancelButton;

	/**
	 * Created fresh for each popup in initView and used by the four share buttons.
	 */
	ShareUtil shareHelper;

	/**
	 * Sent as the dynamic id in the delete request.
	 */
	String itemId;

	Bitmap shareImage;

	String linkUrl;

    /**
     * Set only by the longer constructor. When it is null, the edit action just closes the popup.
     */
    Match match;

	OnDeleteListener deleteListener;

	/**
	 * Passed unchanged to shareToWeChat. It is false when the shorter constructor is used.
	 */
	boolean weixinFlag;

	public interface OnDeleteListener {
		void onDeleted();
	}

    /**
     * Stores match and the flag before initView, so they are in place by the time any button can
     * be clicked.
     */
    public SelfPopupWindow(Activity activity, String itemId, String linkUrl, Bitmap shareImage, final ShareBean shareBean,
                           final Match match, final boolean isWeixin, OnDeleteListener deleteListener) {
        this.match = match;
        this.weixinFlag = isWeixin;
        initView(activity, itemId, linkUrl, shareImage, shareBean, deleteListener);
    }

	/**
	 * Leaves match null and weixinFlag false.
	 */
	public SelfPopupWindow(final Activity activity, String itemId, final String linkUrl, Bitmap shareImage, final ShareBean shareBean,
						   OnDeleteListener deleteListener) {
        initView(activity, itemId, linkUrl, shareImage, shareBean, deleteListener);
	}

    private void initView(final Activity activity, String itemId, final String linkUrl, Bitmap shareImage, final ShareBean shareBean,
                          OnDeleteListener deleteListener) {
        this.activity = activity;
        this.itemId = itemId;
        this.shareImage = shareImage;
        this.linkUrl = linkUrl;
        this.deleteListener = deleteListener;
        shareHelper = new ShareUtil();

        contentView = LayoutInflater.from(activity).inflate(R.layout.item_self_popupwindow, null);

        deleteButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_delete);
        downloadButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_download);
        copyButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_copy);
        editButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_edt);
        ImageView microBlogButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_microblog);
        ImageView wxButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_weixin);
        ImageView microMsgButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_micromsg);
        ImageView qqZoneButton = (ImageView) contentView.findViewById(R.id.item_self_popupwindow_qqzone);

        setAnimationStyle(R.style.MyPopupFromBelowToTop);

        setBackgroundDrawable(new BitmapDrawable());

        // Shows the popup at once and dims the activity window to 40% alpha; resetWindowAlpha and
        // the dismiss listener undo this.
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);

        cancelButton = (TextView) contentView.findViewById(R.id.item_self_popupwindow_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetWindowAlpha();
                dismiss();
                // Compares exact classes, so a subclass of MatchDetailActivity does not log the
                // cancel event.
                if (activity.getClass() == MatchDetailActivity.class) {
                    MobclickAgent.onEvent(activity, "look_details_share_button_cancel");
                }
            }
        });

        // Runs on every dismissal, including outside touches and the back key, so alpha is
        // restored even when no button was pressed.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                resetWindowAlpha();
                dismiss();
                if (activity.getClass() == MatchDetailActivity.class) {
                    MobclickAgent.onEvent(activity, "look_details_share_button_cancel");
                }
            }
        });

        microBlogButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetWindowAlpha();
                dismiss();
                // Overwrites the bean's text before sharing: an @-mention of the user name, the
                // app string resource and the bean's URL, joined as shown.
                shareBean.setContext("@" + shareBean.getUserName() + " 在Nothing分享了搭配@"
                        + AppResources.getResources().getString(R.string.nothing_weibo) + "," + shareBean.getUrl());
                shareHelper.shareWeiboPost(activity, shareBean);
            }
        });

        wxButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetWindowAlpha();
                dismiss();
                shareHelper.shareToWeChat(activity, shareBean, weixinFlag);
            }
        });

        microMsgButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetWindowAlpha();
                dismiss();
                shareHelper.shareWebToWeChat(activity, shareBean);
            }
        });

        qqZoneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetWindowAlpha();
                dismiss();
                shareHelper.shareWebToQZone(activity, shareBean);
            }
        });

        // These four buttons share this class's onClick, which switches on the view id.
        deleteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Replaces the earlier BitmapDrawable with semi-transparent black (ARGB alpha 0xB0). A
        // background is what lets outside touches reach the dismiss path.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches above the top edge of the inner layout count as taps on the dimmed area,
                // and only ACTION_UP closes. Returning true keeps the gesture coming to this
                // listener, so ACTION_UP arrives.
                int height = contentView.findViewById(R.id.item_self_popupwindow_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        resetWindowAlpha();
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
		case R.id.item_self_popupwindow_download:
			// The file name ends in the current time modulo 1,000,000 ms. For 1234567890123 ms
			// that gives main_890123.jpg under NOTHING on external storage.
			String picFile = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "NOTHING/main_" + System.currentTimeMillis() % 1000000 + ".jpg";
			BitmapUtil.saveJpeg(activity, shareImage, picFile, new BitmapUtil.OnSaveListener() {

				@Override
				public void onSave() {
					ToastUtils.showMessage("图片已保存至相册 NOTHING/ 文件夹");
					dismiss();
				}
			}, true);
			// This case does not dismiss directly. The alpha is reset now, and the popup closes
			// from onSave once the file is written.
			resetWindowAlpha();
			break;

		case R.id.item_self_popupwindow_copy:
			ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Service.CLIPBOARD_SERVICE);
			cbm.setText(linkUrl);
			ToastUtils.showToast("复制链接成功");
			resetWindowAlpha();
			dismiss();
			break;

		case R.id.item_self_popupwindow_delete:
			DelCollocationRequestDTO deleteRequest = new DelCollocationRequestDTO();
			deleteRequest.setDynamicId(itemId);
			// On a reply with code "1" it shows a toast, and only when deleteListener is set does
			// it dismiss and then notify. Any other code leaves the popup open.
			HttpUtils.postJsonEntity(activity, ServerConfig.deleteDynamicUrl,
					HttpUtils.toJsonEntity(deleteRequest), new HttpUtils.SuccessCallback() {

						@Override
						public void onSuccess(String code, String msg, String data) {
							if (code.equals("1")) {
								ToastUtils.showToast("删除成功");
								if (deleteListener != null) {
									dismiss();
									deleteListener.onDeleted();
								}
							}
						}
					});
			// Alpha is restored right after the request is posted, without waiting for the reply.
			resetWindowAlpha();
			break;

        case R.id.item_self_popupwindow_edt:
            // A null match skips the draft helper and just closes.
            if (match == null) {
                resetWindowAlpha();
                dismiss();
                return;
            }
            // Opens the draft flow for the stored match before closing.
            new PublishDraftHelper(activity).openAnnouncementFromMatch(match);
            resetWindowAlpha();
            dismiss();
            break;

		default:
			break;
		}
	}

	/**
	 * 重置window alpha
	 */
	private void resetWindowAlpha() {
		// Reads, changes and writes back the window params; setAttributes is what applies the new
		// alpha.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
