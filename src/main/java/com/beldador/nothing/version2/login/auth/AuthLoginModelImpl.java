/*
 * Sends the authorization-signature request through HttpUtils and relays each outcome to the
 * callback given at construction.
 */
package com.beldador.nothing.version2.login.auth;

import com.beldador.nothing.module.model.dto.request.AuthLoginRequestDTO;
import com.beldador.nothing.module.model.dto.response.AuthLoginResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;

import io.reactivex.disposables.Disposable;

public class AuthLoginModelImpl implements AuthLoginContract.AuthLoginModel {

    /**
     * The presenter in this flow. Every response path goes through it, so it must not be null.
     */
    private AuthLoginContract.AuthLoginCallback callback;

    public AuthLoginModelImpl(AuthLoginContract.AuthLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestAuthLogin(AuthLoginRequestDTO request) {
        HttpUtils.request(HttpUtils.getApiService().getAuthSignature(request), new HttpUtils.ResponseCallback<AuthLoginResponseDTO>() {
            @Override
            public void onSuccess(AuthLoginResponseDTO response) {
                callback.onAuthSuccess(response);
            }

            @Override
            public void onFailure(String code, String message) {
                // The error code is dropped. Only the message reaches the callback, where the
                // presenter hides loading and shows it.
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable e) {
                // Forwarding the subscription lets the presenter keep hold of the request's
                // Disposable.
                callback.onSubscribe(e);
            }
        });
    }
}
