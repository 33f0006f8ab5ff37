/*
 * Runs the screen where a user signs in with phone and password, registers with phone, SMS code
 * and password, or signs in through Weibo, WeChat or QQ authorization. The login and register
 * panels share one screen, and switchTab toggles between them. Every path sends a JSON DTO through
 * HttpUtils, writes the returned account fields into AppPreferences, and then finishes the screen
 * with a result code. That code tells the caller either that the user is signed in or that profile
 * creation was started. After a Weibo sign-in, the friend list is paged from the Weibo API,
 * uploaded to the server and cached in the wb_friend table. The SMS resend timer is driven by a
 * static CountdownHandler that is created in initData and that reads and writes this activity's
 * countdownSeconds.
 */
package com.beldador.nothing.activity.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep1Activity;
import com.beldador.nothing.activity.userinfo.UserProtocolActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dao.impl.BrandDaoImpl;
import com.beldador.nothing.module.model.dao.impl.WBFriendDaoImpl;
import com.beldador.nothing.module.model.dto.request.GetAuthCodeRequestDTO;
import com.beldador.nothing.module.model.dto.request.LoginRequestDTO;
import com.beldador.nothing.module.model.dto.request.RegisterRequestDTO;
import com.beldador.nothing.module.model.dto.request.UploadWeiboRequestDTO;
import com.beldador.nothing.module.model.dto.response.LoginResponseDTO;
import com.beldador.nothing.module.model.dto.response.RegisterResponseDTO;
import com.beldador.nothing.module.model.dto.response.WBFriendsResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.Md5Util;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.javabean.QQLoginBean;
import com.beldador.nothing.version2.http.javabean.WBFriendBean;
import com.beldador.nothing.version2.http.javabean.WBLoginBean;
import com.beldador.nothing.version2.http.javabean.WXLoginBean;
import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * Closes with one of four result codes. RESULT_OK means signed in and RESULT_NEED_USER_INFO means
 * signed in with an unfinished profile. 1 comes from the back key or a swipe down, and
 * RESULT_CANCELED from the close button, so a caller can tell the two ways of leaving apart.
 */
