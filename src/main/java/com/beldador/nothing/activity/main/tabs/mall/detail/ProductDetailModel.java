/*
 * Sends the three product detail requests through HttpUtilsBackup and forwards the outcomes to the
 * ModelCallback given at construction. Every request follows the same pattern. A success goes to
 * the matching show method. A failure passes only its message to onMessage and drops the code. The
 * subscription's Disposable goes to onSubscribe.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail;

import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.ProDetailRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.ProDetailResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;

import io.reactivex.disposables.Disposable;

public class ProductDetailModel implements ProductDetailContract.Model {

    /**
     * Receives every result; the presenter passes itself here in initModel.
     */
    private ProductDetailContract.ModelCallback callback;

    public ProductDetailModel(ProductDetailContract.ModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestProductDetail(ProDetailRequestDTO bean) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getProductDetail(bean), new HttpUtilsBackup.ResponseCallback<ProDetailResponseDTO>() {

            @Override
            public void onSuccess(ProDetailResponseDTO response) {
                callback.showProductDetail(response);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            // Passing the Disposable up lets the presenter collect it with addDisposable.
            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestCartCount() {
        // The cart count needs no parameters, so an empty BaseRequestDTO is sent, and the Integer
        // response is unboxed into showCartCount's int.
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getCartNum(new BaseRequestDTO()), new HttpUtilsBackup.ResponseCallback<Integer>() {

            @Override
            public void onSuccess(Integer response) {
                callback.showCartCount(response);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestCouponList(VideoCouponListRequestDTO bean) {
        // Coupons are fetched through findCouponByVideo, keyed by the product id list that the
        // presenter built.
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().findCouponByVideo(bean), new HttpUtilsBackup.ResponseCallback<VideoCouponListResponseDTO>() {
            @Override
            public void onSuccess(VideoCouponListResponseDTO response) {
                callback.showCouponList(response);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }
}
