/*
 * Runs the gift screen's network requests and turns each outcome into a callback call. Every
 * method passes an API call and an anonymous ResponseCallback to HttpUtils.request. Each callback
 * forwards the success payload to its own callback method, passes the subscription's Disposable to
 * onSubscribe, and reports failure. One callback object, held for the model's lifetime, receives
 * every result.
 */
package com.beldador.nothing.version2.beblogger.gift;

import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.ApplyGiftRequestDTO;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.ReceiveAddressRequestDTO;
import com.taltato.common.module.response.GiftReceiveAddressResponseDTO;

import io.reactivex.disposables.Disposable;

public class ApplyGiftModel implements ApplyGiftContract.Model {

    /**
     * Although named view, this is the ModelCallback passed to the constructor; in the shown code
     * that is the presenter.
     */
    private ApplyGiftContract.ModelCallback view;

    public ApplyGiftModel(ApplyGiftContract.ModelCallback callback) {
        view = callback;
    }

    @Override
    public void applyGift(ApplyGiftRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().saveGift(requestDTO), new HttpUtils.ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                view.onGiftApplied();
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code is dropped; only the server message is forwarded.
                view.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestClasses() {
        // The class list is requested with an empty BaseRequestDTO, with no fields set here.
        HttpUtils.request(HttpUtils.getApiService().findAreaList(new BaseRequestDTO()), new HttpUtils.ResponseCallback<GetClassesResponseDTO>() {
            @Override
            public void onSuccess(GetClassesResponseDTO response) {
                view.onClassesLoaded(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Both code and msg are discarded, so the callback learns only that loading
                // failed, not why.
                view.onClassesFailed();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void saveAddress(ReceiveAddressRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().getGiftAddress(requestDTO), new HttpUtils.ResponseCallback<GiftReceiveAddressResponseDTO>() {
            @Override
            public void onSuccess(GiftReceiveAddressResponseDTO response) {
                view.onAddressSaved(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }
}
