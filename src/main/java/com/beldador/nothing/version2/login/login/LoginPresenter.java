/*
 * Connects the login screen to LoginModelImpl. Phone and password input is validated here, and
 * failures are shown as toasts. Valid input is turned into request DTOs carrying push token,
 * device ID and app version, and is sent to the model, which answers through the callback methods
 * below. A successful login copies the user fields into AppPreferences before the activity is
 * told. Third-party logins through UMShareAPI turn the platform's map into a JSON bean and send it
 * with mainType 2, 3 or 4 through loginWithPassword.
 */
package com.beldador.nothing.version2.login.login;

import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dao.impl.BrandDaoImpl;
import com.beldador.nothing.module.model.dto.request.LoginRequestDTO;
import com.beldador.nothing.module.model.dto.request.RegisterRequestDTO;
import com.beldador.nothing.module.model.dto.response.LoginResponseDTO;
import com.beldador.nothing.module.model.dto.response.RegisterResponseDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.Md5Util;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.base.BasePresenter;
import com.beldador.nothing.version2.http.javabean.QQLoginBean;
import com.beldador.nothing.version2.http.javabean.WBLoginBean;
import com.beldador.nothing.version2.http.javabean.WXLoginBean;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Set;

/**
 * Acts both as the action interface the activity calls and as the callback interface the model
 * calls back. The model holds this presenter as its callback.
 */
public class LoginPresenter extends BasePresenter<LoginMainActivity> implements LoginContract.LoginAction, LoginContract.LoginCallback {
    private LoginContract.LoginModel model;

    protected LoginPresenter(LoginMainActivity tLoginActivity) {
        super(tLoginActivity);
    }

    @Override
    public void initModel() {
        // The model is created only here, so the submit and request methods need initModel to have
        // run first.
        model = new LoginModelImpl(this);
    }

    @Override
    public void onLoginSuccess(LoginResponseDTO loginResponseDTO) {
        // A response with an empty ID stores nothing and does not notify the view. Only the
        // loading indicator is hidden. The Weibo path reaches here with the model's stored
        // response.
        if (!StringUtils.isEmpty(loginResponseDTO.getId())) {
            AppPreferences.getInstance(view).putString("sp_userid", loginResponseDTO.getId());
            AppPreferences.getInstance(view).putString("sp_usertoken", loginResponseDTO.getAccessToken());
            // Numbers become strings by concatenation. The same concatenation stores a null
            // description as the text "null".
            AppPreferences.getInstance(view).putString("sp_user_type", loginResponseDTO.getType() + "");
            AppPreferences.getInstance(view).putString("sp_info_step", loginResponseDTO.getFinishType() + "");
            AppPreferences.getInstance(view).putString("sp_key_user_desc", loginResponseDTO.getDescription() + "");
            // An empty or missing name is stored as an empty string instead of being passed
            // through.
            if (StringUtils.isEmpty(loginResponseDTO.getName())) {

                AppPreferences.getInstance(view).putString("sp_username", "");
            } else {

                AppPreferences.getInstance(view).putString("sp_username", loginResponseDTO.getName());
            }
            AppPreferences.getInstance(view).putString("sp_blog_url", loginResponseDTO.getBlogUrl());
            AppPreferences.getInstance(view).putString("sp_blog_template", loginResponseDTO.getThemeTemplateId());

            AppPreferences.getInstance(view).putString("sp_current_choose", loginResponseDTO.getCurrentChoose());
            // Requires getHead() to be non-null whenever the ID is present.
            AppPreferences.getInstance(view).putString("sp_useravatar", loginResponseDTO.getHead().getUrl());
            AppPreferences.getInstance(view).putString("sp_user_phone_num", loginResponseDTO.getUserPhone());
            view.onLoginSuccess(loginResponseDTO);
        }
        // Runs on both branches, so loading is always hidden once a login reply is handled.
        view.hideLoading();
    }

    @Override
    public void onRegisterSuccess(RegisterResponseDTO registerResponseDTO) {
        view.hideLoading();
        view.onRegisterSuccess(registerResponseDTO);
    }

    @Override
    public void startLogin() {
        view.startCountdown();
    }

    @Override
    public void onLoginError(String message) {
        view.hideLoading();
        ToastUtils.showMessage(message);

    }

    @Override
    public void onRegisterError(String errorCode) {
        view.hideLoading();
        // These codes are the first failure argument that the model's register forwards. Any other
        // code gets a generic message.
        if (errorCode.equals("user.register.error")) {
            ToastUtils.showMessage("手机号已经被注册");
        } else if (errorCode.equals("sms.error")) {
            ToastUtils.showMessage("验证码错误");
        } else {
            ToastUtils.showMessage("注册失败");
        }
    }

