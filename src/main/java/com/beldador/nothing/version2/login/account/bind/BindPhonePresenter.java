/*
 * Checks input from the phone screens, builds the request DTOs for BindPhoneModelImpl, and turns
 * the model's callbacks into view calls. bindPhone and verifyOldPhone show the loading indicator
 * before sending. Every model callback, whether success or message, hides it again before updating
 * the view.
 */
package com.beldador.nothing.version2.login.account.bind;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.BindPhoneRequestDTO;
import com.taltato.common.module.request.ObtainAuthCodeRequestDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.disposables.Disposable;

public class BindPhonePresenter extends BasePresenter<BindPhoneContract.ViewContract> implements BindPhoneContract.PresenterContract, BindPhoneContract.RequestContract {

    private BindPhoneModelImpl model;

    protected BindPhonePresenter(BindPhoneContract.ViewContract view) {
        super(view);
    }

    @Override
    public void initModel() {
        // model stays null until initModel runs, so every request method depends on it having been
        // called first.
        model = new BindPhoneModelImpl(this);
    }

    @Override
    public void requestAuthCode(String phoneNumber, int type) {
        // The checks run in order and stop at the first failure. For example, an empty number
        // shows only the empty-number message, never the format one.
        if (StringUtils.isEmpty(phoneNumber)) {
            view.showMessage("手机号不能为空!");
            return;
        }
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            view.showMessage("请输入正确的手机号!");
            return;
        }
        ObtainAuthCodeRequestDTO requestDTO = new ObtainAuthCodeRequestDTO();
        requestDTO.setPhone(phoneNumber);
        requestDTO.setType(type);
        model.requestAuthCode(requestDTO);
    }

    @Override
    public void requestVerifyCode() {
        ObtainAuthCodeRequestDTO requestDTO = new ObtainAuthCodeRequestDTO();
        // Only the type is set. Unlike requestAuthCode, there is no input check and no phone
        // number in the request.
        requestDTO.setType(6);
        model.requestVerifyCode(requestDTO);
    }

    @Override
    public void bindPhone(String phoneNumber, String authCode) {
        if (StringUtils.isEmpty(phoneNumber)) {
            view.showMessage("手机号不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            view.showMessage("手机格式不正确");
            return;
        }
        if (StringUtils.isEmpty(authCode)) {
            view.showMessage("验证码不能为空");
            return;
        }
        view.showLoading();
        BindPhoneRequestDTO requestDTO = new BindPhoneRequestDTO();
        requestDTO.setPhone(phoneNumber);
        requestDTO.setAuthCode(authCode);
        model.bindPhone(requestDTO);
    }

    @Override
    public void verifyOldPhone(String phoneNumber, String authCode) {
        // Only the code is checked and sent; the phoneNumber argument goes into neither the check
        // nor the request.
        if (StringUtils.isEmpty(authCode)) {
            view.showMessage("验证码不能为空");
            return;
        }
        view.showLoading();
        BindPhoneRequestDTO requestDTO = new BindPhoneRequestDTO();
        requestDTO.setAuthCode(authCode);
        model.verifyOldPhone(requestDTO);
    }

    @Override
    public void onCodeSent() {
        view.hideLoading();
        // The countdown starts only after the server confirms the code request.
        this.view.startCountdown();
    }

    @Override
    public void onBindSuccess(String newPhone) {
        view.hideLoading();
        this.view.onBindSuccess(newPhone);
    }

    @Override
    public void onVerifySuccess() {
        view.hideLoading();
        this.view.onVerifySuccess();
    }

    @Override
    public void onMessage(String message) {
        view.hideLoading();
        // This shows both the model's failure messages and bindPhone's empty-reply message.
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }
}
