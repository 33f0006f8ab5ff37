/*
 * Presents a full-screen pager of three welcome images with login, register and
 * enter-without-account buttons. The login and register buttons open LoginMainActivity for
 * REQUEST_LOGIN with a tab extra. When started with KEY_INTENT_LOGIN set, the activity opens the
 * login screen itself after a 300 ms delay. The static loginPending flag blocks the buttons while
 * that delayed launch is queued, and is cleared when a result arrives or the activity is
 * destroyed. onActivityResult turns the login screen's result into entering MainActivity,
 * finishing with RESULT_CANCELED, or just finishing.
 */
package com.beldador.nothing.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.taltato.common.util.DisplayUtils;

public class LoginWelcomeActivity extends BaseActivity  implements View.OnClickListener {

	public static final int REQUEST_CODE_WELCOME = 12056;
	public static final String KEY_INTENT_LOGIN = "intent_key_login";
	
	/**
	 * Static, so it outlives this instance; onDestroy resets it because the Back key can remove
	 * the queued runnable before that runnable clears it.
	 */
	public static boolean loginPending = false;
	/**
	 * Set by SplashActivity and consumed once by the delayed login launch, which skips the
	 * slide-in transition and then resets it to false.
	 */
	public static boolean skipAnimation = false;

	View loginOrRegisterView;
	TextView loginButton;
	TextView registerButton;
	TextView enterWithoutUserButton;
	ViewPager viewPager;

	private final Activity thisActivity = this;
	/**
	 * Filled in initData with one view per entry of welcomeImages and reused by the pager adapter;
	 * the array length, both loops and getCount all assume three pages.
	 */
	private ImageView[] imageViews = new ImageView[3];
	private int[] welcomeImages = new int[] {
			R.drawable.welcome1, R.drawable.welcome2,
			R.drawable.welcome3
	};
	private Handler handler = new Handler();

	@Override
	protected void initView() {
		DisplayUtils.setFullScreen(this);
		setContentView(R.layout.activity_login_welcome);

		loginOrRegisterView = findView(R.id.activity_login_welcome_login_or_register);
		loginButton = (TextView) findView(R.id.activity_login_welcome_login);
		registerButton = (TextView) findView(R.id.activity_login_welcome_register);
		enterWithoutUserButton = (TextView) findView(R.id.activity_login_welcome_enter_without_user);
		viewPager = (ViewPager) findView(R.id.activity_login_welcome_viewpager);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		enterWithoutUserButton.setOnClickListener(this);

	}

	/**
	 * 由Intent触发登录注册流程
	 */
	private void launchLoginFromIntent() {
		final boolean isLogin = getIntent().getBooleanExtra(KEY_INTENT_LOGIN, false);
		// Returns when no login was requested or a delayed launch is already queued, so repeated
		// calls queue at most one.
		if(!isLogin || loginPending) return;
		loginPending = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isLogin){
					Intent intent = new Intent(thisActivity, LoginMainActivity.class);
					// Sends TAB_LOGIN, the same value as the login button, with REQUEST_LOGIN,
					// which onActivityResult handles.
					intent.putExtra("intent_login_key", LoginMainActivity.TAB_LOGIN);
					startActivityForResult(intent, LoginMainActivity.REQUEST_LOGIN);
					if(!skipAnimation){
						overridePendingTransition(R.anim.in_from_down, R.anim.no_move);
					}
					else {
						skipAnimation = false;
					}
					loginPending = false ;
				}
			}
		}, 300);
	}

	@Override 
	protected void initData() {
		for (int i = 0; i < 3; i++) {
			final ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderHelper.displayResource(welcomeImages[i], imageView);
			imageViews[i] = imageView;
		}

		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setCurrentItem(0);

		launchLoginFromIntent() ;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// The buttons are hidden in onPause and shown again here, so they are not displayed while
		// another activity covers this one.
		loginOrRegisterView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop(){
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();
		loginOrRegisterView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(thisActivity, LoginMainActivity.class);
		switch (view.getId()) {
		case R.id.activity_login_welcome_login:
			if(!loginPending){
				intent.putExtra("intent_login_key", LoginMainActivity.TAB_LOGIN);
				startActivityForResult(intent, LoginMainActivity.REQUEST_LOGIN);
				overridePendingTransition(R.anim.in_from_down, R.anim.no_move);
			}
			break;
		case R.id.activity_login_welcome_register:
			if(!loginPending){
				intent.putExtra("intent_login_key", LoginMainActivity.TAB_REGISTER);
				startActivityForResult(intent, LoginMainActivity.REQUEST_LOGIN);
				overridePendingTransition(R.anim.in_from_down, R.anim.no_move);
			}
			break;
		case R.id.activity_login_welcome_enter_without_user:
			// Ignored while a login launch is pending; otherwise MainActivity is entered when
			// enterMainIfLoggedIn allows, and the activity finishes with RESULT_CANCELED when it
			// does not.
			if(!loginPending && !enterMainIfLoggedIn()){
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 条件满足时直接进入Main并结束当前页面
	 * @return 是否已跳转Main
	 */
	private boolean enterMainIfLoggedIn() {
		// Decides by the application's initialized flag: when it is false, MainActivity is
		// started, this screen finishes and true is returned, so callers skip their own
		// navigation.
		if(!MyApplication.instance2.initialized){
			startActivity(new Intent(this, MainActivity.class));
			finishAnimated(false);
			return true ;
		}
		return false ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result means the login screen has closed, so the pending guard is released before
		// the result code is examined.
		loginPending = false ;
		if(resultCode == RESULT_OK){
			if (requestCode == LoginMainActivity.REQUEST_LOGIN) {
				// With RESULT_OK, MainActivity is reached either through enterMainIfLoggedIn or
				// through the intent below, which uses FLAG_ACTIVITY_CLEAR_TOP and carries a login
				// extra.
				if(enterMainIfLoggedIn()){
					return ;
				}
				Intent intent = new Intent();
				intent.setClass(LoginWelcomeActivity.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("login", RESULT_OK);
				startActivity(intent);
				overridePendingTransition(R.anim.no_move, R.anim.no_move);
			}
		}
		else if(resultCode == RESULT_CANCELED){
			if(requestCode == LoginMainActivity.REQUEST_LOGIN){
				if(enterMainIfLoggedIn()){
					return ;
				}
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.no_move, R.anim.no_move);
			}
		}
		else if(resultCode == LoginMainActivity.RESULT_NEED_USER_INFO){
			// Result codes other than OK, CANCELED and RESULT_NEED_USER_INFO are ignored; this one
			// only closes the welcome screen.
			finishAnimated(false);
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews[position], 0);
			return imageViews[position];
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	protected void initStatusBar() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(handler != null){
				// Drops a queued delayed login launch so it cannot open the login screen after
				// leaving.
				handler.removeCallbacksAndMessages(null);
			}
			Intent intent = new Intent();
			intent.setClass(LoginWelcomeActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Back always leads to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, and the key is then
			// still passed to the superclass.
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < 3; i++) {
			// 释放ImageView占用的内存
			imageViews[i].setImageBitmap(null);
		}
		loginPending = false ;
	}

}