    /**
     * 手机号验证码登录
     *
     * @param phone    手机号
     * @param authCode 验证码
     */
    @Override
    public void submitPhoneLogin(String phone, String authCode) {
        // Checks run in order, and the first one that fails shows its toast and sends nothing.
        if (StringUtils.isEmpty(phone))
            ToastUtils.showMessage("手机号不能为空!");
        else if (!StringUtils.isPhoneNumber(phone))
            ToastUtils.showMessage("请输入正确的手机号!");
        else if (StringUtils.isEmpty(authCode))
            ToastUtils.showMessage("验证码不能为空");
        else {
            view.showLoading();
            LoginRequestDTO requestDTO = new LoginRequestDTO();
            requestDTO.setPhone(phone);
            requestDTO.setAuthCode(authCode);
            // Type 1 marks both phone logins. The third-party handlers use 2, 3 and 4, and the
            // model treats 3 specially.
            requestDTO.setMainType(1);
            requestDTO.setIsEncrypt(true);
            requestDTO.setPushToken(MyApplication.getPushToken(MyApplication.instance2));
            // As these setters are used here, the Xiaomi field carries the device ID and the
            // Huawei field carries the app version.
            requestDTO.setXiaomiToken(MyApplication.getDeviceId(MyApplication.instance2));
            requestDTO.setHuaweiToken(MyApplication.getAppVersion(MyApplication.instance2));
            model.loginWithAuthCode(requestDTO);
        }


    }

