/*
 * Shows a bottom share sheet with four share targets plus save image, report and copy link
 * actions, and dims the host activity's window to 0.4 while it is open. The constructor inflates
 * the layout, shows the popup at once and wires every button. Save, report and copy run through
 * onClick. The dismiss listener restores full alpha on every close, including outside taps handled
 * by the touch listener, which do not reset alpha themselves.
 */
package com.beldador.nothing.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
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
import com.beldador.nothing.activity.setting.ReportActivity;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 底部弹出框，分享类型选择
 */
@SuppressLint("ViewConstructor")
public class SharePopupWindow2 extends PopupWindow implements OnClickListener {

	Activity activity;

	View contentView;

	ImageView downloadButton;

	ImageView reportButton;

	ImageView copyButton;

	TextView cancelButton;

	ShareUtil shareHelper;

	String itemId;

	Bitmap shareImage;

	String linkUrl;

	/**
	 * Read at click time by the wx button, so a value set through setWeixinFlag after construction
	 * still applies. It defaults to false.
	 */
	boolean weixinFlag;

	/**
	 * This constructor takes no flag, so this setter is the only way to change what shareToWeChat
	 * receives.
	 */
	public void setWeixinFlag(boolean weixinFlag) {
		this.weixinFlag = weixinFlag;
	}

	public SharePopupWindow2(final Activity activity, String itemId, String linkUrl, final ShareBean shareBean,
			Bitmap shareImage) {

		this.activity = activity;
		this.itemId = itemId;
		this.linkUrl = linkUrl;
		this.shareImage = shareImage;
		shareHelper = new ShareUtil();

		contentView = LayoutInflater.from(activity).inflate(R.layout.item_others_popupwindow, null);

		downloadButton = (ImageView) contentView.findViewById(R.id.item_others_popupwindow_download);
		reportButton = (ImageView) contentView.findViewById(R.id.item_others_popupwindow_report);
		copyButton = (ImageView) contentView.findViewById(R.id.item_others_popupwindow_copy);

		ImageView microBlogButton = (ImageView) contentView.findViewById(R.id.item_others_popupwindow_microblog);
		ImageView wxButton = (ImageView) contentView.findViewById(R.id.item_others_popupwindow_weixin);
		ImageView microMsgButton = (ImageView) contentView.findViewById(R.id.item_others_popupwindow_micromsg);
		ImageView qqzoneButton = (ImageView) contentView.findViewById(R.id.item_others_popupwindow_qqzone);

		setAnimationStyle(R.style.MyPopupFromBelowToTop);

		setAnimationStyle(R.style.MyPopupFromBelowToTop);

		setBackgroundDrawable(new BitmapDrawable());

		// Shows the popup and dims the window during construction; there is no separate show
		// method, so creating the object is what opens it.
		showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);

		cancelButton = (TextView) contentView.findViewById(R.id.item_others_popupwindow_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetWindowAlpha();
				dismiss();
				if (activity.getClass() == MatchDetailActivity.class) {
					MobclickAgent.onEvent(activity, "look_details_share_button_cancel");
				}
			}
		});

		// Runs on each close and resets alpha, so paths that only call dismiss, such as the
		// outside-touch handler below, still undo the dim.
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
				// Rewrites the bean's text before sharing, in the same format as SelfPopupWindow.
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

		qqzoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetWindowAlpha();
				dismiss();
				shareHelper.shareWebToQZone(activity, shareBean);
			}
		});

		reportButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);

		setContentView(contentView);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xB0000000));

		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// An ACTION_UP above the top of the inner layout closes the popup. Returning true
				// keeps the gesture coming, so ACTION_UP arrives.
				int height = contentView.findViewById(R.id.item_others_popupwindow_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.item_others_popupwindow_download:
			// The file name uses the current time modulo 1,000,000 ms, e.g. main_890123.jpg.
			String picFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/main_"
					+ System.currentTimeMillis() % 1000000 + ".jpg";
			BitmapUtil.saveJpeg(activity, shareImage, picFile, new BitmapUtil.OnSaveListener() {

				@Override
				public void onSave() {
					ToastUtils.showMessage("图片已保存至相册 NOTHING/ 文件夹");
					dismiss();
				}
			}, true);
			resetWindowAlpha();
			// Unlike SelfPopupWindow, this case closes right away instead of waiting for onSave.
			dismiss();
			break;

		case R.id.item_others_popupwindow_report:
			// ReportActivity receives the item id under the extra key "reportId".
			intent = new Intent(activity, ReportActivity.class);
			intent.putExtra("reportId", itemId);
			activity.startActivity(intent);
			// Called right after startActivity so the given enter and exit animations replace the
			// default transition.
			activity.overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
			resetWindowAlpha();
			dismiss();
			break;

		case R.id.item_others_popupwindow_copy:
			ClipboardManager cbm = (ClipboardManager) activity.getSystemService(Service.CLIPBOARD_SERVICE);
			cbm.setText(linkUrl);
			ToastUtils.showToast("复制链接成功");
			resetWindowAlpha();
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Gives callers the same ShareUtil instance that the share buttons use.
	 */
	public ShareUtil getShareHelper() {
		return shareHelper;
	}

	/**
	 * 重置window alpha
	 */
	private void resetWindowAlpha() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
