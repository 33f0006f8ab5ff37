/*
 * Sends the phone-binding requests through HttpUtils and maps each outcome onto the presenter:
 * success goes to the matching callback, failure messages go to onMessage, and each subscription's
 * Disposable is handed to the presenter. Both code requests report success as onCodeSent, so the
 * view starts its countdown after either one.
 */
package com.beldador.nothing.version2.login.account.bind;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.BindPhoneRequestDTO;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.disposables.Disposable;

public class BindPhoneModelImpl implements BindPhoneContract.ModelContract {

    private BindPhoneContract.PresenterContract presenter;

    public BindPhoneModelImpl(BindPhoneContract.PresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestAuthCode(ObtainAuthCodeRequestDTO param) {
        HttpUtils.request(HttpUtils.getApiService().getAuthCode(param), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                presenter.onCodeSent();
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Passing the Disposable on lets the presenter keep it through addDisposable
                // alongside its other subscriptions.
                presenter.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void bindPhone(BindPhoneRequestDTO param) {
        HttpUtils.request(HttpUtils.getApiService().bindPhone(param), new HttpUtils.ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty reply counts as failure even when the response succeeded. A non-empty
                // string is taken as the newly bound number and passed on.
                if (!StringUtils.isEmpty(s)) {
                    presenter.onBindSuccess(s);
                } else {
                    presenter.onMessage("手机失败, 请稍后重试");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void verifyOldPhone(BindPhoneRequestDTO param) {
        // Verification of the old phone goes to the removePhone endpoint. Any successful reply
        // counts as verified, and the body is not read.
        HttpUtils.request(HttpUtils.getApiService().removePhone(param), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                presenter.onVerifySuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestVerifyCode(ObtainAuthCodeRequestDTO param) {
        // Uses the code endpoint that works by type. The request carries only the type the
        // presenter set, with no phone number.
        HttpUtils.request(HttpUtils.getApiService().getAuthCodeByType(param), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                presenter.onCodeSent();
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }
}
