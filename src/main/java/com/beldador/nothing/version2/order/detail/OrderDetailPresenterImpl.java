/*
 * Sits between the order-detail activity and OrderDetailModelImpl. Request methods from the view
 * go to the model, and the model's results come back through the DetailResultView methods and are
 * forwarded to the view. Each outgoing request is preceded by view.hideLoading, and each result or
 * message by view.showLoading. Disposables from the model are collected with addDisposable from
 * BasePresenter.
 */
package com.beldador.nothing.version2.order.detail;

import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.ConfirmReceiveRequestDTO;
import com.taltato.common.module.request.OrderDetailRequestDTO;
import com.taltato.common.module.response.ConfirmReceiveResponseDTO;
import com.taltato.common.module.response.OrderDetailResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class OrderDetailPresenterImpl extends BasePresenter<OrderDetailContract.OrderDetailView>
        implements OrderDetailContract.OrderDetailPresenter, OrderDetailContract.DetailResultView {

    private OrderDetailContract.OrderDetailModel model;

    protected OrderDetailPresenterImpl(OrderDetailContract.OrderDetailView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The model gets this presenter as its result view, so replies return through the methods
        // below.
        model = new OrderDetailModelImpl(this);
    }

    @Override
    public void showOrderDetail(OrderDetailResponseDTO order) {

        view.showLoading();
        view.showOrderDetail(order);
    }

    @Override
    public void showConfirmReceive(ConfirmReceiveResponseDTO order) {

        view.showLoading();
        view.showConfirmReceive(order);
    }

    @Override
    public void requestOrderDetail(OrderDetailRequestDTO dto) {
        view.hideLoading();
        model.requestOrderDetail(dto);
    }

    @Override
    public void requestConfirmReceive(ConfirmReceiveRequestDTO dto) {
        view.hideLoading();
        model.requestConfirmReceive(dto);
    }

    @Override
    public void onMessage(String message) {
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onPayOrder(PayOrderParamRequestDTO dto) {
        // A null dto is dropped silently, and an empty order id or a pay type of 0 shows an
        // order-error toast. Only a request that passes both checks reaches the model.
        if (dto == null) {
            return;
        }

        if (StringUtils.isEmpty(dto.getOrderId()) || dto.getPayType() == 0) {
            ToastUtils.showMessage("订单异常");
            return;
        }

        view.hideLoading();
        model.onPayOrder(dto);
    }

    @Override
    public void onAliPay(AliPayParams params) {
        // Forwards the parameters unchanged once the model has fetched them for pay type 1;
        // onWXPay does the same for type 2.
        view.showLoading();
        view.onAliPay(params);
    }

    @Override
    public void onWXPay(WXPayParams params) {
        view.showLoading();
        view.onWXPay(params);
    }
}
