/*
 * Sends the three settlement network calls through HttpUtilsBackup: the order preview via
 * calculateMultiOrder, order creation via createOrder, and payment parameters via
 * getPayRequestParams. Each success goes to the matching view method, and each failure passes only
 * its message to view.onMessage. Each subscription's Disposable goes to view.onSubscribe so the
 * view can hold it.
 */
package com.beldador.nothing.version2.instation.settle;

import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.response.OrderPayParamResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.request.CloseOrderRequestDTO;
import com.taltato.common.module.request.CreateOrderRequestDTO;
import com.taltato.common.module.response.CloseOrderResponseDTO;
import com.taltato.common.module.response.CreateOrderResponseDTO;

import io.reactivex.disposables.Disposable;

public class SettlePresenter implements SettleContract.SettleRequestModel {

    private SettleContract.SettleResultView view;

    public SettlePresenter(SettleContract.SettleResultView view) {
        this.view = view;
    }

    @Override
    public void requestCloseOrder(CloseOrderRequestDTO request) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().calculateMultiOrder(request), new HttpUtilsBackup.ResponseCallback<CloseOrderResponseDTO>() {
            @Override
            public void onSuccess(CloseOrderResponseDTO dto) {
                // The response is forwarded as is; nothing in it is checked here.
                view.showCloseOrder(dto);
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void requestCreateOrder(CreateOrderRequestDTO request) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().createOrder(request), new HttpUtilsBackup.ResponseCallback<CreateOrderResponseDTO>() {
            @Override
            public void onSuccess(CreateOrderResponseDTO dto) {
                view.showCreateOrder(dto);
            }

            @Override
            public void onFailure(String code, String message) {
                // As with the preview, the error code is dropped and only the message is shown.
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void onPayOrder(final PayOrderParamRequestDTO request) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getPayRequestParams(request), new HttpUtilsBackup.ResponseCallback<OrderPayParamResponseDTO>() {
            @Override
            public void onSuccess(OrderPayParamResponseDTO dto) {
                // Pay type 1 selects the Alipay parameters and 2 the WeChat parameters. Any other
                // value leaves a successful response unused, and nothing reaches the view.
                switch (request.getPayType()) {
                    case 1:
                        view.onAliPay(dto.getAliPayParams());
                        break;
                    case 2:
                        view.onWXPay(dto.getWxPayParams());
                        break;
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Passing the Disposable on lets the view tie this call to its own lifetime, as
                // with the other two requests.
                view.onSubscribe(disposable);
            }
        });
    }
}
