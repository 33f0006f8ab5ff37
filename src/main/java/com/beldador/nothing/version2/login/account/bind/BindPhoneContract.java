/*
 * Contract shared by both phone screens. Views call RequestContract, ModelContract turns DTOs into
 * HTTP calls, PresenterContract receives the model's results, and ViewContract receives the
 * presenter's UI updates. BindPhonePresenter implements both the request and presenter sides, and
 * both activities implement ViewContract.
 */
package com.beldador.nothing.version2.login.account.bind;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.BindPhoneRequestDTO;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;

/**
 * 手机绑定Contract
 */
public interface BindPhoneContract {

    interface PresenterContract extends MessageListener {

        /**
         * Reported after either code request succeeds, whether the plain one or the one by type.
         */
        void onCodeSent();

        /**
         * 绑定手机成功后
         *
         * @param newPhone 绑定成功的新手机号
         */
        void onBindSuccess(String newPhone);

        void onVerifySuccess();
    }

    interface ModelContract {

        void requestAuthCode(ObtainAuthCodeRequestDTO param);

        void bindPhone(BindPhoneRequestDTO param);

        void verifyOldPhone(BindPhoneRequestDTO param);

        void requestVerifyCode(ObtainAuthCodeRequestDTO param);
    }

    interface RequestContract {

        void requestAuthCode(String phoneNumber, int type);

        void bindPhone(String phoneNumber, String authCode);

        void verifyOldPhone(String phoneNumber, String authCode);

        void requestVerifyCode();
    }

    interface ViewContract extends MvpContract.View2 {

        void startCountdown();

        void onBindSuccess(String newPhone);

        void onVerifySuccess();
    }
}
