/*
 * Sends order-detail, confirm-receipt and pay-parameter requests through HttpUtilsBackup and
 * reports each outcome to the DetailResultView given at construction. Every callback hands its
 * subscription disposable to that view, passes a success to the matching show or pay method, and
 * turns a failure into a message.
 */
package com.beldador.nothing.version2.order.detail;

import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.response.OrderPayParamResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.request.ConfirmReceiveRequestDTO;
import com.taltato.common.module.request.OrderDetailRequestDTO;
import com.taltato.common.module.response.ConfirmReceiveResponseDTO;
import com.taltato.common.module.response.OrderDetailResponseDTO;

import io.reactivex.disposables.Disposable;

public class OrderDetailModelImpl implements OrderDetailContract.OrderDetailModel {

    /**
     * Set once in the constructor. All three requests report here, so it must not be null.
     */
    private OrderDetailContract.DetailResultView resultView;

    public OrderDetailModelImpl(OrderDetailContract.DetailResultView view) {
        resultView = view;
    }

    @Override
    public void requestOrderDetail(OrderDetailRequestDTO dto) {

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getOrderDetail(dto), new HttpUtilsBackup.ResponseCallback<OrderDetailResponseDTO>() {
            @Override
            public void onSuccess(OrderDetailResponseDTO o) {
                resultView.showOrderDetail(o);
            }

            @Override
            public void onFailure(String s, String message) {
                // Only the message text is passed on; the first failure argument is dropped.
                resultView.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Handing the disposable back lets the presenter hold it with its other
                // subscriptions.
                resultView.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestConfirmReceive(ConfirmReceiveRequestDTO dto) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().confirmTakeGoods(dto), new HttpUtilsBackup.ResponseCallback<ConfirmReceiveResponseDTO>() {
            @Override
            public void onSuccess(ConfirmReceiveResponseDTO o) {
                resultView.showConfirmReceive(o);
            }

            @Override
            public void onFailure(String s, String message) {
                resultView.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                resultView.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void onPayOrder(final PayOrderParamRequestDTO dto) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getPayRequestParams(dto), new HttpUtilsBackup.ResponseCallback<OrderPayParamResponseDTO>() {
            @Override
            public void onSuccess(OrderPayParamResponseDTO response) {
                // Pay type 2 routes the WeChat parameters and 1 the Alipay ones; any other type
                // gets a response but makes no further call.
                switch (dto.getPayType()) {
                    case 2:
                        resultView.onWXPay(response.getWxPayParams());
                        break;
                    case 1:
                        resultView.onAliPay(response.getAliPayParams());
                        break;
                }
            }

            @Override
            public void onFailure(String s, String message) {
                resultView.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                resultView.onSubscribe(disposable);
            }
        });
    }
}
