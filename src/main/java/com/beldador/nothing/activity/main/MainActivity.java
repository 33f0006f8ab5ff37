/*
 * Runs the app's five-tab main screen: it builds a TabHost, keeps some tabs behind login checks,
 * swaps tab icons, and sends results from the photo picker, publish screens and settings back into
 * the tab helpers. On start it finishes any earlier instance held in a static list and opens a
 * screen from a push payload. It then builds the tabs, and only after that creates the shared
 * disposable container and tab helpers and fires the user-info, phone-binding and delayed
 * version-check requests. Network callbacks write results to AppPreferences, and the tab listener
 * and icon logic read those values later (user type, blogger flag, phone number). EventBus is
 * registered in setupTabs and unregistered in onDestroy; through it arrive the finish, tag-board,
 * badge and publish-failure events.
 */
package com.beldador.nothing.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bugtags.library.Bugtags;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.announcement.AnnouncementBaseActivity;
import com.beldador.nothing.activity.announcement.AnnouncementStepActivity;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.main.tabs.main.MainTabsController;
import com.beldador.nothing.activity.main.tabs.main.widget.TabMainTagChooseBoardView;
import com.beldador.nothing.activity.main.tabs.match.MatchTabHelper;
import com.beldador.nothing.activity.main.tabs.mall.MallTab;
import com.beldador.nothing.activity.main.tabs.me.MeTabView;
import com.beldador.nothing.activity.main.tabs.me.MyFollowActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.main.tabs.rank.RankTabsController;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.setting.SettingActivity;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep1Activity;
import com.beldador.nothing.activity.webview.InviteWebviewActivity;
import com.beldador.nothing.activity.webview.MyWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.CommonRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetNoticeRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.request.SaveMatchsRequestDTO;
import com.beldador.nothing.module.model.dto.response.APPInforResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetNoticeResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserTypeResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.AppUpdater;
import com.beldador.nothing.util.BarUtil;
import com.beldador.nothing.util.BitmapUtil2;
import com.beldador.nothing.util.EventTracker;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.PublishRequester;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.Notice;
import com.beldador.nothing.version2.login.auth.AuthLoginActivity;
import com.beldador.nothing.activity.login.LoginWelcomeActivity;
import com.beldador.nothing.version2.topic.publish.PublishTopicActivity;
import com.beldador.nothing.version2.topic.publish.PublishTopicDiscussActivity;
import com.beldador.nothing.view.PublishPopupWindow;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.response.CheckBindPhoneResponseDTO;
import com.taltato.common.module.response.NoticeResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

