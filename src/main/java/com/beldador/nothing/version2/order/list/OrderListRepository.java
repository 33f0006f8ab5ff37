/*
 * Runs the order-list and payment-parameter network calls through HttpUtilsBackup. It turns their
 * outcomes into calls on the OrderListView callback it was built with. Successes reach
 * showOrderList or a pay-specific callback. Failures reach onMessage with only the message text,
 * and each subscription goes to onSubscribe.
 */
package com.beldador.nothing.version2.order.list;

import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.response.OrderPayParamResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.request.OrderListRequestDTO;
import com.taltato.common.module.response.OrderListResponseDTO;

import io.reactivex.disposables.Disposable;

public class OrderListRepository implements OrderListContract.OrderListModel {
    private OrderListContract.OrderListView view;

    public OrderListRepository(OrderListContract.OrderListView view) {
        this.view = view;
    }

    @Override
    public void requestOrderList(OrderListRequestDTO orderListRequestDTO) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getOrderList(orderListRequestDTO),new HttpUtilsBackup.ResponseCallback<OrderListResponseDTO>(){
            @Override
            public void onSuccess(OrderListResponseDTO result) {
                view.showOrderList(result);
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }

    @Override
    public void onPayOrder(final PayOrderParamRequestDTO dto) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getPayRequestParams(dto), new HttpUtilsBackup.ResponseCallback<OrderPayParamResponseDTO>(){
            @Override
            public void onSuccess(OrderPayParamResponseDTO result) {
                // Type 1 forwards the AliPay parameters and type 2 the WeChat parameters; any
                // other type gets a response but no callback, so nothing further happens.
                switch (dto.getPayType()){
                    case 1:
                        view.onAliPay(result.getAliPayParams());
                        break;
                    case 2:
                        view.onWXPay(result.getWxPayParams());
                        break;
                }
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }
}
