/*
 * Drives the "me" tab of the main screen inside the given activity. It finds the tab's views in
 * the activity's layout, wires nearly all of them to one click handler, and fills the profile
 * header from values stored in AppPreferences. The constructor runs initViews before refresh, and
 * that order is required because refresh writes into the fields initViews fills. refresh and
 * reload rebuild the header. For a logged-in user they also call updateVerifiedState, which shows
 * or hides the badge and the role-dependent rows from the stored user type and blog count.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.common.CommonTestActivity;
import com.beldador.nothing.activity.magazine.favorite.MineFavoriteActivity;
import com.beldador.nothing.activity.setting.SettingActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.beblogger.bloggerinfo.WriteDatumActivity;
import com.beldador.nothing.version2.instation.cart.CartActivity;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.version2.marketing.personalcenter.PersonalDetailActivity;
import com.beldador.nothing.version2.marketing.single.BrandAnnounceActivity;
import com.beldador.nothing.version2.order.list.OrderListActivity;
import com.beldador.nothing.version2.wallet.income.IncomeActivity;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Not a view itself: it holds references to views already inflated in the activity, so the
 * activity's layout must contain every id looked up in initViews.
 */
public class MeTabView implements View.OnClickListener {
	FragmentActivity activity;
	TitleBar actionBar;
	RelativeLayout authenticationRequestLayout;
	RelativeLayout userInfoLayout;
	RelativeLayout followLayout;
	RelativeLayout magazineLayout;
	RelativeLayout favoriteSpecialLayout;
	RelativeLayout lovesLayout;
	RelativeLayout followBrandLayout;
	RelativeLayout applyBloggerLayout;
	RelativeLayout selectIdentifyLayout;
	RelativeLayout incomeLayout;
	RelativeLayout shareLayout;
	RelativeLayout ztcLayout;
	View blogLine;
	RelativeLayout findWeiboFriendsLayout;
	RelativeLayout cartCharonLayout;
	RelativeLayout mineCouponLayout;
	TextView authenticationFlag;
	RelativeLayout updateToMasterLayout;
	RelativeLayout myCartLayout;
	RelativeLayout testLayout;
	ImageView avatarImage;
	ImageView verifiedImage;
	TextView nameText;
	TextView descText;
	TextView settingsText;
	TextView blogRequestFlag;
	private View incomeLine;
	RelativeLayout announceLayout;
	ImageView announceFlag;

	/**
	 * URL of the avatar last handed to the image loader. refresh compares against it so an
	 * unchanged image is not requested again. It is reset to null on logout so the next login
	 * loads the avatar even if the URL matches the earlier one.
	 */
	private String avatarUrl;

	public MeTabView(FragmentActivity fragmentActivity) {
		activity = fragmentActivity;
		initViews();
		refresh();
	}