/**
 * Implements PhotoPicker.PermissionCallback so that, once storage or camera permission is granted,
 * the pending photo picker reopens through onPermissionGranted using the builder kept in
 * photoPickerBuilder.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, PhotoPicker.PermissionCallback {

    private static final String TAG = "MainActivity";
    /**
     * Int extra, compared with Activity.RESULT_OK (-1). handleIntentExtras reloads the me and mall
     * tabs when it equals -1. initPresentersAndLoad opens WelcomeActivity for every other value,
     * including a missing extra, which reads as -10.
     */
    public final static String EXTRA_REGISTER_DONE = "register_done";
    /**
     * Request codes passed to the topic, discuss and web-view publish screens opened from the
     * publish chooser.
     */
    public final static int REQUEST_PUBLISH_TOPIC = 444;
    public final static int REQUEST_PUBLISH_DISCUSS = 555;
    public final static int REQUEST_WEBVIEW_PUBLISH = 666;
    public final static String EXTRA_LOGIN = "login";
    public final static String EXTRA_LOGOUT = "logout";
    public final static String EXTRA_REFRESH_ATTENTION = "INTENT_REFRESH_ATTENTION";
    public final static String EXTRA_SEARCH = "search";
    public final static String EXTRA_PUBLISH = "publish";

    /**
     * Holds only the newest MainActivity. initData finishes and clears every earlier entry before
     * adding itself, and onDestroy clears the list.
     */
    public static List<MainActivity> activities = new ArrayList<>(1);
    /**
     * Alias of this, typed as FragmentActivity, used wherever a Context or Activity is needed
     * inside anonymous callbacks.
     */
    private FragmentActivity activity = this;

    TextView titleView;

    MatchTabHelper matchTab;
    MainTabsController homeTab;
    RankTabsController rankTab;
    MallTab mallTab;
    MeTabView meTab;

    TabHost tabHost;

    /**
     * Last type-3 notice that fetchAndShowAd turned into a dialog. It is overwritten for each
     * matching notice in a response.
     */
    Notice notice;

    /**
     * Tag ("1" to "5") of the last tab the listener accepted. Reverting uses
     * Integer.parseInt(currentTabId) - 1, because tab tag n sits at index n-1; for example "2"
     * goes back to index 1.
     */
    String currentTabId = "1";

    /**
     * Dialog from the most recent ad notice, dismissed in onDestroy. With several type-3 notices
     * only the last one is kept here.
     */
    private Dialog noticeDialog;

    private boolean isFirstLoad = false;
    /**
     * Set only when an intent carries EXTRA_PUBLISH. It is kept so that permission results and
     * onPermissionGranted can restart the same picker.
     */
    private PhotoPicker.PhotoPickerBuilder photoPickerBuilder;
    private AppUpdater appUpdateChecker;
    /**
     * Collects the subscriptions of the activity's network requests and is disposed in onDestroy.
     * It is created in initPresentersAndLoad, so requests fired before then cannot register with
     * it.
     */
    private CompositeDisposable compositeDisposable;

    TabMainTagChooseBoardView tagChooseBoard;
    /**
     * Set from the unread-announcement request and cleared whenever tab "4" is selected. It
     * decides whether merchant users see the "new" notice icon on that tab.
     */
    private boolean hasNewNotice = false;
    /**
     * True until tab "4" is first selected. It stops the mall refresh on that first visit even if
     * hasNewNotice is already set.
     */
    private boolean isFirstHotVisit = true;
    private String defaultTabId = "0";

    /**
     * Order matters here. setupTabs creates tabHost and registers the tab listener, and
     * initPresentersAndLoad then calls tabHost.setCurrentTab(0). The listener dereferences
     * matchTab and homeTab, so it relies on initPresentersAndLoad running here, in the same
     * main-thread call, before any user tab switch.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Finishes any earlier main screen so that only this instance stays in the list and in the
        // task.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        activities.add(this);
        handlePushIntent();
        scheduleAuthLogin();
        // Flag on the application object, reset to false in onDestroy.
        MyApplication.instance2.initialized = true;
        setupTabs();

        // setup status bar
        BarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
        initPresentersAndLoad();
    }

    /**
     * Reads a JSON payload stored under "intent_push_content" in the "intent_push_bundle" bundle
     * and opens the screen it describes through StartActivityUtil. Any parse or start exception is
     * swallowed, so a malformed payload still lets the main screen open.
     */
    private void handlePushIntent() {
        Bundle bundle = getIntent().getBundleExtra("intent_push_bundle");
        if (bundle != null) {
            String content = bundle.getString("intent_push_content");
            try {
                StartActivityModel model = JSON.parseObject(content, StartActivityModel.class);
                StartActivityUtil.startByModel(this, model);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Acts only when the launching intent has TRANSFER set to true. Observable.timer emits one
     * value after two seconds and then completes, and onComplete opens AuthLoginActivity with the
     * given identifier string.
     */
    private void scheduleAuthLogin() {
        if (!getIntent().getBooleanExtra("TRANSFER", false)) {
            return;
        }
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object tick) {
                onTimerTick((Long) tick);
            }

            public void onTimerTick(Long tick) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs after the single timer value. An error from the timer would skip this call,
                // because onError is empty.
                AuthLoginActivity.start(MainActivity.this, "com.beldador.nothing.blogger");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Pauses the analytics and bug-report sessions. These calls pair with the onResume calls
     * below.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    /**
     * Inflates the layout and adds five tabs tagged "1" to "5", each backed by an included
     * container. Indicators come from createTabIndicator. The listener registered here enforces
     * login rules and icon state on every switch, and EventBus registration also happens here, so
     * this method must run once per instance before onDestroy unregisters.
     */
    protected void setupTabs() {
        setContentView(R.layout.activity_main);
        tabHost = (TabHost) findViewById(R.id.tabhost_info);
        tagChooseBoard = (TabMainTagChooseBoardView) activity.findViewById(R.id.bv_tag_choose);
        tabHost.setup();//调用setup()方法后，tabHost就知道了传递信息的FrameLayout组件。

        //创建一个新的选项卡
        tabHost.addTab(tabHost.newTabSpec("1")
                .setContent(R.id.info_include01)
                .setIndicator(createTabIndicator(1)));

        tabHost.addTab(tabHost.newTabSpec("2")
                .setContent(R.id.info_include02)
                .setIndicator(createTabIndicator(2)));

        tabHost.addTab(tabHost.newTabSpec("3")
                .setContent(R.id.info_include03)
                .setIndicator(createTabIndicator(3)));

        tabHost.addTab(tabHost.newTabSpec("4")
                .setContent(R.id.info_include04)
                .setIndicator(createTabIndicator(4)));

        tabHost.addTab(tabHost.newTabSpec("5")
                .setContent(R.id.info_include05)
                .setIndicator(createTabIndicator(5)));

        // Calling tabHost.setCurrentTab inside this listener re-enters it with the previous tab's
        // id. A revert therefore runs that tab's branch again; for example, bouncing back to "1"
        // re-fetches the ad and the notices.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Entering the home tab refreshes the ad dialog, the top notice board, the
                // match-tab notices and the home tips.
                if (tabId.equals("1")) {
                    fetchAndShowAd();
                    fetchNoticeBoard();
                    matchTab.requestNotices();
                    homeTab.loadTips();
                }
                // The profile tab needs a login. If checkLogin fails, the listener restores the
                // previous tab and returns before currentTabId or the icons change. If it passes,
                // fresh user info is requested.
                if (tabId.equals("5")) {
                    if (!MyApplication.checkLogin(activity)) {
                        tabHost.setCurrentTab(Integer.parseInt(currentTabId) - 1);
                        return;
                    } else {
                        if (tabId.equals("5")) {
                            fetchUserInfo();
                        }
                    }
                }
                // Tag "3" is the publish button, not a real page. If it becomes current by any
                // route, the previous tab is restored at once. Its indicator click opens the
                // publish chooser through onClick instead.
                if (tabId.equals("3")) {
                    tabHost.setCurrentTab(Integer.parseInt(currentTabId) - 1);
                    return;
                }
                // The second tab also needs a login, and a failed check reverts in the same way as
                // the profile tab.
                if (tabId.equals("2")) {
                    if (!MyApplication.checkLogin(activity)) {
                        tabHost.setCurrentTab(Integer.parseInt(currentTabId) - 1);
                        return;
                    }
                }

                if (tabId.equals("2") || tabId.equals("4")) {
                    MyApplication.isUserLoggedIn(activity);
                }

                // currentTabId still holds the previous tab at this point. checkUnreadNotice's own
                // guard therefore looks at the tab being left; for example, going from "4" to "1"
                // passes this check, but the request inside is skipped.
                if (!tabId.equals("4")) {
                    checkUnreadNotice();
                }


                // Icons are updated only after all reverts have returned. currentTabId is stored
                // afterwards so that updateTabIcons and the unread check above still see the old
                // tab.
                updateTabIcons(tabId);

                currentTabId = tabId;

                // For users whose stored type is empty or not "2", the first logged-in visit to
                // the profile tab sets first_login to true. Later visits find it already true and
                // write nothing.
                if (StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_user_type")) || !AppPreferences.getInstance(activity).getString("sp_user_type").equals("2")) {
                    if (currentTabId.equals("5")) {
                        if (MyApplication.isUserLoggedIn(activity)) {
                            if (!AppPreferences.getInstance(activity).getBoolean("first_login")) {
                                AppPreferences.getInstance(activity).putBoolean("first_login", true);
                            }
                        }
                    }
                }
            }
        });

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Refreshes only when a user id is stored, that is after fetchUserInfo has succeeded at least
     * once. On the home tab it also re-fetches the ad and the board; tagChooseBoard being non-null
     * shows that setupTabs has run. The match-tab release and the me-tab reload run on every
     * resume, logged in or not.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid"))) {
            matchTab.requestNotices();
            if (currentTabId.equals("1")) {
                if (tagChooseBoard != null) {
                    fetchAndShowAd();
                    fetchNoticeBoard();
                }
            }
            checkUnreadNotice();
        }
        MobclickAgent.onResume(this);
        if (matchTab != null) {
            matchTab.release();
        }
        if (meTab != null) {
            meTab.reload();
        }
    }

    /**
     * Requests the unread-announcement flag only for merchant users and only while the stored
     * current tab is not "4"; tab "4" is where those announcements are read.
     */
    private void checkUnreadNotice() {
        if (!currentTabId.equals("4")) {
            if (MyApplication.isMerchantUser(this)) {
                fetchUnreadNoticeState();
            }
        }
    }

    /**
     * Sends an empty common request for the top message and hands the response to the match tab
     * when it exists. A failure shows the server message as a toast.
     */
    private void fetchNoticeBoard() {
        CommonRequestDTO dto = new CommonRequestDTO();
        HttpUtils.request(HttpUtils.getApiService().getTopMessage(dto), new HttpUtils.ResponseCallback<NoticeResponseDTO>() {
            @Override
            public void onSuccess(NoticeResponseDTO dto) {
                if (matchTab != null) {
                    matchTab.handleNotice(dto);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * setIntent replaces the stored intent, so handleIntentExtras and later getIntent calls read
     * the new extras rather than the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Each int extra fires only when it equals RESULT_OK (-1). A missing extra reads as -10 and
     * changes nothing. For example, start() puts EXTRA_REFRESH_ATTENTION = -1, which selects index
     * 1 (tag "2") and home sub-tab 0. Tab switches here still pass through the listener, so a
     * logged-out user is bounced back.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_REGISTER_DONE, -10) == Activity.RESULT_OK) {
            meTab.reload();
            mallTab.refresh();
        }
        if (intent.getIntExtra(EXTRA_LOGOUT, -10) == Activity.RESULT_OK) {
            tabHost.setCurrentTab(0);
            meTab.reload();
            mallTab.refresh();
        }
        intent.getIntExtra(EXTRA_LOGIN, -10);
        if (intent.getIntExtra(EXTRA_SEARCH, -10) == Activity.RESULT_OK) {
            // Index 3 is tab tag "4".
            tabHost.setCurrentTab(3);
            meTab.reload();
            mallTab.refresh();
        }
        // Publish extra is a boolean. The builder is kept in the field so a permission grant can
        // restart it.
        if (intent.getBooleanExtra(EXTRA_PUBLISH, false)) {
            photoPickerBuilder = PhotoPicker.builder();
            openPhotoPicker(photoPickerBuilder);
        }
        if (intent.getIntExtra(EXTRA_REFRESH_ATTENTION, -10) == Activity.RESULT_OK) {
            tabHost.setCurrentTab(1);
            homeTab.selectTab(0);
        }
    }

    /**
     * Opens the picker for up to 9 photos, with camera, GIFs, previews, numbered selection and a
     * 4-column grid, under request code 233, which onActivityResult handles. A null builder does
     * nothing.
     */
    private void openPhotoPicker(PhotoPicker.PhotoPickerBuilder photoPickerBuilder) {
        if (photoPickerBuilder != null) {
            photoPickerBuilder
                    .setPhotoCount(9)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(true)
                    .setGridColumnCount(4)
                    .setShowSelectionIndex(true)
                    .start(this, 233);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        }
    }

    /**
     * Tab tag n maps to child index n-1. Index 2, the publish button, has no icon to swap. Each
     * remaining tab shows its filled or selected image only when its tag matches tabId, and tab
     * selections are also logged as analytics events.
     */
    private void updateTabIcons(String tabId) {
        View tabItem0 = tabHost.getTabWidget().getChildTabViewAt(0);
        View tabItem1 = tabHost.getTabWidget().getChildTabViewAt(1);
        View tabItem3 = tabHost.getTabWidget().getChildTabViewAt(3);
        View tabItem4 = tabHost.getTabWidget().getChildTabViewAt(4);
        ImageView tabItemImage0 = (ImageView) tabItem0.findViewById(R.id.tv_tab);
        ImageView tabItemImage1 = (ImageView) tabItem1.findViewById(R.id.tv_tab);
        ImageView tabItemImage3 = (ImageView) tabItem3.findViewById(R.id.tv_tab);
        ImageView tabItemImage4 = (ImageView) tabItem4.findViewById(R.id.tv_tab);


        if (tabId.equals("1")) {
            tabItemImage0.setImageResource(R.drawable.home_fill);
            MobclickAgent.onEvent(activity, "footer_index");
        } else {
            tabItemImage0.setImageResource(R.drawable.home_stroke);
        }

        if (tabId.equals("2")) {
            tabItemImage1.setImageResource(R.drawable.iv_super_like_select);
            MobclickAgent.onEvent(activity, "footer_discover");
        } else {
            tabItemImage1.setImageResource(R.drawable.iv_super_like_normal);
        }

        // Merchant users see a notice icon on tab "4", other users a store icon. On a special
        // user's second or later visit with a pending notice, the mall refreshes once. For
        // example, on the first visit isFirstHotVisit is true, so there is no refresh; after that
        // hasNewNotice = true leads to mall.refresh(). Both flags are cleared on every visit.
        if (tabId.equals("4")) {
            tabItemImage3.setImageResource(MyApplication.isMerchantUser(this) ? R.drawable.iv_main_notice_select : R.drawable.iv_stort_selected);
            MobclickAgent.onEvent(activity, "footer_hot");
            if (MyApplication.isSpecialUser()) {
                if (hasNewNotice) {
                    if (!isFirstHotVisit) {
                        hasNewNotice = false;
                        mallTab.refresh();
                    }
                }
            }
            hasNewNotice = false;
            isFirstHotVisit = false;
        } else {
            // While another tab is selected, merchant users see the "new" variant if the last
            // unread check reported new announcements.
            if (MyApplication.isMerchantUser(this)) {
                tabItemImage3.setImageResource(hasNewNotice ? R.drawable.iv_main_notice_select_new : R.drawable.iv_main_notice_normal);
            } else {
                tabItemImage3.setImageResource(R.drawable.iv_stort);
            }
        }

        if (tabId.equals("5")) {
            if (!MyApplication.isUserLoggedIn(this)) {
                tabItemImage4.setImageResource(R.drawable.profile_fill);
            } else {
                String userType = AppPreferences.getInstance(activity).getString("sp_user_type");
                // && binds tighter than ||, so the dot shows when (the blogger flag is false and
                // the user type is "1") or no phone number is stored. For example, a type-"2" user
                // with a phone shows no dot, and any user without a phone shows one.
                if (!AppPreferences.getInstance(activity).getBoolean("AUTHENTICATION_BLOGGER") && StringUtils.isEquals(userType, "1") || !MyApplication.hasPhoneNumber()) {
                    tabItemImage4.setImageResource(R.drawable.profile_fill_with_point);
                } else {
                    tabItemImage4.setImageResource(R.drawable.profile_fill);
                }
            }
            MobclickAgent.onEvent(activity, "footer_profile");
        } else {
            if (!MyApplication.isUserLoggedIn(this)) {
                tabItemImage4.setImageResource(R.drawable.profile_stroke);
            } else {
                String userType = AppPreferences.getInstance(activity).getString("sp_user_type");
                if (!AppPreferences.getInstance(activity).getBoolean("AUTHENTICATION_BLOGGER") && StringUtils.isEquals(userType, "1") || !MyApplication.hasPhoneNumber()) {
                    tabItemImage4.setImageResource(R.drawable.profile_stroke_with_point);
                } else {
                    tabItemImage4.setImageResource(R.drawable.profile_stroke);
                }
            }
        }
    }

    /**
     * Builds the indicator view for tab index 1 to 5. Tab 1 starts with the filled home icon
     * because it is the first selected tab. Tab 3 gets no icon, only a background whose click is
     * handled by this activity's onClick. Tab 5 uses the same dot rule as updateTabIcons, in its
     * unselected form.
     */
    private View createTabIndicator(int index) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);

        ImageView tabImage = (ImageView) v.findViewById(R.id.tv_tab);
        View rl_background = v.findViewById(R.id.rl_background);

        switch (index) {
            case 1:
                tabImage.setImageResource(R.drawable.home_fill);
                break;
            case 2:
                tabImage.setImageResource(R.drawable.iv_super_like_normal);
                break;
            case 3:
                rl_background.setBackgroundResource(R.drawable.main_tab_upload);
                rl_background.setOnClickListener(this);
                break;
            case 4: {
                tabImage.setImageResource(MyApplication.isMerchantUser(this) ? R.drawable.iv_main_notice_normal : R.drawable.iv_stort);
                break;
            }
            case 5:
                if (!MyApplication.isUserLoggedIn(this)) {
                    tabImage.setImageResource(R.drawable.profile_stroke);
                } else {
                    String userType = AppPreferences.getInstance(activity).getString("sp_user_type");
                    if (!AppPreferences.getInstance(activity).getBoolean("AUTHENTICATION_BLOGGER") && StringUtils.isEquals(userType, "1") || !MyApplication.hasPhoneNumber()) {
                        tabImage.setImageResource(R.drawable.profile_stroke_with_point);
                    } else {
                        tabImage.setImageResource(R.drawable.profile_stroke);
                    }
                }
                break;
        }

        return v;
    }

    /**
     * Triggered by the "checkBlogger" event. It uses the filled profile images whichever tab is
     * selected, and shows the dot unless the blogger flag is true, without checking the phone or
     * user type.
     */
    private void updateProfileTabBadge() {
        View tabItemView = tabHost.getTabWidget().getChildTabViewAt(4);
        ImageView profileImageView = (ImageView) tabItemView.findViewById(R.id.tv_tab);
        if (AppPreferences.getInstance(activity).getBoolean("AUTHENTICATION_BLOGGER")) {
            profileImageView.setImageResource(R.drawable.profile_fill);
        } else {
            profileImageView.setImageResource(R.drawable.profile_fill_with_point);
        }
    }


    /**
     * Stores the server's flag in hasNewNotice. Only a true result changes the tab-4 icon right
     * away; false leaves the current icon until the next updateTabIcons call. Failures are
     * ignored.
     */
    private void fetchUnreadNoticeState() {
        CommonRequestDTO dto = new CommonRequestDTO();
        HttpUtils.request(HttpUtils.getApiService().getAnnouncementRedPoint(dto), new HttpUtils.ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isNew) {
                hasNewNotice = isNew;

                if (isNew) {
                    View tabItemView = tabHost.getTabWidget().getChildTabViewAt(3);
                    ImageView tabItemViewImageView = (ImageView) tabItemView.findViewById(R.id.tv_tab);
                    tabItemViewImageView.setImageResource(R.drawable.iv_main_notice_select_new);
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }
        });


    }

    //初始加载
    protected void initPresentersAndLoad() {
        // Must be created before any request below. The onSubscribe callbacks of
        // fetchNoticeBoard, fetchBindPhone, fetchUnreadNoticeState and fetchAndShowAd use it
        // without a null check.
        compositeDisposable = new CompositeDisposable();
        // The tab helpers are built after compositeDisposable exists. homeTab receives the same
        // container, so its requests are disposed together with the activity's.
        matchTab = new MatchTabHelper(this);
        homeTab = new MainTabsController(this, compositeDisposable);
        mallTab = new MallTab(this);
        meTab = new MeTabView(this);

        // Starts the profile and phone-binding requests, resets the welcome animation flag and
        // selects the home tab before deciding which onboarding screen to open.
        fetchUserInfo();
        fetchBindPhone();
        LoginWelcomeActivity.skipAnimation = false;
        tabHost.setCurrentTab(0);
        // A stored step of "1" opens the first profile-creation screen and returns early, which
        // skips the version check. Otherwise WelcomeActivity opens unless EXTRA_REGISTER_DONE is
        // exactly -1; for example, a missing extra (-10) opens it.
        if (AppPreferences.getInstance(activity).getString("sp_info_step").equals("1")) {
            // 第一阶段
            startActivity(new Intent(activity, CreateUserInfoStep1Activity.class));
            return;
        } else {
            if (getIntent().getIntExtra(EXTRA_REGISTER_DONE, -10) != -1) {
                startActivity(new Intent(activity, WelcomeActivity.class));
            }
        }

        requestAppInfoLater();
    }

    /**
     * Repeats the loading steps of initPresentersAndLoad without creating the tab helpers again
     * and without requesting the phone binding.
     */
    private void reloadMainData() {
        fetchUserInfo();
        LoginWelcomeActivity.skipAnimation = false;
        tabHost.setCurrentTab(0);
        if (AppPreferences.getInstance(activity).getString("sp_info_step").equals("1")) {
            // 第一阶段
            startActivity(new Intent(activity, CreateUserInfoStep1Activity.class));
            return;
        } else {
            if (getIntent().getIntExtra(EXTRA_REGISTER_DONE, -10) != -1) {
                startActivity(new Intent(activity, WelcomeActivity.class));
            }
        }

        requestAppInfoLater();
    }

    /**
     * Posts the version check 800 ms later on a Handler bound to the main thread. On success the
     * AppUpdater is kept in a field so that permission results for its download reach it, and the
     * update dialog appears only when the response reports a newer version.
     */
    private void requestAppInfoLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestBaseDTO appInforRequestDTO = new RequestBaseDTO();
                HttpHelper.request(activity, ServerConfig.lastAppVersionUrl, appInforRequestDTO, new HttpHelper.ResponseHandler<APPInforResponseDTO>() {
                    @Override
                    public void onSuccess(APPInforResponseDTO response) {
                        appUpdateChecker = new AppUpdater(activity);
                        if (appUpdateChecker.hasNewVersion(response)) {
                            appUpdateChecker.showUpdateDialog();
                        }
                    }
                });//版本检测更新
            }
        }, 800);
    }

    /**
     * Sends the last-seen ids of four message kinds from preferences and only requests when a user
     * is logged in. Each notice of type 3 in the response opens its own dialog showing its
     * picture. A tap on the picture follows the notice's model or URL, and the cancel view just
     * closes the dialog.
     */
    private void fetchAndShowAd() {
        GetNoticeRequestDTO getNoticeRequestDTO = new GetNoticeRequestDTO();
        getNoticeRequestDTO.setLastOtherNumId(AppPreferences.getInstance(activity).getInt("sp_message_state"));
        getNoticeRequestDTO.setLastSysNumId(AppPreferences.getInstance(activity).getInt("sp_offical_message_state"));
        getNoticeRequestDTO.setLastLetterNumId(AppPreferences.getInstance(activity).getInt("sp_key_last_letter_num_id"));
        getNoticeRequestDTO.setLastCommentNumId(AppPreferences.getInstance(activity).getInt("sp_comment_state"));
        if (MyApplication.isUserLoggedIn(activity)) {
            HttpUtils.request(HttpUtils.getApiService().getUserNotice(getNoticeRequestDTO), new HttpUtils.ResponseCallback<GetNoticeResponseDTO>() {
                @Override
                public void onSuccess(GetNoticeResponseDTO response) {

                    List<Notice> noticeList = response.getList();
                    if (noticeList != null && noticeList.size() > 0) {
                        for (int i = 0; i < noticeList.size(); i++) {
                            if (noticeList.get(i).getType() == 3) {
                                notice = noticeList.get(i);
                                LayoutInflater inflater = LayoutInflater.from(activity);
                                View v = inflater.inflate(R.layout.dialog_notice, null);
                                //获取所有的控件
                                ImageView adImageView = (ImageView) v.findViewById(R.id.dialog_notice_iv);
                                ImageView cancelView = (ImageView) v.findViewById(R.id.dialog_notice_cancel);
                                int cancelViewWidth = cancelView.getLayoutParams().width;
                                RelativeLayout.LayoutParams adImageLP = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
                                // The picture gets a margin on every side equal to half the cancel
                                // view's layout width; for example, a width of 40 gives 20 on each
                                // side.
                                adImageLP.setMargins(cancelViewWidth / 2, cancelViewWidth / 2, cancelViewWidth / 2, cancelViewWidth / 2);
                                ImageLoaderHelper.displayOriginal(notice.getPicture(), adImageView);
                                noticeDialog = new Dialog(activity, R.style.dialog);
                                noticeDialog.setContentView(v);
                                noticeDialog.show();
                                // Final copies bind each dialog's click handlers to its own dialog
                                // and notice. Later loop iterations overwrite the noticeDialog and
                                // notice fields, but these handlers keep the original pair.
                                final Dialog shownDialog = noticeDialog;
                                final Notice shownNotice = notice;
                                adImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobclickAgent.onEvent(activity, "index_ad");
                                        shownDialog.dismiss();
                                        // When startByModelNewIntent reports the target as handled,
                                        // nothing else opens. Otherwise the content URL opens in a
                                        // web view, and a notice with no URL only closes the
                                        // dialog.
                                        if (StartActivityUtil.startByModelNewIntent(activity, shownNotice.getModel())) {
                                            return;
                                        }
                                        if (StringUtils.isEmpty(shownNotice.getContentUrl())) {
                                            return;
                                        }
                                        Intent intent = new Intent(activity, InviteWebviewActivity.class);
                                        intent.putExtra("webview_url", shownNotice.getContentUrl());
                                        activity.startActivity(intent);
                                    }
                                });
                                cancelView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shownDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    ToastUtils.showMessage(message);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }
            });
        }
    }

    /**
     * Only the publish tab's background is wired to this listener. Logged-out users are sent
     * through checkLogin and the tab is restored; logged-in users get the publish chooser.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_background:
                if (!MyApplication.checkLogin(activity)) {
                    tabHost.setCurrentTab(Integer.parseInt(currentTabId) - 1);
                    return;
                }
                showPublishChooser();
                break;
        }
    }

    private void showPublishChooser() {
        PublishPopupWindow window = new PublishPopupWindow(this, actionListener);
        window.show();
    }

    /**
     * Maps the chooser's items: the "look" item starts the photo publish flow, the "life" item
     * opens the discuss publisher, and the "discuss" item opens the topic publisher.
     */
    private PublishPopupWindow.PublishItemListener actionListener = new PublishPopupWindow.PublishItemListener() {
        @Override
        public void onLookClick() {
            startPublishFlow();
        }

        @Override
        public void onLifeClick() {
            openPublishDiscuss();
        }

        @Override
        public void onDiscussClick() {
            openPublishTopic();
        }
    };

    /**
     * When sp_key_first_published is true, the native picker opens directly under code 233.
     * Otherwise the publish-tips web page opens with its publish button shown and sharing hidden,
     * under REQUEST_WEBVIEW_PUBLISH.
     */
    private void startPublishFlow() {
        if (AppPreferences.getInstance(this).getBoolean("sp_key_first_published")) { // 进行原生流程发布搭配
            MobclickAgent.onEvent(MainActivity.this, "Publish_multiple_image_button");
            PhotoPicker.builder()
                    .setPhotoCount(9)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(true)
                    .setGridColumnCount(4)
                    .setShowSelectionIndex(true)
                    .start(MainActivity.this, 233);
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
        } else {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MyWebviewActivity.class);
            intent.putExtra("webview_url", ServerConfig.publishTipsUrl);
            intent.putExtra("intent_show_publish", true);
            intent.putExtra("intent_show_share", false);
            startActivityForResult(intent, REQUEST_WEBVIEW_PUBLISH);
        }
    }

    private void openPublishDiscuss() {
        PublishTopicDiscussActivity.startDirectPublish(this, REQUEST_PUBLISH_DISCUSS, true);
    }

    private void openPublishTopic() {
        PublishTopicActivity.startDirect(this, REQUEST_PUBLISH_TOPIC, true);
    }

    /**
     * Forwards permission results to the picker builder, which calls back onPermissionGranted
     * through this, and to the app updater, whenever each exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoPickerBuilder != null) {
            photoPickerBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
        if (appUpdateChecker != null) {
            appUpdateChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the server's user type as a string, skipping null types. It registers its
     * subscription only if compositeDisposable has been created.
     */
    private void fetchUserType() {
        RequestBaseDTO dto = new RequestBaseDTO();
        HttpUtils.request(HttpUtils.getApiService().getUserType(dto), new HttpUtils.ResponseCallback<GetUserTypeResponseDTO>() {
            @Override
            public void onSuccess(GetUserTypeResponseDTO dto) {
                if (dto.getType() != null) {
                    AppPreferences.getInstance(activity).putString("sp_user_type", dto.getType() + "");
                }
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                if(compositeDisposable!=null){
                    compositeDisposable.add(d);
                }
            }
        });
    }

    /**
     * Any key is consumed to close the tag board while it is visible, because this check comes
     * before the key-code test. Back on index 3 (tag "4") is offered to the mall tab first.
     * Otherwise the task moves to the background and the activity is not finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (tagChooseBoard.getRootVisibility() == View.VISIBLE) {
            tagChooseBoard.hide();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tabHost.getCurrentTab() == 3) {
                if (mallTab.handleBack()) {
                    return true;
                }
            }
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * mallTab stays null until initPresentersAndLoad runs, hence the guard.
     */
    public void updateMallTab(boolean isShowSearchBar) {
        if (mallTab != null) {
            mallTab.setGoBackVisible(isShowSearchBar);
        }
    }

    /**
     * Only RESULT_OK results are handled. Each case refreshes the tabs or switches the tab that
     * the finished screen affects.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PersonCenterBackActivity.REQUEST_CODE_EDIT:
                    meTab.reload();
                    mallTab.refresh();
                    break;
                // Code 233 is the photo picker. The shared picture list on the application object
                // is cleared, and one editable PictureInfo with its size is then added per
                // selected path; for example, 3 paths give 3 entries. The announcement step screen
                // opens only if at least one path came back.
                case 233:
                    if (data != null) {
                        ArrayList<String> imagePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (imagePaths != null && imagePaths.size() > 0) {
                            AnnouncementBaseActivity.clearPictures();
                            for (String filePath : imagePaths) {
                                PictureInfo pictureInfo = new PictureInfo();
                                pictureInfo.setUrl(filePath);
                                pictureInfo.setEditable(true);
                                int originWidth = BitmapUtil2.getImageSize(filePath)[0];
                                int originHeight = BitmapUtil2.getImageSize(filePath)[1];
                                pictureInfo.setWidth(originWidth);
                                pictureInfo.setHeight(originHeight);
                                MyApplication.instance2.getPictureInfos().add(pictureInfo);
                            }
                            Intent intent = new Intent(this, AnnouncementStepActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case LoginWelcomeActivity.REQUEST_CODE_WELCOME:
                    mallTab.refresh();
                    meTab.reload();
                    tabHost.setCurrentTab(0);
                    break;
                case AddToMagazineActivity.REQUEST_CODE_MAGAZINE:
                    // Passes the static addedToMagazine flag from ProductItemDetailActivity to the
                    // home tab controller.
                    homeTab.onTabSelected(ProductItemDetailActivity.addedToMagazine);
                    break;
                case MyFollowActivity.REQUEST_CODE:
                    // Index 1 is tab tag "2", which still passes the login check in the tab
                    // listener.
                    tabHost.setCurrentTab(1);
                    break;
                case SettingActivity.REQUEST_CODE_SETTING:
                    mallTab.refresh();
                    meTab.reload();
                    break;
            }
        }
    }

    /**
     * Copies the profile into preferences. Those keys are read elsewhere in this activity:
     * sp_userid gates onResume, sp_user_type steers the tab listener and the profile dot. After
     * the copy the me tab reloads. Failures are only logged.
     */
    private void fetchUserInfo() {

        RequestBaseDTO requestDTO = new RequestBaseDTO();
        HttpUtils.request(HttpUtils.getApiService().getUser(requestDTO), new HttpUtils.ResponseCallback<GetUserInfoResponseDTO>() {
            @Override
            public void onSuccess(GetUserInfoResponseDTO getUserInfoResponseDTO) {
                AppPreferences.getInstance(activity).putString("sp_userid", getUserInfoResponseDTO.getId());
                AppPreferences.getInstance(activity).putString("sp_username", getUserInfoResponseDTO.getName());
                AppPreferences.getInstance(activity).putString("sp_key_user_desc", getUserInfoResponseDTO.getDescription());
                AppPreferences.getInstance(activity).putString("sp_user_type", getUserInfoResponseDTO.getType() + "");
                AppPreferences.getInstance(activity).putString("sp_key_user_sex", getUserInfoResponseDTO.getGender() + "");
                AppPreferences.getInstance(activity).putString("sp_blog_url", getUserInfoResponseDTO.getBlogUrl());
                AppPreferences.getInstance(activity).putString("sp_blog_template", getUserInfoResponseDTO.getThemeTemplateId());
                AppPreferences.getInstance(activity).putString("sp_current_choose", getUserInfoResponseDTO.getCurrentChoose());
                AppPreferences.getInstance(activity).putString("sp_useravatar", getUserInfoResponseDTO.getHead().getUrl());
                AppPreferences.getInstance(activity).putString("sp_user_title", getUserInfoResponseDTO.getUserTitle());
                // Stored as an int: MeTabView and SettingActivity read and reset it with getInt and putInt.
                AppPreferences.getInstance(activity).putInt("sp_blog_cps", StringUtils.isEmpty(getUserInfoResponseDTO.getBloggerCps()) ? -1 : Integer.parseInt(getUserInfoResponseDTO.getBloggerCps()));

                // These flags are stored as ints straight from the response.
                AppPreferences.getInstance(activity).putInt("sp_key_publish_topic", getUserInfoResponseDTO.getPublishTopic());
                AppPreferences.getInstance(activity).putInt("sp_key_invisible", getUserInfoResponseDTO.getInvisible());
                AppPreferences.getInstance(activity).putInt("sp_key_only_show_blog", getUserInfoResponseDTO.getOnlyShowBlogger());
                AppPreferences.getInstance(activity).putInt("sp_key_show_gender", getUserInfoResponseDTO.getShowGender());

                meTab.reload();
            }

            @Override
            public void onFailure(String code, String message) {
                Log.i("user", "requestError: "+message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Guarded because this request also runs from the profile-tab branch of the tab
                // listener.
                if(compositeDisposable!=null){
                    compositeDisposable.add(d);
                }
            }
        });
    }

    /**
     * Stores the bound phone number returned by the server and ignores a null response.
     * MyApplication.hasPhoneNumber is used for the profile-dot rule.
     */
    private void fetchBindPhone() {
        BaseRequestDTO dto = new BaseRequestDTO();
        HttpUtils.request(HttpUtils.getApiService().isBindPhone(dto), new HttpUtils.ResponseCallback<CheckBindPhoneResponseDTO>() {
            @Override
            public void onSuccess(CheckBindPhoneResponseDTO dto) {
                if (dto == null) {
                    return;
                }

                AppPreferences.getInstance(MainActivity.this).putString("sp_user_phone_num", dto.getPhone());
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }
        });
    }

    /**
     * Every start from this activity slides in from the right. startActivityForResult does the
     * same and also reports the opened screen to the event tracker.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.trackOpenedActivity(this, intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Unregisters EventBus to match the registration in setupTabs and resets the application's
     * initialized flag. Disposing the container stops the pending network callbacks that
     * registered with it from reaching this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.instance2.initialized = false;
        if (activities != null)
            activities.clear();

        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }

        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }


    /**
     * Every touch is reported to the bug-report library before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    long lastPressTime = 0;


    // EventBus订阅事件
    @Subscribe
    public void onEvent(DataEvent event) {
        if (event != null && "com.beldador.nothing.activity.main.MainActivity_finish".equalsIgnoreCase(event.type)) {
            super.finish();
        } else if ("showTagBoard".equalsIgnoreCase(event.type)) {
            if (tagChooseBoard != null) {
                // The event data must be an Integer, because it is cast before being passed to the
                // board.
                tagChooseBoard.show((Integer) event.data);
            }
        } else if ("TabMainPositon".equalsIgnoreCase(event.type)) {

        } else if ("checkBlogger".equalsIgnoreCase(event.type)) {
            updateProfileTabBadge();
        } else if ("publish".equalsIgnoreCase(event.type)) {
            SaveMatchsRequestDTO sourceData = (SaveMatchsRequestDTO) event.data;
            showPublishRetryDialog(true, sourceData);
        } else if ("changePublish".equalsIgnoreCase(event.type)) {
            SaveMatchsRequestDTO sourceData = (SaveMatchsRequestDTO) event.data;
            showPublishRetryDialog(false, sourceData);
        }
    }

    /**
     * Plain string events refresh the me tab's profile or its verified state, if the tab exists.
     */
    @Subscribe
    public void onEvent(String eventType) {
        if (eventType.equalsIgnoreCase("PersonCenterBackActivity_updata")) {
            if (meTab != null) {
                meTab.refresh();
            }
        } else if (eventType.equalsIgnoreCase("update_identify")) {
            if (meTab != null) {
                meTab.updateVerifiedState();
            }
        }
    }

    /**
     * A null request only shows a failure toast. Otherwise the dialog offers a retry; isPublish
     * chooses between the publish-failure and the edit-failure wording. Retry sends the same
     * request DTO again through a new PublishRequester.
     */
    public void showPublishRetryDialog(boolean isPublish, SaveMatchsRequestDTO requestDTO) {
        if (requestDTO == null) {
            ToastUtils.showMessage("发布失败");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(isPublish ? "发布失败" : "编辑失败")
                .setMessage(isPublish ? "您发布的搭配失败了，是否要" + "再试一次？" : "您的搭配修改失败，是否要再试一" + "次？")
                .setNegativeButton("不了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PublishRequester requester = new PublishRequester(MainActivity.this);
                requester.publish(requestDTO);
            }
        }).create().show();
    }


    /**
     * Called by the picker after permission is granted and reopens it with the stored builder.
     * openPhotoPicker ignores a null builder.
     */
    @Override
    public void onPermissionGranted() {
        openPhotoPicker(photoPickerBuilder);
    }


    /**
     * Starts the main screen with CLEAR_TOP and EXTRA_REFRESH_ATTENTION set to RESULT_OK.
     * handleIntentExtras reads that extra only when the intent arrives through onNewIntent, and
     * then switches to tab "2" and its first sub-tab.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(MainActivity.EXTRA_REFRESH_ATTENTION, Activity.RESULT_OK);
        context.startActivity(intent);
    }

    public void a() {

    }

    public void b() {

    }

    public void c() {

    }
}
