/*
 * Settings screen that sends taps on its rows to other screens or actions and handles logout.
 * initView binds the views and registers this activity as the one click listener for every row.
 * initData then builds the share popup and uses the stored "sp_user_type" preference to show or
 * hide the search-friend row and to set the blogger label. That preference is shared state: it is
 * read again whenever the invitation-code screen returns RESULT_OK. Logout sends push identifiers
 * to the server; on status "1" it clears stored session values, opens the login screen, posts a
 * bus event and finishes. onDestroy releases the share API and dismisses any open dialogs.
 */
package com.beldador.nothing.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.FeedBackActivity;
import com.beldador.nothing.activity.message.MessageNotification;
import com.beldador.nothing.activity.tag.TagManagerActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.PushRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.APPInforResponseDTO;
import com.beldador.nothing.module.model.dto.response.SuggestIsValResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.AppUpdater;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.beblogger.bloggerinfo.WriteDatumActivity;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.login.account.setting.AccountSettingActivity;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.version2.webtemplate.PersonalWebActivity;
import com.beldador.nothing.version2.widget.ItemStubLayout;
import com.beldador.nothing.view.SharePopup;
import com.beldador.nothing.view.panel.InvitationDialog;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing OnClickListener lets the single onClick switch serve all rows. InvitationListener
 * routes the callbacks of any InvitationDialog given this activity as its listener to
 * onInviteSuccess and onApplyClick.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,InvitationDialog.InvitationListener {
    public static final int REQUEST_CODE_SETTING = 63413;
    TitleBar actionBar;
    RelativeLayout tipsLayout;
    RelativeLayout notifyLayout;
    ItemStubLayout accountLayout;
    RelativeLayout aboutLayout;
    RelativeLayout clearCacheLayout;
    RelativeLayout exitLayout;
    RelativeLayout placeholderLayout;
    RelativeLayout shareLayout;
    RelativeLayout suggestionLayout;
    RelativeLayout searchFriendLayout;
    /**
     * Created in initData, so it is null before then; onActivityResult checks for null before
     * forwarding to its share helper.
     */
    SharePopup shareDialog;
    RelativeLayout changeMsgLayout;
    RelativeLayout invitationCodeLayout;
    View dividerLine;
    /**
     * Shown by logout and dismissed both by the request's finish callback and by onDestroy.
     */
    public ProgressDialogHelper loadingDialog;
    private TextView bloggerInfoText;
    /**
     * Request code passed to WriteDatumActivity; onActivityResult compares against it to decide
     * when to refresh the blogger label.
     */
    private final static int REQUEST_CODE_WRITE_DATUM = 2000;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        actionBar = new TitleBar(activity, R.id.activity_setting_action_bar);
        actionBar.getTitleView().setText(R.string.settings);
        actionBar.getBackView().setVisibility(View.VISIBLE);
        // The title bar's back view just finishes this activity.
        actionBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cast to ItemStubLayout rather than RelativeLayout because onResume needs its tip-icon
        // methods.
        accountLayout = (ItemStubLayout) findViewById(R.id.activity_setting_set_account);
        shareLayout = (RelativeLayout) findViewById(R.id.activity_setting_share_nothing);
        exitLayout = (RelativeLayout) findViewById(R.id.activity_setting_exit);
        suggestionLayout = (RelativeLayout) findViewById(R.id.activity_setting_suggestion);
        aboutLayout = (RelativeLayout) findViewById(R.id.activity_setting_about_nothing);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.activity_setting_clear_cache);

        tipsLayout = (RelativeLayout) findViewById(R.id.activity_setting_set_tips);
        notifyLayout = (RelativeLayout) findViewById(R.id.activity_setting_set_notify);
        changeMsgLayout = (RelativeLayout) findViewById(R.id.activity_setting_change_msg);
        invitationCodeLayout = (RelativeLayout) findViewById(R.id.activity_setting_add_invitation_code);
        searchFriendLayout = (RelativeLayout)findViewById(R.id.activity_main_tab_me_search_friend);
        dividerLine = findViewById(R.id.v_line);
        bloggerInfoText = (TextView) findViewById(R.id.tv_edit_blogger_info);

        // Every row uses this activity as its listener, so each row id must have a case in
        // onClick, or taps on it do nothing.
        accountLayout.setOnClickListener(this);
        changeMsgLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        invitationCodeLayout.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        searchFriendLayout.setOnClickListener(this);

        // Created here so logout and onDestroy can use it without a null check on the normal path.
        this.loadingDialog = new ProgressDialogHelper(this);
    }

    @Override
    protected void initData() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("欢迎来到 Nothing");
        shareBean.setContext("欢迎来到 Nothing！这里是一个品位的集合地，感谢你为我们注入了新的活力，希望在这里能让你看到更好的搭配以及有趣的人！");
        shareBean.setUrl("http://www.appsite.example/");
        // Needs shareLayout from initView, so initData must run after initView or this receives a
        // null view.
        shareDialog = new SharePopup(activity, shareLayout, shareBean);
        // The empty check runs first, so Integer.valueOf is only reached for a non-empty value.
        // Example: a stored "2" gives 2 > 1, so the row and divider become visible; "1" or an
        // empty value hides both.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_user_type"))
                && Integer.valueOf(AppPreferences.getInstance(activity).getString("sp_user_type")) > 1) {
            searchFriendLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            searchFriendLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        // Sets the blogger label once at start; onActivityResult calls it again after the
        // invitation-code screen succeeds.
        updateBloggerInfoText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so a phone number added on another screen
        // clears the tip dot when the user comes back.
        if (MyApplication.hasPhoneNumber()) {
            accountLayout.hideTipIcon();
        } else {
            accountLayout.setTipIcon(R.drawable.iv_tip_point);
        }
    }

    /**
     * Reads the preference through MyApplication.instance2 rather than this activity. When the
     * value is empty, the label keeps its layout text. Example: "3" selects the edit-info text,
     * "1" selects the invitation-code text.
     */
    private void updateBloggerInfoText() {
        if (!StringUtils.isEmpty(AppPreferences.getInstance(MyApplication.instance2).getString("sp_user_type"))) {
            if (Integer.valueOf(AppPreferences.getInstance(MyApplication.instance2).getString("sp_user_type")) > 1) {
                bloggerInfoText.setText("编辑博主专业信息");
            } else {
                bloggerInfoText.setText("填写邀请码成为博主");
            }
        }
    }

    private void openMessageNotification() {
        startActivity(new Intent(activity, MessageNotification.class));
    }

    /**
     * The loading dialog appears before the request is sent; the finish callback below hides it
     * whatever the outcome.
     */
    private void logout() {
        loadingDialog.showDialog();
        PushRequestDTO pushRequestDTO = new PushRequestDTO();
        pushRequestDTO.setPushToken(MyApplication.getPushToken(getApplicationContext()));
        pushRequestDTO.setXiaomiToken(MyApplication.getDeviceId(getApplicationContext()));
        pushRequestDTO.setHuaweiToken(MyApplication.getAppVersion(getApplicationContext()));
        // The request body is the DTO serialised to JSON. The first callback handles the parsed
        // status, and the second runs when the request completes.
        HttpUtils.postEntity(activity, ServerConfig.logoutUrl, HttpUtils.toJsonEntity(pushRequestDTO), new HttpUtils.SuccessCallback() {

                    @Override
                    public void onSuccess(String status, String info, String data) {
                        // Only status "1" counts as success. Any other status shows a failure
                        // toast and leaves every stored preference as it was.
                        if (status.equals("1")) {
                            // Reset the stored session and profile values
                            AppPreferences.getInstance(activity).putString("sp_userid", "");
                            AppPreferences.getInstance(activity).putString("sp_usertoken", "");
                            AppPreferences.getInstance(activity).putString("sp_useravatar", "");
                            AppPreferences.getInstance(activity).putString("sp_user_phone_num", "");
                            AppPreferences.getInstance(activity).putString("sp_username", "");
                            AppPreferences.getInstance(activity).putString("sp_info_step", "");
                            AppPreferences.getInstance(activity).putString("sp_user_title", "");
                            // Integer and boolean keys are overwritten with fixed values rather
                            // than removed, so later reads find these values and not absent keys.
                            AppPreferences.getInstance(activity).putInt("sp_blog_cps", -1);
                            AppPreferences.getInstance(activity).putString("sp_blog_template", "");
                            AppPreferences.getInstance(activity).putString("sp_current_choose", "");
                            AppPreferences.getInstance(activity).putString("sp_blog_url", "");
                            AppPreferences.getInstance(activity).putBoolean("sp_blog_new_blog",false);
                            AppPreferences.getInstance(activity).putString(AppPreferences.INVITE_CODE,"");
                            AppPreferences.getInstance(activity).putInt("sp_key_publish_topic", -1);
                            AppPreferences.getInstance(activity).putInt("sp_key_invisible", -1);
                            AppPreferences.getInstance(activity).putInt("sp_key_only_show_blog", -1);
                            AppPreferences.getInstance(activity).putInt("sp_key_show_gender", 3);
                            showToast("已退出登录");
                            // The login screen is started first. The event, posted with a null
                            // payload and that string key, then reaches subscribers on the default
                            // bus before this screen closes through finishAnimated(false).
                            LoginMainActivity.start(activity);
                            EventBus.getDefault().post(new DataEvent(null, "com.beldador.nothing.activity.main.MainActivity_finish"));
                            finishAnimated(false);
                        } else {
                            showToast("退出登录失败");
                        }
                    }
                }


                , new HttpUtils.FinishCallback() {
                    @Override
                    public void onFinish() {
                        // Runs after the request, success or not, so the dialog never stays on
                        // screen after a failed logout.
                        loadingDialog.dismissDialog();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the ids listed below do anything; a view with any other id is ignored.
        switch (view.getId()) {
            case R.id.activity_setting_set_account:
                AccountSettingActivity.start(activity);
                break;
            case R.id.activity_main_tab_me_search_friend:
                //搜索好友
                PersonalWebActivity.launch(activity);
                break;
            case R.id.activity_setting_add_invitation_code:
                //填写邀请码
                WriteDatumActivity.startForResult(this, REQUEST_CODE_WRITE_DATUM);
                break;

            case R.id.activity_setting_change_msg:
                openEditData();
                break;

            case R.id.activity_setting_set_tips:
                openTagManager();
                break;

            case R.id.activity_setting_share_nothing:
                showShareDialog();
                break;

            case R.id.activity_setting_suggestion:
                openSuggestion();
                break;

            case R.id.activity_setting_about_nothing:
                openAbout();
                break;

            case R.id.activity_setting_clear_cache:
                clearCache();
                break;

            case R.id.activity_setting_set_notify:
                openMessageNotification();
                break;

            case R.id.activity_setting_exit:
                logout();
                break;
        }
    }


    /**
     * Assigned only in showApplyDialog, so it may still be null in onDestroy.
     */
    private InvitationDialog blogApplyDialog;

    private void showApplyDialog() {
        // This activity is set as the listener, so the dialog's events arrive at onInviteSuccess
        // and onApplyClick.
        blogApplyDialog = new InvitationDialog(activity);
        blogApplyDialog.setListener(this);
    }

    public void openEditData() {
        // When requireLogin returns true nothing more happens here; otherwise the edit screen
        // opens with its own request code.
        if (StartActivityUtil.requireLogin(activity)) {

        } else {
            Intent intentEdit = new Intent(activity, EditDataActivity.class);
            startActivityForResult(intentEdit, EditDataActivity.REQUEST_CODE_EDIT_DATA);
        }
    }


    private void checkUpdate() {

        // The loading indicator is dismissed inside onSuccess, before the version check.
        showLoading();
        // An empty RequestBaseDTO is sent. AppUpdater compares the response with the running app
        // to choose between an update dialog and an up-to-date toast.
        HttpHelper.request(activity, ServerConfig.lastAppVersionUrl, new RequestBaseDTO(),
                new HttpHelper.ResponseHandler<APPInforResponseDTO>() {
                    @Override
                    public void onSuccess(APPInforResponseDTO response) {
                        dismissLoading();
                        AppUpdater appUpdater = new AppUpdater(activity);
                        if (appUpdater.hasNewVersion(response)) {
                            appUpdater.showUpdateDialog();
                        } else {
                            ToastUtils.showMessage("已经是最新版本啦");
                        }
                    }
                });
    }

    private void openTagManager() {
        // The analytics event is recorded before the tag manager screen opens.
        MobclickAgent.onEvent(activity, "profile_my_interested_tags");
        activity.startActivity(new Intent(activity, TagManagerActivity.class));
    }

    private void openSuggestion() {
        RequestBaseDTO requestBaseDTO = new RequestBaseDTO();
        // The server is asked first whether feedback may be submitted. The data field is parsed
        // with fastjson; isVal true opens FeedBackActivity, otherwise the server's info text is
        // shown as a toast.
        HttpUtils.postEntitySimple(activity, ServerConfig.suggestValidUrl, HttpUtils.toJsonEntity(requestBaseDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String status, String info, String data) {
                SuggestIsValResponseDTO responseDTO = JSON.parseObject(data, SuggestIsValResponseDTO.class);
                if (responseDTO.getIsVal()) {
                    startActivity(new Intent(activity, FeedBackActivity.class));
                } else {
                    ToastUtils.showDefaultMessage(info);
                }
            }
        });

    }

    private void openAbout() {
        startActivity(new Intent(activity, AboutNothingActivity.class));
    }

    private void clearCache() {
        // Clears the image loader's caches, then confirms with a toast.
        ImageLoaderHelper.clearAllCaches();
        showToast("缓存已清除");
    }

    private void showShareDialog() {
        shareDialog.showPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its code, goes to the share helper once the popup exists. The
        // blogger label is refreshed only for RESULT_OK from the invitation-code screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.getShareHelper().onActivityResult(this, requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_WRITE_DATUM) {
            updateBloggerInfoText();
        }
    }

    @Override
    public void onInviteSuccess() {
        // Invoked through InvitationListener; it only shows a confirmation toast.
        ToastUtils.showMessage("申请成功!");
    }

    @Override
    public void onApplyClick() {
        // The blogger-authentication flag is stored before the "checkBlogger" event is posted, so
        // subscribers that read the preference see true, and then the authentication screen opens.
        AppPreferences.getInstance(activity).putBoolean("AUTHENTICATION_BLOGGER", true);
        EventBus.getDefault().post(new DataEvent("checkBlogger"));
        activity.startActivity(new Intent(activity, AuthenticationPersonActivity.class));

    }

    @Override
    protected void onDestroy() {
        // UMShareAPI is released for this activity, and both dialogs are dismissed only if they
        // were created, so none is left attached to a destroyed window.
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (loadingDialog != null)
            loadingDialog.dismissDialog();
        if (blogApplyDialog != null)
            blogApplyDialog.dismissDialog();
    }
}
