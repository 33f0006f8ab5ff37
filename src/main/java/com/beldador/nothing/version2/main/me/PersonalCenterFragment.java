/*
 * Shows the user's profile tab: the avatar, name, description and verification icon are read from
 * AppPreferences, and a set of items opens related screens. initViews binds the widgets; initData
 * then wires clicks, builds the title bar and fills in user data. onHiddenChanged repeats that
 * fill each time the tab is shown again. A stored user type chooses the verification icon and
 * whether the personal-web item appears, and two stored booleans drive the new-item markers that
 * the click handler clears.
 */
package com.beldador.nothing.version2.main.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.favorite.MineFavoriteActivity;
import com.beldador.nothing.activity.main.tabs.me.MyLovesActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.setting.AuthenticationBrandActivity;
import com.beldador.nothing.activity.setting.AuthenticationPersonActivity;
import com.beldador.nothing.activity.setting.SettingActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.version2.beblogger.bloggerinfo.WriteDatumActivity;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.version2.webtemplate.PersonalWebActivity;
import com.beldador.nothing.widget.CustomItemLayout;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {


    /**
     * 个人网页
     */
    private CustomItemLayout itemPersonWeb;
    /**
     * 喜欢的Item
     */
    private CustomItemLayout itemMineLike;
    /**
     * 我的册子
     */
    private CustomItemLayout itemMineBook;

    /**
     * 申请达人
     */
    private CustomItemLayout itemApplyBlogger;
    /**
     * 申请品牌
     */
    private CustomItemLayout itemApplyBrand;
    /**
     * 品牌特权
     */
    private CustomItemLayout itemMinePrivilege;
    /**
     * 用户主页信息
     */
    private RelativeLayout userInfoLayout;
    /**
     * 用户头像
     */
    private CircleImageView avatarView;
    /**
     * vip的图标
     */
    private ImageView verifiedIcon;
    /**
     * 用户名字
     */
    private TextView nameText;
    /**
     * 用户信息
     */
    private TextView descText;
    /**
     * 设置
     */
    private TextView settingsText;
    /**
     * Built in setupActionBar. updateVerifiedState reads it, so it must exist before user info is
     * filled in.
     */
    private TitleBar actionBar;

    /**
     * Divider that is shown and hidden together with the personal-web item.
     */
    private View blogLine;

    /**
     * Last avatar URL sent to the image loader. updateUserInfo compares against it so that showing
     * the tab again does not reload an unchanged avatar.
     */
    private String cachedAvatarUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initViews(View view) {
        // Every view is looked up in the inflated layout here; initData and the refresh methods
        // dereference them all later.
        itemPersonWeb = (CustomItemLayout) view.findViewById(R.id.item_person_web);
        itemMineLike = (CustomItemLayout) view.findViewById(R.id.item_mine_like);
        itemMineBook = (CustomItemLayout) view.findViewById(R.id.item_mine_book);
        itemApplyBlogger = (CustomItemLayout) view.findViewById(R.id.item_apply_blogger);
        itemApplyBrand = (CustomItemLayout) view.findViewById(R.id.item_apply_brand);
        itemMinePrivilege = (CustomItemLayout) view.findViewById(R.id.item_mine_privilege);

        verifiedIcon = (ImageView) view.findViewById(R.id.fragment_tab_me_is_verified);
        avatarView = (CircleImageView) view.findViewById(R.id.fragment_tab_main_avatar);
        nameText = (TextView) view.findViewById(R.id.fragment_tab_main_name);
        descText = (TextView) view.findViewById(R.id.fragment_tab_main_desc);
        blogLine = view.findViewById(R.id.my_blog_line);
        settingsText = (TextView) view.findViewById(R.id.fragment_tab_me_settings);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.fragment_tab_main_user_info_rl);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        bindClickListeners();
        // The title bar must be built before updateUserInfo, because updateVerifiedState hides the
        // bar's left text for user type "2".
        setupActionBar();
        updateUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab becomes visible. Stored user data is read again so that changes
        // saved by other screens appear.
        if (!hidden) {
            updateUserInfo();
        }
    }

    /**
     * 初始化actionBar
     */
    private void setupActionBar() {
        // The left text and the right image both report clicks to onClick, which tells them apart
        // by view id.
        actionBar  = new TitleBar(mActivity,R.id.fragment_tab_me_actionbar);
        actionBar.getTitleView().setText("我");
        actionBar.getRightImageView().setVisibility(View.VISIBLE);
        actionBar.getRightImageView().setImageResource(R.drawable.settings_iv);
        actionBar.getRightImageView().setOnClickListener(this);
        actionBar.getLeftTextView().setText("填写邀请码");
        actionBar.getLeftTextView().setTextSize(14);
        actionBar.getLeftTextView().setTextColor(MyApplication.instance2.getResources().getColor(R.color.C17));
        actionBar.getLeftTextView().setOnClickListener(this);
    }

    /***
     * 更新用户信息
     */
    private void updateUserInfo() {
        // When logged out, the avatar is loaded from an empty URL and the name shows the login
        // string.
        if (MyApplication.isUserLoggedIn(mActivity)) {
            String avatarUrl = AppPreferences.getInstance(mActivity).getString("sp_useravatar");
            // Example: on a second showing with the same stored URL, the comparison matches and
            // nothing reloads. After the avatar changes, the URL differs, so the new image is
            // loaded and cached.
            if (!StringUtils.isEqual(cachedAvatarUrl, avatarUrl)) {
                ImageLoaderHelper.displayDefault(avatarUrl, avatarView);
                cachedAvatarUrl = avatarUrl;
            }
            nameText.setText(AppPreferences.getInstance(mActivity).getString("sp_username"));
            // An empty description hides the text view instead of leaving a blank line.
            if (!StringUtils.isEmpty(AppPreferences.getInstance(mActivity).getString("sp_key_user_desc"))) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(AppPreferences.getInstance(mActivity).getString("sp_key_user_desc"));
            } else {
                descText.setVisibility(View.GONE);
            }
            updateVerifiedState();
        } else {
            ImageLoaderHelper.displayDefault("", avatarView);
            nameText.setText(R.string.login);
        }
    }

    /**
     * 注册监听事件
     */
    private void bindClickListeners() {
        itemPersonWeb.setOnClickListener(this);
        itemMineLike.setOnClickListener(this);
        itemMineBook.setOnClickListener(this);
        itemMinePrivilege.setOnClickListener(this);
        itemApplyBlogger.setOnClickListener(this);
        itemApplyBrand.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
    }



    /*
     * 更新verified状态,控制认证图标和个人网页的显示和隐藏
     */
    public void updateVerifiedState() {
        // With no stored user type, the icon and the personal-web item keep their current state;
        // the two marker flags below are still applied.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(mActivity).getString("sp_user_type"))) {
            if (AppPreferences.getInstance(mActivity).getString("sp_user_type")
                    .equals("2")) {
                // For type "2": the left title text is hidden, the yellow badge shows, and since 2
                // > 1 the personal-web item is shown further down.
                actionBar.getLeftTextView().setVisibility(View.GONE);
                verifiedIcon.setVisibility(View.VISIBLE);
                verifiedIcon.setImageResource(R.drawable.verified_yellow);
            } else if (AppPreferences.getInstance(mActivity).getString("sp_user_type")
                    .equals("4")) {
                verifiedIcon.setVisibility(View.VISIBLE);
                verifiedIcon.setImageResource(R.drawable.verified_icon);
            } else if (AppPreferences.getInstance(mActivity).getString("sp_user_type")
                    .equals("1")) {
                verifiedIcon.setVisibility(View.GONE);
            } else if (AppPreferences.getInstance(mActivity).getString("sp_user_type")
                    .equals("3")) {
                verifiedIcon.setVisibility(View.VISIBLE);
                verifiedIcon.setImageResource(R.drawable.verified_blue);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }
            // The same type string is parsed as a number. For example, "3" gives 3 > 1, so the
            // item and its divider appear, while "1" hides both.
            if (Integer.valueOf(AppPreferences.getInstance(mActivity).getString("sp_user_type")) > 1) {
                itemPersonWeb.setVisibility(View.VISIBLE);
                blogLine.setVisibility(View.VISIBLE);
            } else {
                itemPersonWeb.setVisibility(View.GONE);
                blogLine.setVisibility(View.GONE);
            }
        }
        // 个人认证
        if (AppPreferences.getInstance(mActivity).getBoolean("AUTHENTICATION_BLOGGER")) {
            itemApplyBlogger.setFlagVisible(false);
        } else {
            itemApplyBlogger.setFlagVisible(true);
        }

        // 个人博客
        if (AppPreferences.getInstance(mActivity).getBoolean("sp_blog_new_blog")) {
            itemPersonWeb.setFlagVisible(false);
        } else {
            itemPersonWeb.setFlagVisible(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //写资料页面
            case R.id.action_bar_left_part:
                WriteDatumActivity.start(mActivity);
                break;
            case R.id.action_bar_right_iv:
                // Records the settings event with the analytics agent before opening
                // SettingActivity.
                MobclickAgent.onEvent(mActivity, "profile_settings");
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.fragment_tab_main_user_info_rl:
                if (MyApplication.isUserLoggedIn(mActivity)) {
                    // A logged-in user opens PersonCenterBackActivity with REQUEST_CODE_EDIT,
                    // which any result handler must match. Anyone else goes to login.
                    startActivityForResult(new Intent(mActivity, PersonCenterBackActivity.class),
                            PersonCenterBackActivity.REQUEST_CODE_EDIT);
                } else {
                    LoginMainActivity.start(mActivity);
                }
                break;
            case R.id.item_apply_blogger:

                // The flag is stored and the marker cleared before leaving, so a later
                // updateVerifiedState does not show the marker again. A "checkBlogger" DataEvent
                // is posted on the default EventBus for any subscribers.
                AppPreferences.getInstance(mActivity).putBoolean("AUTHENTICATION_BLOGGER", true);
                EventBus.getDefault().post(new DataEvent("checkBlogger"));
                itemApplyBlogger.setFlagVisible(false);
                startActivity(new Intent(mActivity, AuthenticationPersonActivity.class));
                break;
            case R.id.item_apply_brand:
                startActivity(new Intent(mActivity, AuthenticationBrandActivity.class));
                break;
            case R.id.item_mine_book:
                // Logs an analytics event before opening MyLovesActivity.
                MobclickAgent.onEvent(mActivity, "profile_my_likes");
                startActivity(new Intent(mActivity, MyLovesActivity.class));
                break;
            case R.id.item_mine_like:
                MineFavoriteActivity.start(getContext());
                break;
            case R.id.item_mine_privilege:
                // Opens ServerConfig.growthSystemUrl in a web view.
                StartActivityUtil.openWebView(mActivity, ServerConfig.growthSystemUrl);
                break;
            case R.id.item_person_web:
                PersonalWebActivity.launch(mActivity);
                // The marker is cleared at once and the flag stored, so later refreshes keep it
                // hidden.
                itemPersonWeb.setFlagVisible(false);
                AppPreferences.getInstance(mActivity).putBoolean("sp_blog_new_blog", true);
                break;

        }
    }
}