    /**
     * 手机号密码登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    @Override
    public void submitPasswordLogin(String phone, String password) {
        // On a debuggable build, this fixed password input flips ServerConfig.debugMode, deletes
        // every BrandDaoImpl row and returns without logging in. The phone number is not checked
        // in that case.
        if ((view.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && password.equalsIgnoreCase("#151009")) {
            ServerConfig.setDebugMode(!ServerConfig.debugMode);
            if (ServerConfig.debugMode)
                ToastUtils.showMessage("已切换到测试服务器");
            else
                ToastUtils.showMessage("已切换到正式服务器");
            new BrandDaoImpl(view).deleteAll();
            return;
        }


        if (StringUtils.isEmpty(phone))
            ToastUtils.showMessage("手机号不能为空!");
        else if (!StringUtils.isPhoneNumber(phone))
            ToastUtils.showMessage("请输入正确的手机号!");
        else if (StringUtils.isEmpty(password))
            ToastUtils.showMessage("密码不能为空!");
        else if (password.length() < 6)
            ToastUtils.showMessage("密码长度不少于六位!");
        else {
            view.showLoading();
            LoginRequestDTO requestDTO = new LoginRequestDTO();
            requestDTO.setUserNo(phone);
            // The password is sent as uppercase MD5 hex, the same transform submitRegister
            // applies, so the two requests carry matching values.
            requestDTO.setPassword(Md5Util.md5Hex(password).toUpperCase());
            requestDTO.setMainType(1);
            requestDTO.setIsEncrypt(true);
            requestDTO.setPushToken(MyApplication.getPushToken(MyApplication.instance2));
            requestDTO.setXiaomiToken(MyApplication.getDeviceId(MyApplication.instance2));
            requestDTO.setHuaweiToken(MyApplication.getAppVersion(MyApplication.instance2));
            model.loginWithPassword(requestDTO);
        }
    }


    /**
     * 请求第三方登录
     *
     * @param platform 授权平台
     */
    @Override
    public void thirdPartyLogin(SHARE_MEDIA platform) {
        // Loading is shown before authorization. On completion it is hidden only later, when the
        // model's reply reaches onLoginSuccess or onLoginError.
        view.showLoading();
        UMShareAPI.get(view).getPlatformInfo(view, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The completed authorization is sent to the handler that matches the platform.
                // Other platforms are ignored.
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {//微信登录亲求
                    handleWeixinLogin(map);
                } else if (share_media.equals(SHARE_MEDIA.SINA)) {//新浪微博登录
                    handleWeiboLogin(map);
                } else if (share_media.equals(SHARE_MEDIA.QQ)) {//QQ登录请求
                    handleQqLogin(map);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // If the chosen app is not installed, an install prompt replaces the generic
                // failure message and the method returns early.
                view.hideLoading();
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {//微信登录亲求
                    if (!UMShareAPI.get(view).isInstall(view, SHARE_MEDIA.WEIXIN)) {
                        ToastUtils.showMessage("请先安装微信");
                        return;
                    }
                } else if (share_media.equals(SHARE_MEDIA.SINA)) {//新浪微博登录
                    if (!UMShareAPI.get(view).isInstall(view, SHARE_MEDIA.SINA)) {
                        ToastUtils.showMessage("请先安装新浪");
                        return;
                    }
                } else if (share_media.equals(SHARE_MEDIA.QQ)) {//QQ登录请求
                    if (!UMShareAPI.get(view).isInstall(view, SHARE_MEDIA.QQ)) {
                        ToastUtils.showMessage("请先安装QQ");
                        return;
                    }
                }
                ToastUtils.showMessage("授权失败!");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                view.hideLoading();
                ToastUtils.showMessage("授权取消");
            }
        });
    }

    private void handleWeixinLogin(Map<String, String> map) {
        if (map != null) {
            ToastUtils.showMessage("授权成功");
            StringBuilder sb = new StringBuilder();
            Set<String> keys = map.keySet();
            WXLoginBean wxLoginBean = new WXLoginBean();
            for (String key : keys) {
                sb.append(map.get(key) + " ");
            }
            // nullToEmpty makes every WeChat field appear as an empty string. The Weibo and QQ
            // beans keep raw nulls, which fastjson leaves out of the JSON by default.
            wxLoginBean.setCity(StringUtils.nullToEmpty(map.get("city")));
            wxLoginBean.setCountry(StringUtils.nullToEmpty(map.get("country")));
            wxLoginBean.setHeadimgurl(StringUtils.nullToEmpty(map.get("iconurl")));
            wxLoginBean.setLanguage(StringUtils.nullToEmpty(map.get("language")));
            wxLoginBean.setNickname(StringUtils.nullToEmpty(map.get("name")));
            wxLoginBean.setOpenid(StringUtils.nullToEmpty(map.get("openid")));
            wxLoginBean.setProvince(StringUtils.nullToEmpty(map.get("province")));
            wxLoginBean.setSex(StringUtils.nullToEmpty(map.get("gender")));
            wxLoginBean.setUnionid(StringUtils.nullToEmpty(map.get("unionid")));
            // The openid is used as the account number, with type 2 and no QQ token.
            sendLoginRequest(map.get("openid"), JSON.toJSONString(wxLoginBean), null, 2);
        }
    }

    private void handleWeiboLogin(Map<String, String> map) {
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            for (String key :
                    map.keySet()) {
                if (map.get(key) != null)
                    sb.append(key + "=" + map.get(key) + " ");

            }
            WBLoginBean wbLoginBean = new WBLoginBean();
            wbLoginBean.setAccess_token(map.get("accessToken"));
            // The Weibo token must be saved before sendLoginRequest, because the model reads it
            // from preferences to fetch friends after a type 3 login succeeds.
            AppPreferences.getInstance(view).putString("sp_wb_access_token", map.get("accessToken"));
            wbLoginBean.setDescription(map.get("description"));
            wbLoginBean.setFavourites_count(map.get("favourites_count"));
            wbLoginBean.setFollowers_count(map.get("followers_count"));
            wbLoginBean.setFriends_count(map.get("friends_count"));
            wbLoginBean.setGender(map.get("gender"));
            wbLoginBean.setLocation(map.get("location"));
            wbLoginBean.setAvatar_large(map.get("iconurl"));
            wbLoginBean.setScreen_name(map.get("name"));
            wbLoginBean.setStatuses_count(map.get("statuses_count"));
            wbLoginBean.setUid(map.get("uid"));
            wbLoginBean.setVerified(map.get("verified"));
            // Type 3 makes the model run the friend sync before success is reported.
            sendLoginRequest(wbLoginBean.getUid(), JSON.toJSONString(wbLoginBean), null, 3);
        }
    }

    private void handleQqLogin(Map<String, String> map) {
        if (map != null) {
            ToastUtils.showMessage("授权成功");
            QQLoginBean qqLoginBean = new QQLoginBean();
            qqLoginBean.setCity(map.get("city"));
            qqLoginBean.setGender(map.get("gender"));
            qqLoginBean.setIs_yellow_vip(map.get("is_yellow_vip"));
            qqLoginBean.setIs_yellow_year_vip(map.get("is_yellow_year_vip"));
            qqLoginBean.setLevel(map.get("level"));
            qqLoginBean.setMsg(map.get("msg"));
            qqLoginBean.setFigureurl_2(map.get("iconurl"));
            qqLoginBean.setProvince(map.get("province"));
            qqLoginBean.setScreen_name(map.get("name"));
            qqLoginBean.setVip(map.get("vip"));
            qqLoginBean.setYellow_vip_level(map.get("yellow_vip_level"));
            // The QQ openid comes from the "uid" key. Its access token is sent separately as the
            // QQ token argument.
            qqLoginBean.setOpenid(map.get("uid"));
            sendLoginRequest(map.get("uid"), JSON.toJSONString(qqLoginBean), map.get("accessToken"), 4);
        }
    }

    /**
     * All third-party logins share this builder and go through loginWithPassword, which branches
     * on type. No password or isEncrypt flag is set.
     */
    private void sendLoginRequest(String userNo, String userInfo, String qqToken, int type) {
        LoginRequestDTO loginRequestDTO = new LoginRequestDTO();
        loginRequestDTO.setUserNo(userNo);
        loginRequestDTO.setAccInfo(userInfo);
        loginRequestDTO.setMainType(type);
        loginRequestDTO.setQQAccessToken(qqToken);
        loginRequestDTO.setPushToken(MyApplication.getPushToken(MyApplication.instance2));
        loginRequestDTO.setXiaomiToken(MyApplication.getDeviceId(MyApplication.instance2));
        loginRequestDTO.setHuaweiToken(MyApplication.getAppVersion(MyApplication.instance2));
        model.loginWithPassword(loginRequestDTO);

    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     */
    @Override
    public void requestAuthCode(String phone) {
        if (StringUtils.isEmpty(phone))
            ToastUtils.showMessage("手机号不能为空!");
        else if (!StringUtils.isPhoneNumber(phone))
            ToastUtils.showMessage("请输入正确的手机号!");
        else {

            ObtainAuthCodeRequestDTO obtainAuthCodeRequestDTO = new ObtainAuthCodeRequestDTO();
            obtainAuthCodeRequestDTO.setPhone(phone);
            // Type 4 is the code type sent for login codes.
            obtainAuthCodeRequestDTO.setType(4);
            model.requestAuthCode(obtainAuthCodeRequestDTO);
        }
    }

    /**
     * 监听登录输入的输入框内容变化
     *
     * @param s1 手机号
     * @param s2 输入框内容
     */
    @Override
    public void checkLoginInput(String s1, String s2) {
        // The button is enabled only when both fields are non-empty. Format is checked later, on
        // submit.
        boolean isLoginAvilable = (!StringUtils.isEmpty(s1) && !StringUtils.isEmpty(s2));
        view.setLoginEnabled(isLoginAvilable);
    }

    /**
     * 监听注册输入框内容变化
     *
     * @param s1 手机号
     * @param s2 密码
     */
    @Override
    public void checkRegisterInput(String s1, String s2) {
        // The same rule applies to registration, and it toggles the same setLoginEnabled control.
        boolean isLoginAvilable = (!StringUtils.isEmpty(s1) && !StringUtils.isEmpty(s2));
        view.setLoginEnabled(isLoginAvilable);
    }

    /**
     * 注册
     *
     * @param phone    手机号
     * @param authCode 验证码
     * @param password 密码
     */
    @Override
    public void submitRegister(String phone, String authCode, String password) {
        // Registration requires a valid phone and a password of 6 to 16 characters. The
        // verification code is not checked here and is sent as given.
        if (!StringUtils.isPhoneNumber(phone)) ToastUtils.showMessage("请输入正确的手机号");
        else if (password.length() < 6 || password.length() > 16) ToastUtils.showMessage("密码长度错误");
        else {
            view.showLoading();
            RegisterRequestDTO registerRequestDTO = new RegisterRequestDTO();
            registerRequestDTO.setPhone(phone);
            registerRequestDTO.setPassword(Md5Util.md5Hex(password).toUpperCase());
            registerRequestDTO.setIsEncrypt(true);

            registerRequestDTO.setAuthCode(authCode);
            registerRequestDTO.setPushToken(MyApplication.getPushToken(MyApplication.instance2));
            registerRequestDTO.setXiaomiToken(MyApplication.getDeviceId(MyApplication.instance2));
            registerRequestDTO.setHuaweiToken(MyApplication.getAppVersion(MyApplication.instance2));
            model.register(registerRequestDTO);
        }
    }

    @Override
    public void onMessage(String s) {
        view.hideLoading();
        ToastUtils.showMessage(s);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Collects every model subscription, including each Weibo friend page, through
        // BasePresenter's addDisposable.
        addDisposable(d);
    }

}
