/*
 * Builds bottom sheet popups over an activity: one with a button per given label, one with two
 * fixed labeled buttons, both with a cancel button. Each shows the popup at the bottom of the
 * decor view, dims the activity window to half opacity, and restores full opacity when it is
 * dismissed. A button click dismisses the popup first and then runs its PopupAction, so the window
 * is restored before the action starts. After setup each method calls ActivityUtil.onPopupShown.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.beldador.nothing.R;

public class PopupUtil {

	/**
	 * Callback run when its popup button is clicked, after the popup has been dismissed.
	 */
	public static interface PopupAction {
		void perform();
	}
	
	public static void showLoginListPopup(final Activity activity,String[] alterNames,PopupAction[] actions){
		showLoginListPopupWithListener(activity,alterNames,actions,null);	
	}
	
	/**
	 * alterNames[i] labels the button that runs actions[i]; a missing or null action throws inside
	 * the click handler and is swallowed there.
	 */
	public static void showLoginListPopupWithListener(final Activity activity,
			String []alterNames,
			final PopupAction[] actions,
			final PopupWindow.OnDismissListener listener) {
		
		final View popupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_click_login_list, null);
		final LinearLayout ll_buttons = (LinearLayout) popupView.findViewById(R.id.ll_buttons);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		if(popupWindow.isShowing()){
			return;
		}
		
		popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
		popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is already on screen here; the buttons below are added to its live layout.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,0, 0);
		
		// 设置menu小的事件监听
		// 设置menu小的事件监听
		for (int i = alterNames.length-1; i >=0; i--) {
			final int index = i;//索引
			View view = View.inflate(activity,R.layout.popupwindow_click_login_item, null);
			
			//设置按钮文字
			final Button button = (Button)view.findViewById(R.id.btn_button);
			button.setText("" + alterNames[i]);
			
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing first fires the dismiss listener, restoring alpha and notifying
					// the caller, before the action runs.
					popupWindow.dismiss();
					try{
						// Any exception from the action is dropped, so a failing action only
						// closes the popup.
						actions[index].perform();
					}catch(Exception e){}
				}
			});
			
			ll_buttons.addView(view,0);
		}

		// The cancel button is part of ll_buttons itself, so it stays after the inserted items.
		Button cancel = (Button) ll_buttons
				.findViewById(R.id.popupwindown_click_login_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		final LayoutParams lay = activity.getWindow().getAttributes();
		setWindowAlpha(activity, 0.5f);
		activity.getWindow().setAttributes(lay);

		// Restores full opacity, then forwards to the caller's listener when one was given.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(activity, 1.0f);
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		ActivityUtil.onPopupShown(activity);
	}
	
	/**
	 * text1 labels the button that runs editInfoAction and text2 the one that runs logoutAction;
	 * here actions are not guarded, so a null action or thrown exception reaches the click
	 * handler.
	 */
	public static void showEditExitPopup(final Activity activity, String text1, String text2,
			final PopupAction editInfoAction, final PopupAction logoutAction) {
		final View popupView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_click_login, null);
		final LinearLayout ll_popup = (LinearLayout) popupView.findViewById(R.id.ll_buttons);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		if(popupWindow.isShowing()){
			return;
		}
		
		popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
		popupWindow.setAnimationStyle(R.style.MyPopupFromBelowToTop);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);


		Button weiBoBtn = (Button) popupView
				.findViewById(R.id.popupwindown_click_login_edit_info);
		weiBoBtn.setText(text1);
		Button qQBtn = (Button) popupView
				.findViewById(R.id.popupwindown_click_login_exit);
		qQBtn.setText(text2);

		Button cancel = (Button) popupView
				.findViewById(R.id.popupwindown_click_login_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		weiBoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				editInfoAction.perform();
			}
		});
		qQBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				logoutAction.perform();
			}
		});

		final LayoutParams lay = activity.getWindow().getAttributes();
		setWindowAlpha(activity, 0.5f);
		activity.getWindow().setAttributes(lay);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setWindowAlpha(activity, 1.0f);
			}
		});
		ActivityUtil.onPopupShown(activity);
	}

	/**
	 * Sets the opacity of the whole activity window: 0.5f dims it while a popup is up, 1.0f
	 * restores it.
	 */
	public static void setWindowAlpha(Activity activity, float f) {
		final LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().setAttributes(lp);
	}
}
