/*
 * Ties the login screen, its presenter and the network model together. LoginAction is what the
 * screen calls, LoginModel performs the requests, LoginCallback carries results back to the
 * presenter, and LoginView is what the presenter updates.
 */
package com.beldador.nothing.version2.login.login;

import com.beldador.nothing.module.model.dto.request.LoginRequestDTO;
import com.beldador.nothing.module.model.dto.request.RegisterRequestDTO;
import com.beldador.nothing.module.model.dto.response.LoginResponseDTO;
import com.beldador.nothing.module.model.dto.response.RegisterResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface LoginContract {

    interface LoginView extends MvpContract.View2 {
        void onLoginSuccess(LoginResponseDTO response);
        void onRegisterSuccess(RegisterResponseDTO response);
        /**
         * The screen caches this flag and ignores login taps while it is false.
         */
        void setLoginEnabled(boolean enabled);
        /**
         * LoginMainActivity runs its code timer from 60 when this is called.
         */
        void startCountdown();
        void clearPassword();
    }

    interface LoginModel {
        void loginWithAuthCode(LoginRequestDTO request);
        void loginWithPassword(LoginRequestDTO request);
        void register(RegisterRequestDTO request);
        void requestAuthCode(ObtainAuthCodeRequestDTO request);
    }

    interface LoginCallback extends MessageListener {
        void startLogin();
        void onLoginSuccess(LoginResponseDTO response);
        void onRegisterSuccess(RegisterResponseDTO responseD);

        void onLoginError(String msg);
        void onRegisterError(String msg);
    }

    interface LoginAction {
        void requestAuthCode(String phoneNum);
        /**
         * The screen calls this after every edit in code mode and after switching into that mode.
         */
        void checkLoginInput(String phoneNum, String authCode);
        /**
         * The screen also uses this to validate phone and password in password-login mode.
         */
        void checkRegisterInput(final String phoneNum, final String password);

        /**
         * Takes the share-SDK platform constant for the chosen third-party login.
         */
        void thirdPartyLogin(SHARE_MEDIA shareMedia);
        void submitPhoneLogin(String phoneNum, String authCode);
        void submitPasswordLogin(String phoneNum, String password);
        void submitRegister(String phoneNum, String authCode, String password);
    }

}
