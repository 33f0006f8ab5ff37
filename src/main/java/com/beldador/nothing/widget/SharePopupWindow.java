/*
 * Builds and shows a full-width share sheet anchored to the bottom of the given view's window. A
 * new PopupWindow is made on each showSharePopupwindow call. Each share icon hands the shared
 * ShareBean to ShareUtil and then dismisses the sheet. The optional AlphaCallback and OnDissmiss
 * hooks run from the dismiss listener, so they fire however the sheet closes. The isShow flag,
 * fixed at construction, decides whether the copy-link row appears.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.util.StringUtil;

public class SharePopupWindow {
	/**
	 * Used both to inflate the layout and as the target for ShareUtil calls and clipboard access,
	 * so it must be a live Activity.
	 */
	Activity context;
	OnDissmiss callback;
	/**
	 * Mutated in place by the Weibo handler, which overwrites its context text before sharing.
	 */
	ShareBean shareBean;
	ShareUtil shareUtil;
	View view;
	String url = "";
	AlphaCallback alphaCallback;
	/**
	 * Only the five-argument constructor sets this. Elsewhere it stays false, which hides the
	 * copy-link row.
	 */
	boolean isShow = false;

	/**
	 * Leaves both callbacks null. Every use of them is null-checked, so they are optional.
	 */
	public SharePopupWindow(Activity context, View view, ShareBean shareBean) {
		this.context = context;
		this.view = view;
		this.shareBean = shareBean;
		shareUtil = new ShareUtil();
	}

	public SharePopupWindow(Activity context, View view, ShareBean shareBean, OnDissmiss callback) {
		this.context = context;
		this.view = view;
		this.shareBean = shareBean;
		this.callback = callback;
		shareUtil = new ShareUtil();
	}
	
	public SharePopupWindow(Activity context, View view, ShareBean shareBean, OnDissmiss callback, AlphaCallback alphaCallback) {
		this.context = context;
		this.view = view;
		this.shareBean = shareBean;
		this.callback = callback;
		this.alphaCallback = alphaCallback;
		shareUtil = new ShareUtil();
	}

	public SharePopupWindow(Activity context, View view, ShareBean shareBean, boolean isShow, OnDissmiss callback) {
		this.context = context;
		this.view = view;
		this.isShow = isShow;
		this.shareBean = shareBean;
		this.callback = callback;
		shareUtil = new ShareUtil();
	}

	@SuppressWarnings("deprecation")
	public void showSharePopupwindow() {
		View popView = LayoutInflater.from(context).inflate(R.layout.item_share_popupwindow, null);
		// The last argument makes the window focusable, so it takes key and touch focus while
		// open.
		final PopupWindow mSharePopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		if (!mSharePopupWindow.isShowing()) {
			mSharePopupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
			mSharePopupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
			// A non-null background lets outside touches and the back key dismiss a focusable
			// popup on older platform releases.
			mSharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mSharePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			TextView btCancel = (TextView) popView.findViewById(R.id.item_share_popupwindow_cancel);
			ImageView ivWeibo = (ImageView) popView.findViewById(R.id.item_share_popupwindow_microblog);
			ImageView ivWeiXin = (ImageView) popView.findViewById(R.id.item_share_popupwindow_weixin);
			ImageView ivWXCircle = (ImageView) popView.findViewById(R.id.item_share_popupwindow_micromsg);
			ImageView ivQQZone = (ImageView) popView.findViewById(R.id.item_share_popupwindow_qqzone);
			LinearLayout ll = (LinearLayout) popView.findViewById(R.id.item_share_popupwindow_copy_linearlayout);
			LinearLayout llCopy = (LinearLayout) popView.findViewById(R.id.item_share_popupwindow_copy);
			View cutLine = popView.findViewById(R.id.item_share_popupwindow_bottom_cut_line);
			// The copy row and its divider line are toggled together so no stray separator
			// remains.
			if (isShow) {
				ll.setVisibility(View.VISIBLE);
				cutLine.setVisibility(View.VISIBLE);
			} else {
				ll.setVisibility(View.GONE);
				cutLine.setVisibility(View.GONE);
			}
			// Runs for every way the sheet closes: button handlers, cancel, outside touch or back.
			// alphaCallback runs before callback.
			mSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mSharePopupWindow.dismiss();
					if (alphaCallback != null) {
						alphaCallback.callback();
					}
					if (callback != null) {
						callback.callback();
					}
				}
			});
			btCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (alphaCallback != null) {
						alphaCallback.callback();
					}
					mSharePopupWindow.dismiss();
				}
			});
			ivWeibo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With an empty user name the text is the title plus the URL. For title "Hi"
					// and URL "u" this gives "Hi u". Otherwise a fixed profile caption mentioning
					// the user is used, followed by the URL.
					if (StringUtil.isEmptyStr(shareBean.getUserName())) {
						shareBean.setContext(shareBean.getTitle() + " " + shareBean.getUrl());
					} else {
						shareBean.setContext("@" + shareBean.getUserName() + " 的主页-来自Sample @SampleOfficial," + shareBean.getUrl());
					}
					shareUtil.sinaShare(context, shareBean);
					if (alphaCallback != null) {
						alphaCallback.callback();
					}
					mSharePopupWindow.dismiss();
				}
			});
			ivWeiXin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareUtil.wxShare(context, shareBean);
					if (alphaCallback != null) {
						alphaCallback.callback();
					}
					mSharePopupWindow.dismiss();
				}
			});
			ivWXCircle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareUtil.wxCircleShare(context, shareBean);
					if (alphaCallback != null) {
						alphaCallback.callback();
					}
					mSharePopupWindow.dismiss();
				}
			});
			llCopy.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// The copy handler calls no callback itself. The dismiss listener still runs
					// alphaCallback and callback once the sheet closes.
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(shareBean.getUrl());
					Toast.makeText(context, "复制链接成功", Toast.LENGTH_SHORT).show();
					mSharePopupWindow.dismiss();
				}
			});
			ivQQZone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareUtil.qqzoneShare(context, shareBean);
					if (alphaCallback != null) {
						alphaCallback.callback();
					}
					mSharePopupWindow.dismiss();
				}
			});
		}
	}
	
	public AlphaCallback getAlphaCallback() {
		return alphaCallback;
	}

	public void setAlphaCallback(AlphaCallback alphaCallback) {
		this.alphaCallback = alphaCallback;
	}

	public ShareUtil getShareUtil() {
		return shareUtil;
	}
	
	/**
	 * Resets the activity window alpha to fully opaque (1.0). It does not dismiss any popup, so
	 * callers use it separately.
	 */
	public void closePopupWindow() {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1.0f;
		context.getWindow().setAttributes(lp);
	}
	
	/**
	 * Called after alphaCallback whenever the sheet is dismissed.
	 */
	public static interface OnDissmiss {
		public void callback();
	}
	
	/**
	 * Run by the share and cancel handlers before dismissing, and again by the dismiss listener.
	 */
	public static interface AlphaCallback {
		public void callback();
	}
}
