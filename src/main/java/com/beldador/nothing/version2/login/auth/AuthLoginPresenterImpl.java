/*
 * Turns the screen's authorization request into a model call and maps the model's callbacks back
 * onto the view. showLoading is paired with hideLoading on both the success and the failure path.
 */
package com.beldador.nothing.version2.login.auth;

import com.beldador.nothing.module.model.dto.request.AuthLoginRequestDTO;
import com.beldador.nothing.module.model.dto.response.AuthLoginResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;

import io.reactivex.disposables.Disposable;

public class AuthLoginPresenterImpl extends BasePresenter<AuthLoginContract.AuthLoginView> implements
        AuthLoginContract.AuthLoginCallback, AuthLoginContract.AuthLoginPresenter{


    /**
     * Null until initModel runs, so startAuthLogin must not be called before then.
     */
    private AuthLoginContract.AuthLoginModel model;

    protected AuthLoginPresenterImpl(AuthLoginContract.AuthLoginView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new AuthLoginModelImpl(this);
    }

    @Override
    public void startAuthLogin() {
        view.showLoading();

        // The request DTO is sent as freshly constructed, with no fields set here.
        AuthLoginRequestDTO request = new AuthLoginRequestDTO();

        model.requestAuthLogin(request);
    }

    @Override
    public void onAuthSuccess(AuthLoginResponseDTO response) {
        view.hideLoading();
        view.showAuthInfo(response);
    }

    @Override
    public void onMessage(String msg) {
        view.hideLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Hands the subscription to BasePresenter through addDisposable.
        addDisposable(d);
    }

}
