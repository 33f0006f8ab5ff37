/*
 * Sends each social info operation as one HTTP request through HttpUtils and reports the outcome
 * to the presenter it was built with. Every request uses the same three callbacks. Success maps to
 * an operation-specific presenter callback, failure forwards the server message to onMessage, and
 * the subscription's Disposable is handed to the presenter for tracking. The presenter reference
 * is the model's only state.
 */
package com.beldador.nothing.version2.info.add;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.AddCustomPlatRequestDTO;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.module.request.BindBrandRequestDTO;
import com.taltato.common.module.request.DeleteBrandRequestDTO;
import com.taltato.common.module.request.DeleteCustomPlatRequestDTO;
import com.taltato.common.module.response.SocialInfoResponseDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.disposables.Disposable;

public class SocialInfoModel implements AddSocialInfoContract.SocialInfoModelContract {
    /**
     * Receives every result; set once in the constructor and dereferenced in each callback, so it
     * must be non-null.
     */
    private AddSocialInfoContract.SocialInfoPresenterContract presenter;

    public SocialInfoModel(AddSocialInfoContract.SocialInfoPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSocialInfo() {
        // The load request carries nothing beyond an empty BaseRequestDTO.
        BaseRequestDTO dto = new BaseRequestDTO();
        HttpUtils.request(HttpUtils.getApiService().getSocialInfo(dto), new HttpUtils.ResponseCallback<SocialInfoResponseDTO>() {
            @Override
            public void onSuccess(SocialInfoResponseDTO socialInfoResponseDTO) {
                // The response goes to the presenter unchanged; the presenter treats a null
                // response as a failed load.
                presenter.onSocialInfoLoaded(socialInfoResponseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code is dropped; only the message text reaches the view.
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Handing over the Disposable lets the presenter add it to the subscriptions it
                // tracks.
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void bindBrand(BindBrandRequestDTO dto) {
        // The same call serves new and edited brands; success reports onBrandAdded whether or not
        // the DTO carries an id.
        HttpUtils.request(HttpUtils.getApiService().saveBrand(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                presenter.onBrandAdded();
            }

            @Override
            public void onFailure(String code, String msg) {
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void deleteBrand(DeleteBrandRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().deleteBrand(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                presenter.onBrandRemoved();
            }

            @Override
            public void onFailure(String code, String msg) {
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void addCustomPlat(AddCustomPlatRequestDTO dto) {
        // As with brands, success reports onPlatformAdded for both new and edited custom
        // platforms.
        HttpUtils.request(HttpUtils.getApiService().saveCustomPlat(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                presenter.onPlatformAdded();
            }

            @Override
            public void onFailure(String code, String msg) {
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void deleteCustomPlat(DeleteCustomPlatRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().deleteCustomPlat(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                presenter.onPlatformRemoved();
            }

            @Override
            public void onFailure(String code, String msg) {
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void bindAccount(BindAccountRequestDTO dto) {
        // The callback reads dto again after the response arrives, so the success branch depends
        // on the link url the request was sent with.
        HttpUtils.request(HttpUtils.getApiService().updateSocialInfo(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // 没有链接的请求表示解绑
                if (StringUtils.isEmpty(dto.getLinkUrl())) {
                    presenter.onAccountUnbound();
                } else {
                    presenter.onAccountBound();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }
}
