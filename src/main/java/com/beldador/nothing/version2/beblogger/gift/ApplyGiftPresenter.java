/*
 * Mediates between the gift screen and ApplyGiftModel. It checks form input locally, starts
 * requests through the model, and maps each model callback to view updates. The presenter is its
 * own ModelCallback, so results come back to the methods at the bottom, most of which pair
 * hideLoading with a show call. Request disposables are collected through addDisposable from
 * BasePresenter.
 */
package com.beldador.nothing.version2.beblogger.gift;

import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.ApplyGiftRequestDTO;
import com.taltato.common.module.request.ReceiveAddressRequestDTO;
import com.taltato.common.module.response.GiftReceiveAddressResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class ApplyGiftPresenter extends BasePresenter<ApplyGiftContract.ApplyGiftView> implements ApplyGiftContract.Presenter, ApplyGiftContract.ModelCallback {

    private ApplyGiftContract.Model model;

    public ApplyGiftPresenter(ApplyGiftContract.ApplyGiftView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The model is created with this presenter as its callback; model stays null until
        // initModel runs, and submitGift, loadClasses and submitAddress all need it.
        model = new ApplyGiftModel(this);
    }

    @Override
    public void submitGift(ApplyGiftRequestDTO requestDTO) {
        // A null request returns without showing the loading state, so no hideLoading is needed.
        if (requestDTO == null) return;
        // Each request is bracketed: showLoading here, then hideLoading in onGiftApplied or
        // onMessage.
        view.showLoading();
        model.applyGift(requestDTO);
    }

    @Override
    public void validateGift(ApplyGiftRequestDTO requestDTO) {
        if (requestDTO == null) return;
        // Checks run in a fixed order and stop at the first failure, which only shows a toast; for
        // example, an empty name together with an empty phone reports just the name. The view
        // hears nothing unless every check passes.
        if (StringUtils.isEmpty(requestDTO.getName())){
            ToastUtils.showMessage("请输入收货人姓名");
            return;
        }
        if (StringUtils.isEmpty(requestDTO.getPhone())){
            ToastUtils.showMessage("请填写收货人手机号");
            return;
        }
        // The format check comes after the empty check, so an empty phone gets the fill-in message
        // rather than the invalid-number one.
        if (!StringUtils.isMobileNumber(requestDTO.getPhone())){
            ToastUtils.showMessage("请输入有效的手机号");
            return;
        }
        if (StringUtils.isEmpty(requestDTO.getAreaId())){
            ToastUtils.showMessage("请选择收货地址");
            return;
        }
        if (StringUtils.isEmpty(requestDTO.getAddress())){
            ToastUtils.showMessage("请填写收货详细地址");
            return;
        }
        // type "2" is the phone case gift; any other type is the bag / T-shirt gift
        if (requestDTO.getType().equals("2")){
            if (StringUtils.isEmpty(requestDTO.getGiftType())){
                ToastUtils.showMessage("请选择手机型号");
                return;
            }
            if (StringUtils.isEmpty(requestDTO.getGiftColor())){
                ToastUtils.showMessage("请选择手机壳的颜色");
                return;
            }

            // Passing validation only notifies the view and sends nothing; the request itself goes
            // out through submitGift.
            view.showValidationPassed();

        }else {
            if (StringUtils.isEmpty(requestDTO.getGiftType())){
                ToastUtils.showMessage("请选择帆布包类型");
                return;
            }
            if (StringUtils.isEmpty(requestDTO.getGiftColor())){
                ToastUtils.showMessage("请选择T恤颜色");
                return;
            }
            if (StringUtils.isEmpty(requestDTO.getGiftSize())){
                ToastUtils.showMessage("请选择T恤尺码");
                return;
            }
            view.showValidationPassed();
        }

    }

    @Override
    public void loadClasses() {
        model.requestClasses();
    }

    @Override
    public void submitAddress(ReceiveAddressRequestDTO requestDTO) {
        view.showLoading();
        model.saveAddress(requestDTO);
    }

    @Override
    public void onMessage(String msg) {
        // Shared failure path for applyGift and saveAddress, ending the loading state their submit
        // methods started.
        view.hideLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Each request's Disposable is handed to BasePresenter.addDisposable.
        addDisposable(disposable);
    }

    @Override
    public void onGiftApplied() {
        view.hideLoading();
        view.showApplySuccess();
    }

    @Override
    public void onClassesFailed() {
        view.hideLoading();
        view.showClassesError();
    }

    @Override
    public void onClassesLoaded(GetClassesResponseDTO responseDTO) {
        // Loading the classes is not bracketed by showLoading/hideLoading.
        view.showClasses(responseDTO);
    }

    @Override
    public void onAddressSaved(GiftReceiveAddressResponseDTO responseDTO) {
        view.hideLoading();
        view.showAddress(responseDTO);
    }
}