	/**
	 * Rebuilds the header from stored preferences, and a non-empty "sp_userid" counts as logged
	 * in. It can be called repeatedly, because only the avatar load is skipped when nothing
	 * changed.
	 */
	public void refresh() {
		String localUserId = AppPreferences.getInstance(activity).getString(
				"sp_userid");
		if (!StringUtils.isEmpty(localUserId)) {
			// 获取用户头像地址
			String userAvatarUrl = AppPreferences.getInstance(activity).getString(
					"sp_useravatar");
			// If the stored URL equals the cached one, no image request is made. If it differs,
			// the image is displayed and the new URL is cached.
			if (!StringUtils.isEqual(avatarUrl, userAvatarUrl)) {
				ImageLoaderHelper.displayDefault(userAvatarUrl, avatarImage);
				avatarUrl = userAvatarUrl;
			}
			// 获取用户显示名称
			String userName = AppPreferences.getInstance(activity).getString(
					"sp_username");

			// The name is written as stored. The description row is hidden when the stored
			// description is empty, so earlier text cannot stay on screen.
			nameText.setText(userName);
			// 获取用户描述
			if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString(
					"sp_key_user_desc"))) {
				descText.setVisibility(View.VISIBLE);
				descText.setText(AppPreferences.getInstance(activity).getString(
						"sp_key_user_desc"));
			} else {
				descText.setVisibility(View.GONE);
			}
			// initViews sets the settings icon, and here it is replaced by the tip icon when
			// MyApplication.hasPhoneNumber() is false and set back when it is true.
			actionBar.getRightImageView().setImageResource(MyApplication.hasPhoneNumber() ? R.drawable.settings_iv : R.drawable.iv_setting_tip);
			updateVerifiedState();
		} else {
			// In the logged-out branch, an empty URL goes to the image loader and the cached URL
			// is dropped, so the next login reloads the avatar. The login string takes the name
			// slot. The badge and role rows are not touched here.
			ImageLoaderHelper.displayDefault("", avatarImage);
			avatarUrl = null;

			nameText.setText(R.string.login);
		}
	}

	/**
	 * Public alias for refresh that does nothing extra.
	 */
	public void reload() {
		refresh();
	}

	/**
	 * True only when the stored "sp_blog_cps" count is above 3, so 3 gives false and 4 gives true.
	 * updateVerifiedState calls it once per row, so the preference is read again for each row.
	 */
	private boolean isBlogCpsEnough() {
		int count = AppPreferences.getInstance(activity).getInt("sp_blog_cps");
		return count > 3;

	}

	/**
	 * Looks up each view by id in the activity and registers this object as its click listener. If
	 * an id is missing from the layout, findViewById returns null and the setOnClickListener call
	 * on it throws.
	 */
	private void initViews() {
		actionBar = new TitleBar(activity, R.id.activity_main_tab_me_actionbar);
		actionBar.getTitleView().setText("我");
		actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the title opens CommonTestActivity only in debugMode, like the test row
				// below.
				if (ServerConfig.debugMode) {
					CommonTestActivity.start(activity);
				}
			}
		});
		// The right action bar icon opens settings through the action_bar_right_iv case in
		// onClick. refresh may later swap its image.
		actionBar.getRightImageView().setVisibility(View.VISIBLE);
		actionBar.getRightImageView().setImageResource(R.drawable.settings_iv);
		actionBar.getRightImageView().setOnClickListener(this);
		authenticationRequestLayout = (RelativeLayout) activity
				.findViewById(R.id.lr_authentication_request);
		applyBloggerLayout = (RelativeLayout) activity
				.findViewById(R.id.apply_blogger);
		announceLayout = (RelativeLayout) activity.findViewById(R.id.rl_announce);
		announceFlag = (ImageView) activity.findViewById(R.id.iv_announce_flag);
		authenticationFlag = (TextView) activity
				.findViewById(R.id.tv_authentication_request_flag);
		userInfoLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_main_user_info_rl);
		followLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_my_follow);
		magazineLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_my_magazine);
		favoriteSpecialLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_my_favorite_special);
		lovesLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_my_loves);
		followBrandLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_my_follow_brand);
		updateToMasterLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_update_to_master);
		myCartLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_my_cart);
		avatarImage = (ImageView) activity
				.findViewById(R.id.activity_main_tab_main_avatar);
		nameText = (TextView) activity
				.findViewById(R.id.activity_main_tab_main_name);
		descText = (TextView) activity
				.findViewById(R.id.activity_main_tab_main_desc);
		settingsText = (TextView) activity
				.findViewById(R.id.activity_main_tab_me_settings);
		verifiedImage = (ImageView) activity
				.findViewById(R.id.activity_main_tab_me_is_verified);
		incomeLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_income);
		shareLayout = (RelativeLayout) activity
				.findViewById(R.id.activity_main_tab_me_share);
		ztcLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_tab_me_ztc);
		blogLine = activity.findViewById(R.id.blog_line);
		findWeiboFriendsLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_tab_me_find_weibo_friends);
		cartCharonLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_tab_me_cart_charon);
		mineCouponLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_tab_me_mine_coupon);
		blogRequestFlag = (TextView) activity.findViewById(R.id.tv_blog_request_flag);
		incomeLine = activity.findViewById(R.id.mine_income_line);
		selectIdentifyLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_tab_me_select_identify);
		testLayout = (RelativeLayout) activity.findViewById(R.id.activity_main_tab_me_test);

		// The order list row is registered without being kept in a field, since nothing else here
		// changes it.
		activity.findViewById(R.id.activity_main_tab_me_my_order_list).setOnClickListener(this);

		authenticationRequestLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		selectIdentifyLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		magazineLayout.setOnClickListener(this);
		favoriteSpecialLayout.setOnClickListener(this);
		lovesLayout.setOnClickListener(this);
		followBrandLayout.setOnClickListener(this);
		settingsText.setOnClickListener(this);
		mineCouponLayout.setOnClickListener(this);
		updateToMasterLayout.setOnClickListener(this);
		myCartLayout.setOnClickListener(this);
		announceLayout.setOnClickListener(this);
		applyBloggerLayout.setOnClickListener(this);
		incomeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		ztcLayout.setOnClickListener(this);
		findWeiboFriendsLayout.setOnClickListener(this);
		cartCharonLayout.setOnClickListener(this);
		testLayout.setOnClickListener(this);
		// The test row is always inflated but is only shown when ServerConfig.debugMode is on.
		testLayout.setVisibility(ServerConfig.debugMode ? View.VISIBLE : View.GONE);
		// The authentication flag stays visible until "AUTHENTICATION_BLOGGER" is stored as true.
		// onClick stores it when the apply blogger row is tapped.
		if (AppPreferences.getInstance(activity).getBoolean("AUTHENTICATION_BLOGGER")) {
			authenticationFlag.setVisibility(View.GONE);
		} else {
			authenticationFlag.setVisibility(View.VISIBLE);
		}
		// The blog request flag is shown until "sp_blog_new_blog" is stored as true. This class
		// only reads that key.
		if (AppPreferences.getInstance(activity).getBoolean("sp_blog_new_blog")) {
			blogRequestFlag.setVisibility(View.GONE);
		} else {
			blogRequestFlag.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_left_part:
				WriteDatumActivity.start(activity);
				break;
			// An empty stored user id means not logged in. The person center is started for a
			// result with its edit request code, so the host activity can react when it returns.
			case R.id.activity_main_tab_main_user_info_rl:
				// 判断用户是否登录，如果没有登录
				if (StringUtils.isEmpty(AppPreferences.getInstance(activity).getString(
						"sp_userid"))) {
					// 跳转到登录界面
					LoginMainActivity.start(activity);
				} else {
					// 跳转到个人中心页面
					activity.startActivityForResult(new Intent(activity,PersonCenterBackActivity.class), PersonCenterBackActivity.REQUEST_CODE_EDIT);
				}
				break;
			case R.id.lr_authentication_request:
				StartActivityUtil.openWebViewWithShare(activity,
						ServerConfig.shopUrl
								+ "apply/brand_apply", false);
				break;
			case R.id.action_bar_right_iv:
				openSettings();
				break;
			case R.id.activity_main_tab_me_my_follow:
				openMyFollow(1);
				break;
			case R.id.activity_main_tab_me_my_follow_brand:
				MobclickAgent.onEvent(activity, "Profile_follow_brand_table");
				openMyFollow(3);
				break;
			case R.id.activity_main_tab_me_my_loves:
                MobclickAgent.onEvent(activity, "profile_my_likes");
				openMyLoves();
				break;
			case R.id.activity_main_tab_me_my_magazine:
				openMineFavorite();
				break;
			case R.id.activity_main_tab_me_my_favorite_special:
				// The favorite special row goes through the generic dispatcher, using a model of
				// type 18 and an intent carrying a "collect" extra set to true.
				StartActivityModel model = new StartActivityModel();
				model.setType(18);
				Intent intent = new Intent();
				intent.putExtra("collect", true);
				StartActivityUtil.dispatchByType(activity, model,intent);
				break;
			case R.id.activity_main_tab_me_settings:
				openSettings();
				break;
			case R.id.activity_main_tab_me_mine_coupon:
				// The coupon list page gets the stored user token and a valid-only mode as query
				// parameters. ServerConfig.debugMode picks the test host over the production one.
				String token = AppPreferences.getInstance(activity).getString(
						"sp_usertoken");
				if(ServerConfig.debugMode) {
					String url = "https://test.mall.example/coupon/list?accessToken="
							+ token + "&mode=valid";
					StartActivityUtil.openWebViewWithShare(activity,
							url, false);
				}else{
					String url = "https://mall.example/coupon/list?accessToken="
							+ token + "&mode=valid";
					StartActivityUtil.openWebViewWithShare(activity,
							url, false);
				}

				break;
			case R.id.activity_main_tab_me_update_to_master:
				openMasterUpgrade();
				break;
			case R.id.activity_main_tab_me_my_cart:
				CartActivity.start(activity);
				break;
			case R.id.rl_announce:
				StartActivityUtil.openWebViewWithShare(activity,
						ServerConfig.partnerProtocolUrl,
						false);
				break;
			case R.id.apply_blogger:
				// The preference is saved first, so initViews hides the authentication flag on
				// later launches. Then a "checkBlogger" DataEvent is posted to subscribers on the
				// default EventBus, the flag is hidden at once, and the blogger apply page opens.
				AppPreferences.getInstance(activity).putBoolean("AUTHENTICATION_BLOGGER",true);
				EventBus.getDefault().post(new DataEvent("checkBlogger"));
				authenticationFlag.setVisibility(View.GONE);
				StartActivityUtil.openWebViewWithShare(activity,
						ServerConfig.shopUrl
								+ "apply/blogger_apply", false);
				break;
			case R.id.activity_main_tab_me_income:// 收益
				IncomeActivity.start(activity);
				break;
			case R.id.activity_main_tab_me_share:// 分享
				StartActivityUtil.openWebView(activity, "https://mall.example/commission/commission_pushing");
				break;
			case R.id.activity_main_tab_me_ztc:
				StartActivityUtil.openWebView(activity,"https://mall.example/blog_introduce");
				break;
			case R.id.activity_main_tab_me_find_weibo_friends:
				activity.startActivity(new Intent(activity,SearchFriendActivity.class));
				break;
			case R.id.activity_main_tab_me_cart_charon:
				CartCharonActivity.start(activity);
				break;
			case R.id.activity_main_tab_me_my_order_list:
				OrderListActivity.start(activity);
				break;
			case R.id.activity_main_tab_me_select_identify:
				// The stored "sp_current_choose" picks the target. Empty or "0" opens the brand
				// announcement, and "1" opens the personal detail for the stored user id. Any
				// other value leaves the tap without effect.
				String user_type = AppPreferences.getInstance(activity).getString("sp_current_choose");
				String userId = AppPreferences.getInstance(activity).getString("sp_userid");
				if(StringUtils.isEmpty(user_type) || user_type.equals("0")) {
					BrandAnnounceActivity.start(activity);
				}else if(user_type.equals("1")) {
					PersonalDetailActivity.start(activity,userId);
				}
				break;
		}
	}

	/**
	 * type is 1 from the follow row and 3 from the follow brand row. The result returns to the
	 * activity under MyFollowActivity's request code.
	 */
	private void openMyFollow(int type) {
		Intent intent = new Intent(activity, MyFollowActivity.class);
		intent.putExtra("type", type);
		// The follow type goes in the "type" extra.
		activity.startActivityForResult(intent, MyFollowActivity.REQUEST_CODE);
	}

	private void openMineFavorite() {
		MineFavoriteActivity.start(activity);
	}

	private void openMyLoves() {
		Intent intent = new Intent(activity, MyLovesActivity.class);
		activity.startActivity(intent);
	}

	private void openMasterUpgrade() {
		StartActivityUtil.openWebView(activity, ServerConfig.growthSystemUrl);
	}

	/**
	 * Reached from both the action bar icon and the settings text. Each path records a
	 * "profile_settings" analytics event before starting settings for a result.
	 */
	private void openSettings() {
        MobclickAgent.onEvent(activity, "profile_settings");
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivityForResult(intent, SettingActivity.REQUEST_CODE_SETTING);
	}

	/**
	 * Sets the badge and role rows from "sp_user_type", and an empty value leaves every view as it
	 * was. Types "2", "4" and "3" differ only in the badge image. Each of them shows the badge and
	 * the upgrade row and hides the apply blogger and authentication rows. The income, share and
	 * ztc rows and both divider lines appear only when isBlogCpsEnough holds.
	 */
	public void updateVerifiedState() {
		if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString(
				"sp_user_type"))) {
			if (AppPreferences.getInstance(activity).getString(
					"sp_user_type").equals("2")) {
				// Type "2" with a stored count of 5 shows the yellow badge plus the income, share
				// and ztc rows. The same type with a count of 2 shows the badge but hides those
				// rows.
				verifiedImage.setVisibility(View.VISIBLE);
				verifiedImage.setImageResource(R.drawable.verified_yellow);
				incomeLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				incomeLine.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				shareLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				ztcLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				blogLine.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				updateToMasterLayout.setVisibility(View.VISIBLE);
				applyBloggerLayout.setVisibility(View.GONE);
				authenticationRequestLayout.setVisibility(View.GONE);
			} else if (AppPreferences
					.getInstance(activity)
					.getString("sp_user_type")
					.equals("4")) {
				verifiedImage.setVisibility(View.VISIBLE);
				incomeLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				incomeLine.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				shareLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				ztcLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				blogLine.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				verifiedImage.setImageResource(R.drawable.verified_icon);
				updateToMasterLayout.setVisibility(View.VISIBLE);
				applyBloggerLayout.setVisibility(View.GONE);
				authenticationRequestLayout.setVisibility(View.GONE);
			} else if (AppPreferences
					.getInstance(activity)
					.getString("sp_user_type")
					.equals("1")) {
				// Type "1" hides the badge and the upgrade row and shows both apply rows. The
				// income, share and ztc rows keep whatever visibility they had.
				verifiedImage.setVisibility(View.GONE);
				updateToMasterLayout.setVisibility(View.GONE);
				applyBloggerLayout.setVisibility(View.VISIBLE);
				authenticationRequestLayout.setVisibility(View.VISIBLE);
			} else if (AppPreferences
					.getInstance(activity)
					.getString("sp_user_type")
					.equals("3")) {

				verifiedImage.setVisibility(View.VISIBLE);
				verifiedImage.setImageResource(R.drawable.verified_blue);
				updateToMasterLayout.setVisibility(View.VISIBLE);
				applyBloggerLayout.setVisibility(View.GONE);
				authenticationRequestLayout.setVisibility(View.GONE);
				incomeLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				incomeLine.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				shareLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				ztcLayout.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);
				blogLine.setVisibility(isBlogCpsEnough() ? View.VISIBLE : View.GONE);

			} else {
				// Any other non-empty type only hides the badge and leaves the rest unchanged.
				verifiedImage.setVisibility(View.GONE);
			}
		}
	}
}
