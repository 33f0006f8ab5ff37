/*
 * Declares the four roles of the third-party authorization flow. The model performs the request
 * and reports through the callback, which the presenter implements to drive the view's
 * showAuthInfo, loading and message methods.
 */
package com.beldador.nothing.version2.login.auth;

import com.beldador.nothing.module.model.dto.request.AuthLoginRequestDTO;
import com.beldador.nothing.module.model.dto.response.AuthLoginResponseDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;

public interface AuthLoginContract {

    interface AuthLoginModel {
        void requestAuthLogin(AuthLoginRequestDTO request);
    }

    interface AuthLoginPresenter {
        void startAuthLogin();
    }

    interface AuthLoginView extends MvpContract.View2 {
        void showAuthInfo(AuthLoginResponseDTO response);
    }


    interface AuthLoginCallback extends MessageListener {
        void onAuthSuccess(AuthLoginResponseDTO response);
    }

}