public class LoginMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; its int value picks the panel shown first, either TAB_LOGIN or
     * TAB_REGISTER.
     */
    public static final String INTENT_LOGIN_KEY = "intent_login_key";
    /**
     * The only message code the countdown handler sends to itself.
     */
    private static final int REFRESH_MSG = 0x7d;
    public static final int TAB_LOGIN = 0;
    public static final int TAB_REGISTER = 1;
    public static final int REQUEST_LOGIN = 15235;
    /**
     * Set as the result whenever a login or registration succeeds but the profile-creation screen
     * is opened instead of returning RESULT_OK.
     */
    public static final int RESULT_NEED_USER_INFO = 15236;
    /**
     * Static, so the static CountdownRunnable can reach it without an activity reference. Each new
     * instance replaces it in initData.
     */
    private static CountdownHandler mHandler;
    TextView getValidateButton;
    TextView validateTimer;
    TextView forgetPasswordText;
    TextView agreementText;
    View hangButton;
    TextView loginTitle;
    TextView registerTitle;
    View loginPart;
    View registerPart;
    Button loginButton;
    Button registerButton;
    EditText loginUserInput;
    EditText loginPasswordInput;
    EditText registerPhoneInput;
    EditText registerAuthCodeInput;
    EditText registerPasswordInput;
    ImageView loginArrow;
    ImageView registerArrow;
    int initialTab = TAB_LOGIN;
    ImageView weiboLoginIcon;
    ImageView weiboRegisterIcon;
    ImageView wechatLoginIcon;
    ImageView wechatRegisterIcon;
    ImageView qqLoginIcon;
    ImageView qqRegisterIcon;
    private ProgressDialogHelper mLoadingDialog;
    private GestureDetector mGestureDetector;
    /**
     * Seconds left on the resend timer. requestAuthCode sets it to 60, CountdownHandler lowers it
     * once per tick, and it is reset to 60 when it reaches zero.
     */
    int countdownSeconds = 60;

    /**
     * Falls back to TAB_LOGIN when the launching intent has no extra.
     */
    private void readIntentTab() {
        initialTab = getIntent().getIntExtra(INTENT_LOGIN_KEY, TAB_LOGIN);
    }

    @Override
    protected void initView() {
        DisplayUtils.setFullScreen(this);
        setContentView(R.layout.activity_login_main);
        // Reads the tab here, but it is applied only later, in initData, once every view field
        // below has been looked up.
        readIntentTab();
        mLoadingDialog = new ProgressDialogHelper(this);
        loginPart = findViewById(R.id.activity_login_main_login_part);
        registerPart = findViewById(R.id.activity_login_main_register_part);
        loginTitle = (TextView) findViewById(R.id.activity_login_main_login_title);
        registerTitle = (TextView) findViewById(R.id.activity_login_main_register_title);
        getValidateButton = (TextView) findViewById(R.id.activity_login_main_get_validate);
        validateTimer = (TextView) findViewById(R.id.activity_login_validate_timer);
        agreementText = (TextView) findViewById(R.id.activity_login_main_text);
        hangButton = findViewById(R.id.activity_login_main_hang_bt);
        forgetPasswordText = (TextView) findViewById(R.id.activity_login_main_forget_password);
        loginButton = (Button) findViewById(R.id.activity_login_main_login);
        registerButton = (Button) findViewById(R.id.activity_login_main_register_bt);
        loginUserInput = (EditText) findViewById(R.id.activity_login_main_login_user);
        loginPasswordInput = (EditText) findViewById(R.id.activity_login_main_login_password);
        registerPhoneInput = (EditText) findViewById(R.id.activity_login_main_register_phonenum);
        registerAuthCodeInput = (EditText) findViewById(R.id.activity_login_main_register_validate);
        registerPasswordInput = (EditText) findViewById(R.id.activity_login_main_register_password);
        // These six lookups use findView rather than findViewById, and the result is cast to
        // ImageView just the same.
        loginArrow = (ImageView) findView(R.id.activity_login_main_login_arrow);
        registerArrow = (ImageView) findView(R.id.activity_login_main_register_arrow);
        weiboLoginIcon = (ImageView) findView(R.id.social_login_microblog);
        weiboRegisterIcon = (ImageView) findView(R.id.social_register_microblog);
        wechatLoginIcon = (ImageView) findView(R.id.social_login_micromsg);
        wechatRegisterIcon = (ImageView) findView(R.id.social_register_micromsg);
        qqLoginIcon = (ImageView) findView(R.id.social_login_qq);
        qqRegisterIcon = (ImageView) findView(R.id.social_register_qq);
        loginTitle.setOnClickListener(this);
        registerTitle.setOnClickListener(this);
        getValidateButton.setOnClickListener(this);
        hangButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        weiboLoginIcon.setOnClickListener(this);
        weiboRegisterIcon.setOnClickListener(this);
        wechatLoginIcon.setOnClickListener(this);
        wechatRegisterIcon.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);
        qqRegisterIcon.setOnClickListener(this);
        // A downward swipe closes the screen
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if(e2 != null && e1 != null) {
                    // Raw screen coordinates grow downward, so a positive difference is a downward
                    // fling. For example, a touch down at y=300 and release at y=550 gives 250,
                    // which is over the 200-pixel limit and closes the screen. A move from 300 to
                    // 450 gives 150, falls through to the default handling and keeps the screen
                    // open.
                    if(e2.getRawY() - e1.getRawY() > 200) {
                        // Same result code and slide-down exit as the back key, so the caller sees
                        // both the same way.
                        setResult(1);
                        finish();
                        overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
                        return true;
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    protected void initData() {
        // Must run before any countdown tick is posted, because CountdownRunnable and
        // handleMessage both send through this static field.
        mHandler = new CountdownHandler(this);
        switchTab(initialTab);
    }

    protected void initEvent() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with result code 1 and the slide-down exit. The event is still passed on
        // to the superclass afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            finish();
            overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity is fed to the fling detector. Its return value is
        // ignored, so normal touch handling is unchanged.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.activity_login_main_login_title:
                switchTab(TAB_LOGIN);
                break;
            case R.id.activity_login_main_register_title:
                switchTab(TAB_REGISTER);
                break;
            case R.id.activity_login_main_get_validate:
                // Validates the phone field of the register panel; it does not use the login
                // fields.
                requestAuthCode();
                break;
            case R.id.activity_login_main_hang_bt:
                // The close button reports RESULT_CANCELED, unlike back and swipe, which report 1.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
                break;
            case R.id.activity_login_main_login:
                // In a debuggable build, a special password switches between the test and the production server
                if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                        && loginPasswordInput.getText().toString().equalsIgnoreCase("#151009")) {
                    // Toggles the server choice in ServerConfig, shows which server is now active,
                    // and deletes all locally stored brand rows, ignoring any failure. The return
                    // that follows means no login request is sent for this press.
                    ServerConfig.setDebugMode(!ServerConfig.debugMode);
                    if(ServerConfig.debugMode) {
                        showToast("已切换到测试服务器");
                    } else {
                        showToast("已切换到正式服务器");
                    }
                    try {
                        new BrandDaoImpl(activity).deleteAll();
                    } catch(Exception e){

                    }
                    return;
                }
                // The toast is shown before doLogin validates input, so it appears even when
                // validation then rejects the phone number or password.
                showToast("登入中请稍等");
                doLogin();
                break;
            case R.id.activity_login_main_register_bt:
                showToast("注册中请稍等");
                doRegister();
                break;
            case R.id.activity_login_main_text:
                openUserProtocol();
                break;
            case R.id.activity_login_main_forget_password:
                this.startActivity(new Intent(activity, GetPasswordBackActivity.class));
                break;

            // The login-panel and register-panel icons for each platform lead to the same flow,
            // because a social sign-in creates or finds the account on the server either way.
            case R.id.social_login_microblog:
            case R.id.social_register_microblog:
                loginWithWeibo();
                break;
            case R.id.social_login_micromsg:
            case R.id.social_register_micromsg:
                loginWithWechat();
                break;
            case R.id.social_login_qq:
            case R.id.social_register_qq:
                loginWithQQ();
                break;
        }
    }

    /**
     * Shows the loading dialog, then asks UMShareAPI for the Weibo profile. On success, the
     * profile fields are packed into a WBLoginBean whose JSON goes to loginWithThirdParty with
     * type 3, and the Weibo uid is used as the user number.
     */
    private void loginWithWeibo() {
        mLoadingDialog.showDialog();
        UMShareAPI.get(MyApplication.instance2).getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ToastUtils.showMessage("授权成功");
                mLoadingDialog.dismissDialog();
                if(map != null) {
                    StringBuilder builder = new StringBuilder();
                    for(String key : map.keySet()) {
                        if(map.get(key) != null) {
                            builder.append(key + "=" + map.get(key).toString() + " ");
                        }
                    }
                    WBLoginBean bean = new WBLoginBean();
                    bean.setAccess_token(map.get("accessToken").toString());
                    // The access token is saved before the server login is sent, because the login
                    // success handler for type 3 reads it back from preferences to page the friend
                    // list.
                    AppPreferences.getInstance(activity).putString("sp_wb_access_token", map.get("accessToken").toString());
                    bean.setDescription(map.get("description").toString());
                    bean.setFavourites_count(map.get("favourites_count").toString());
                    bean.setFollowers_count(map.get("followers_count").toString());
                    bean.setFriends_count(map.get("friends_count").toString());
                    bean.setGender(map.get("gender").toString());
                    bean.setLocation(map.get("location").toString());
                    bean.setAvatar_large(map.get("iconurl").toString());
                    bean.setScreen_name(map.get("name").toString());
                    bean.setStatuses_count(map.get("statuses_count").toString());
                    bean.setUid(map.get("uid").toString());
                    bean.setVerified(map.get("verified").toString());
                    // Type 3 marks Weibo for the server and also triggers fetchWeiboFriends once
                    // the login succeeds.
                    loginWithThirdParty(bean.getUid(), JSON.toJSONString(bean), 3);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mLoadingDialog.dismissDialog();
                // An authorization error is reported as a missing app when the Weibo client is not
                // installed, and as a plain authorization failure otherwise.
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    ToastUtils.showMessage("请先安装新浪");
                    return;
                }
                ToastUtils.showMessage("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mLoadingDialog.dismissDialog();
                ToastUtils.showMessage("授权取消");
            }
        });
    }

    // Pages through the Weibo friend list; an empty page ends the paging
    private void fetchWeiboFriends(final String uid, final String accessToken, final int cursor) {
        // Requests 50 friends per page at the given cursor offset. The uid and token are
        // concatenated into the query string as they are.
        String url = "https://api.weibo.com/2/friendships/friends.json?count=50&uid=" + uid + "&access_token=" + accessToken + "&cursor=" + cursor;
        HttpUtils.get(url, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    WBFriendsResponseDTO dto = JSON.parseObject(new String(bytes, "UTF-8"), WBFriendsResponseDTO.class);
                    // Each page is appended to weiboFriends, and the next call moves the cursor on
                    // by 50 (0, 50, 100, and so on). The first empty page ends the chain, and only
                    // then is the gathered list uploaded and saved locally.
                    if(dto.getUsers().size() == 0) {
                        uploadWeiboFriends();
                        new FriendsSaveTask().execute();
                        return;
                    }
                    weiboFriends.addAll(dto.getUsers());
                    fetchWeiboFriends(uid, accessToken, cursor + 50);
                } catch(UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A failed page stops the paging here, so nothing gathered so far is uploaded or
            // saved.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                
            }
        });
    }

    /**
     * Posts the whole gathered friend list to the server in one request.
     */
    private void uploadWeiboFriends() {
        UploadWeiboRequestDTO dto = new UploadWeiboRequestDTO();
        dto.setUsers(weiboFriends);
        HttpUtils.postEntitySimple(activity, ServerConfig.uploadWeiboUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String ret, String info, String data) {
                if(ret.equals("1")) {
                    return;
                }
            }
        });
    }

    /**
     * Filled page by page in fetchWeiboFriends, then read by uploadWeiboFriends and
     * FriendsSaveTask.
     */
    List<WBFriendBean> weiboFriends = new ArrayList<>();

    /**
     * Replaces the local wb_friend table with the gathered Weibo friends on a background thread.
     */
    class FriendsSaveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // A run that starts while another is still writing returns at once without touching
            // the table.
            if(isSavingFriends) return null;
            isSavingFriends = true;
            try {
                WBFriendDaoImpl dao = new WBFriendDaoImpl(activity);
                // Empties the table first, so the table ends up holding exactly the latest list
                // rather than old rows plus new ones.
                dao.execSql("delete from wb_friend", null);
                for(int i = 0; i < weiboFriends.size(); ++i) {
                    WBFriendBean bean = weiboFriends.get(i);
                    WBFriendData data = new WBFriendData();
                    data.setHead(bean.getProfile_image_url());
                    data.setUid(bean.getId());
                    data.setName(bean.getScreen_name());
                    // Every saved friend gets the same fixed isuser value "2" and isfollow value
                    // "1", whatever the Weibo data says.
                    data.setIsuser("2");
                    data.setIsfollow("1");
                    dao.insert(data);
                }
            } catch(Exception e){

            } finally {
                isSavingFriends = false;
            }
            return null;
        }
    }

    boolean isSavingFriends = false;

    /**
     * Same flow as the Weibo one, for WeChat. Each profile value is passed through
     * StringUtils.sanitize before it goes into the WXLoginBean, and the openid is sent as the user
     * number with type 2.
     */
    private void loginWithWechat() {
        mLoadingDialog.showDialog();
        UMShareAPI.get(MyApplication.instance2).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                mLoadingDialog.dismissDialog();
                if(map != null) {
                    ToastUtils.showMessage("授权成功");
                    StringBuilder builder = new StringBuilder();
                    Set<String> set = map.keySet();
                    WXLoginBean bean = new WXLoginBean();
                    Iterator<String> it = set.iterator();
                    while(it.hasNext()) {
                        String key = it.next();
                        builder.append(map.get(key).toString() + " ");
                    }
                    bean.setCity(StringUtils.sanitize(map.get("city").toString()));
                    bean.setCountry(StringUtils.sanitize(map.get("country").toString()));
                    bean.setHeadimgurl(StringUtils.sanitize(map.get("iconurl").toString()));
                    bean.setLanguage(StringUtils.sanitize(map.get("language").toString()));
                    bean.setNickname(StringUtils.sanitize(map.get("name").toString()));
                    bean.setOpenid(StringUtils.sanitize(map.get("openid").toString()));
                    bean.setProvince(StringUtils.sanitize(map.get("province").toString()));
                    bean.setSex(StringUtils.sanitize(map.get("gender").toString()));
                    bean.setUnionid(StringUtils.sanitize(map.get("unionid").toString()));
                    // The user number is taken from the raw openid value, not the sanitized copy
                    // that was stored in the bean.
                    loginWithThirdParty(map.get("openid").toString(), JSON.toJSONString(bean), 2);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mLoadingDialog.dismissDialog();
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showMessage("请先安装微信");
                    return;
                }
                ToastUtils.showMessage("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mLoadingDialog.dismissDialog();
                ToastUtils.showMessage("授权取消");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoadingDialog.dismissDialog();
    }

    /**
     * Same flow for QQ. The "uid" value from the authorization map serves as both the bean's
     * openid and the user number, and the type sent is 4.
     */
    private void loginWithQQ() {
        mLoadingDialog.showDialog();
        UMShareAPI.get(MyApplication.instance2).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                mLoadingDialog.dismissDialog();
                ToastUtils.showMessage("授权成功");
                if(map != null) {
                    QQLoginBean bean = new QQLoginBean();
                    bean.setCity(map.get("city").toString());
                    bean.setGender(map.get("gender").toString());
                    bean.setIs_yellow_vip(map.get("is_yellow_vip").toString());
                    bean.setIs_yellow_year_vip(map.get("is_yellow_year_vip").toString());
                    bean.setLevel(map.get("level").toString());
                    bean.setMsg(map.get("msg").toString());
                    bean.setFigureurl_2(map.get("iconurl").toString());
                    bean.setProvince(map.get("province").toString());
                    bean.setScreen_name(map.get("name").toString());
                    bean.setVip(map.get("vip").toString());
                    bean.setYellow_vip_level(map.get("yellow_vip_level").toString());
                    bean.setOpenid(map.get("uid").toString());
                    loginWithThirdParty(map.get("uid").toString(), JSON.toJSONString(bean), 4);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mLoadingDialog.dismissDialog();
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.showMessage("请先安装QQ");
                    return;
                }
                ToastUtils.showMessage("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mLoadingDialog.dismissDialog();
                ToastUtils.showMessage("授权取消");
            }
        });
    }

    private void openUserProtocol() {
        startActivity(new Intent(activity, UserProtocolActivity.class));
    }

    /**
     * Shows one panel and its arrow and hides the other. A value other than TAB_LOGIN or
     * TAB_REGISTER changes nothing.
     */
    private void switchTab(int tab) {
        if(tab == TAB_LOGIN) {
            loginPart.setVisibility(View.VISIBLE);
            registerPart.setVisibility(View.GONE);
            // The hidden arrow uses INVISIBLE rather than GONE, so it keeps its space in the
            // layout; the panels use GONE.
            loginArrow.setVisibility(View.VISIBLE);
            registerArrow.setVisibility(View.INVISIBLE);
        }
        if(tab == TAB_REGISTER) {
            loginPart.setVisibility(View.GONE);
            registerPart.setVisibility(View.VISIBLE);
            loginArrow.setVisibility(View.INVISIBLE);
            registerArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Phone-and-password login. The button is disabled for the whole attempt and re-enabled either
     * on a validation failure or in the FinishCallback once the request ends, which keeps a second
     * request from starting while one is in flight.
     */
    private void doLogin() {
        loginButton.setEnabled(false);
        final String userName = loginUserInput.getText().toString();
        String password = loginPasswordInput.getText().toString();

        if(!StringUtils.isMobileNumber(userName)) {
            showToast("请输入正确的手机号");
            loginButton.setEnabled(true);
            return;
        }
        // Login only checks the lower bound of six characters; registration also caps the password
        // at 16.
        if(password.length() < 6) {
            showToast("密码长度大于六位");
            loginButton.setEnabled(true);
            return;
        }
        LoginRequestDTO dto = new LoginRequestDTO();

        dto.setUserNo(userName);
        // The password is sent as an upper-case MD5 hex string, and setIsEncrypt(true) tells the
        // server it is hashed. Registration hashes the same way, so the server compares matching
        // forms.
        dto.setPassword(Md5Util.md5Hex(password).toUpperCase());
        // Main type 1 marks a phone login, while loginWithThirdParty sends 2, 3 or 4 for the
        // social platforms.
        dto.setMainType(1);
        dto.setIsEncrypt(true);
        // The push tokens from MyApplication go along with the request, presumably so the server
        // can address this device.
        dto.setPushToken(MyApplication.getPushToken(getApplicationContext()));
        dto.setXiaomiToken(MyApplication.getXiaomiToken(getApplicationContext()));
        dto.setHuaweiToken(MyApplication.getHuaweiToken(getApplicationContext()));
        HttpUtils.postEntity(activity, ServerConfig.loginUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String ret, String info, String data) {
                // "1" is the success code. Any other ret value is an error key, and only the three
                // known keys get their own message.
                if(ret.equals("1")) {
                    showToast("登录成功");

                    if(!StringUtils.isEmpty(data)) {
                        LoginResponseDTO dto = JSON.parseObject(data, LoginResponseDTO.class);
                        if(!StringUtils.isEmpty(dto.getId())) {
                            AppPreferences.getInstance(activity).putString("sp_userid", dto.getId());
                            AppPreferences.getInstance(activity).putString("sp_usertoken", dto.getAccessToken());
                            // A phone login blanks any Weibo token left from an earlier Weibo
                            // session.
                            AppPreferences.getInstance(activity).putString("sp_wb_access_token", "");
                            AppPreferences.getInstance(activity).putString("sp_user_type", dto.getType() + "");
                            AppPreferences.getInstance(activity).putString("sp_key_user_desc", dto.getDescription() + "");
                            AppPreferences.getInstance(activity).putString("sp_user_phone_num", userName);
                            if(dto.getName() == null)
                                AppPreferences.getInstance(activity).putString("sp_username", "");
                            else
                                AppPreferences.getInstance(activity).putString("sp_username", dto.getName());

                            if(dto.getBlogUrl() == null)
                                AppPreferences.getInstance(activity).putString("sp_blog_url", "");
                            else
                                AppPreferences.getInstance(activity).putString("sp_blog_url", dto.getBlogUrl());
                            AppPreferences.getInstance(activity).putString("sp_info_step", dto.getFinishType() + "");
                            AppPreferences.getInstance(activity).putString("sp_useravatar", dto.getHead().getUrl());
                            // Any finish type other than 3 starts CreateUserInfoStep1Activity and
                            // reports RESULT_NEED_USER_INFO. With finish type 3, or when the
                            // response has no data or no id, the screen finishes with RESULT_OK
                            // instead.
                            if(dto.getFinishType() != 3) {
                                startActivity(new Intent(activity, CreateUserInfoStep1Activity.class));
                                setResult(RESULT_NEED_USER_INFO);
                                finishAnimated(false);
                                return;
                            }
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
                } else {
                    if(ret.equals("user.notfound")) {
                        showToast("用户名不存在");
                    } else if(ret.equals("user.password.error")) {
                        showToast("密码错误");
                        loginPasswordInput.setText("");
                    } else if(ret.equals("sms.error")) {
                        showToast("验证码错误");
                    } else {
                        showToast("登录失败，未知异常..");
                    }
                }
            }
        }, new HttpUtils.FinishCallback() {
            @Override
            public void onFinish() {
                loginButton.setEnabled(true);
            }
        });
    }

    /**
     * Sends the platform user id and the profile JSON as a login with main type 2, 3 or 4, and
     * handles the reply the same way doLogin does. The differences are that the Weibo token is
     * kept, the blog template and current choice are also stored, and Weibo (type 3) starts the
     * friend paging.
     */
    private void loginWithThirdParty(final String userId, String infoJson, final int type) {
        LoginRequestDTO dto = new LoginRequestDTO();
        dto.setUserNo(userId);
        dto.setAccInfo(infoJson);
        dto.setMainType(type);
        dto.setPushToken(MyApplication.getPushToken(getApplicationContext()));
        dto.setXiaomiToken(MyApplication.getXiaomiToken(getApplicationContext()));
        dto.setHuaweiToken(MyApplication.getHuaweiToken(getApplicationContext()));
        HttpUtils.postEntitySimple(activity, ServerConfig.loginUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String ret, String info, String data) {
                if(ret.equals("1")) {
                    showToast("登陆成功");
                    if(type == 3) {
                        // Paging starts at cursor 0 with the token saved during authorization. It
                        // runs on its own chain of callbacks, so the code below goes on to finish
                        // the screen without waiting for it.
                        fetchWeiboFriends(userId, AppPreferences.getInstance(activity).getString("sp_wb_access_token"), 0);
                    }

                    if(!StringUtils.isEmpty(data)) {
                        LoginResponseDTO dto = JSON.parseObject(data, LoginResponseDTO.class);
                        if(!StringUtils.isEmpty(dto.getId())) {
                            AppPreferences.getInstance(activity).putString("sp_userid", dto.getId());
                            AppPreferences.getInstance(activity).putString("sp_usertoken", dto.getAccessToken());
                            AppPreferences.getInstance(activity).putString("sp_user_type", dto.getType() + "");
                            AppPreferences.getInstance(activity).putString("sp_info_step", dto.getFinishType() + "");
                            AppPreferences.getInstance(activity).putString("sp_key_user_desc", dto.getDescription() + "");
                            if(dto.getName() == null)
                                AppPreferences.getInstance(activity).putString("sp_username", "");
                            else
                                AppPreferences.getInstance(activity).putString("sp_username", dto.getName());
                            // Unlike doLogin, the blog URL is stored as returned, without
                            // replacing null with an empty string.
                            AppPreferences.getInstance(activity).putString("sp_blog_url", dto.getBlogUrl());
                            AppPreferences.getInstance(activity).putString("sp_blog_template", dto.getThemeTemplateId());
                            AppPreferences.getInstance(activity).putString("sp_current_choose", dto.getCurrentChoose());
                            AppPreferences.getInstance(activity).putString("sp_useravatar", dto.getHead().getUrl());

                            if(dto.getFinishType() != 3) {
                                startActivity(new Intent(activity, CreateUserInfoStep1Activity.class));
                                setResult(RESULT_NEED_USER_INFO);
                                finishAnimated(false);
                                return;
                            }
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.no_move, R.anim.out_to_down);
                } else {
                    if(ret.equals("user.notfound")) {
                        showToast("用户名不存在");
                    } else if(ret.equals("user.password.error")) {
                        showToast("密码错误");
                        loginPasswordInput.setText("");
                    } else if(ret.equals("sms.error")) {
                        showToast("验证码错误");
                    } else {
                        showToast("登录失败，未知异常..");
                    }
                }
            }
        });
    }

    /**
     * Registration. A successful reply always leads to profile creation, since a new account has
     * no profile yet. If the reply has no data or no id, nothing is stored and the screen stays
     * open.
     */
    private void doRegister() {
        final String phone = registerPhoneInput.getText().toString();
        final String password = registerPasswordInput.getText().toString();
        if(!StringUtils.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        // Accepts 6 to 16 characters; for example, a 17-character password is rejected before any
        // request is sent. The SMS code itself is not checked here and is left to the server.
        if(password.length() < 6 || password.length() > 16) {
            showToast("密码长度错误");
            return;
        }
        RegisterRequestDTO dto = new RegisterRequestDTO();
        dto.setPhone(phone);
        dto.setPassword(Md5Util.md5Hex(password).toUpperCase());
        dto.setIsEncrypt(true);
        dto.setAuthCode(registerAuthCodeInput.getText().toString());
        dto.setPushToken(MyApplication.getPushToken(getApplicationContext()));
        dto.setXiaomiToken(MyApplication.getXiaomiToken(getApplicationContext()));
        dto.setHuaweiToken(MyApplication.getHuaweiToken(getApplicationContext()));
        // The URL is built from the base URL plus the register path, whereas the other requests
        // use full URLs kept in ServerConfig.
        HttpUtils.postEntitySimple(activity, ServerConfig.apiBaseUrl + ServerConfig.registerPath, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String ret, String info, String data) {
                if(ret.equals("1")) {

                    if(!StringUtils.isEmpty(data)) {
                        RegisterResponseDTO dto = JSON.parseObject(data, RegisterResponseDTO.class);
                        if(!StringUtils.isEmpty(dto.getId())) {
                            showToast("注册成功");
                            // The id is appended to an empty string to turn it into the string the
                            // preferences store needs.
                            AppPreferences.getInstance(activity).putString("sp_userid", dto.getId() + "");
                            AppPreferences.getInstance(activity).putString("sp_usertoken", dto.getAccessToken());
                            AppPreferences.getInstance(activity).putString("sp_info_step", dto.getFinishType() + "");
                            AppPreferences.getInstance(activity).putString("sp_user_type", dto.getType() + "");
                            // A new account starts with an empty description.
                            AppPreferences.getInstance(activity).putString("sp_key_user_desc", "");
                            startActivity(new Intent(activity, CreateUserInfoStep1Activity.class));
                            setResult(RESULT_NEED_USER_INFO);
                            finishAnimated(false);
                        }
                    }
                } else {
                    if(ret.equals("user.register.error")) {
                        showToast("手机号已经被注册");
                    } else if(ret.equals("sms.error")) {
                        showToast("验证码错误");
                    } else {
                        showToast("注册失败");
                    }
                }
            }
        });
    }

    /**
     * Requests an SMS code for the phone in the register panel, with type 1. On success it starts
     * the countdown that hides the request button for 60 seconds.
     */
    private void requestAuthCode() {
        String phone = registerPhoneInput.getText().toString();
        if(!StringUtils.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        GetAuthCodeRequestDTO dto = new GetAuthCodeRequestDTO();
        dto.setPhone(phone);
        dto.setType(1);
        HttpUtils.postEntitySimple(activity, ServerConfig.authCodeUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String ret, String info, String data) {
                if(ret.equals("1")) {
                    // Resets the counter so the first tick shows 60, even if an earlier countdown
                    // stopped partway.
                    countdownSeconds = 60;
                    getValidateButton.setVisibility(View.GONE);
                    validateTimer.setVisibility(View.VISIBLE);
                    // The thread only posts the first tick. Every later tick is scheduled by
                    // CountdownHandler itself, so the counting runs through the handler's message
                    // queue.
                    new Thread(new CountdownRunnable()).start();
                } else {
                    showToast("未能成功获取验证码");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the platform authorization screens on to UMShareAPI; the
        // UMAuthListener callbacks depend on this call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if(mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts one REFRESH_MSG through the static handler; it holds no activity reference.
     */
    private static class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(REFRESH_MSG);
        }
    }

    // Counts the resend timer down once per second until it reaches zero
    private static class CountdownHandler extends Handler {

        /**
         * A weak reference, so queued ticks do not keep a finished activity in memory. Once it has
         * been collected, handleMessage returns without rescheduling.
         */
        WeakReference<LoginMainActivity> activityRef;

        public CountdownHandler(LoginMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginMainActivity activity = activityRef.get();
            if(activity == null) return;
            // Starting from 60, the ticks show 60, 59, and so on down to 1, one second apart. The
            // tick after the one showing 1 finds zero, swaps the timer back to the request button
            // and resets the counter without scheduling another tick, so the request button
            // reappears about 60 seconds after the first tick.
            if(activity.countdownSeconds == 0) {
                activity.validateTimer.setVisibility(View.GONE);
                activity.getValidateButton.setVisibility(View.VISIBLE);
                activity.countdownSeconds = 60;
                return;
            }
            activity.validateTimer.setText(activity.countdownSeconds + "秒后重发");
            --activity.countdownSeconds;
            // Schedules through the static field rather than this handler. That field is the same
            // object as long as initData has not created a new handler for a newer instance.
            mHandler.sendEmptyMessageDelayed(REFRESH_MSG, 1000L);
        }
    }
}
