/*
 * Sits between the order detail screen and OrderRepository. Request methods show the loading
 * indicator on the view and then pass the DTO to the repository. The repository calls back into
 * this same object through the OrderView methods, which hide the indicator and pass the result on
 * to the view. Every request that shows loading is matched by a callback or by onMessage that
 * hides it, so a new request path needs the same pairing. Subscriptions reported through
 * onSubscribe are handed to addDisposable.
 */
package com.beldador.nothing.version2.marketing.order;

import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.ChangeOrderPriceRequestDTO;
import com.beldador.nothing.module.model.dto.request.HandleOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.OrderDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.module.model.dto.response.ChangeOrderPriceResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.HandleOrderResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class OrderPresenter extends BasePresenter<OrderContract.OrderDetailView> implements OrderContract.OrderActionRequester, OrderContract.OrderView {

    /**
     * Built in initModel with this presenter as its callback target; it is null until initModel
     * has run, so no request method may be called before that.
     */
    private OrderRepository model;

    public OrderPresenter(OrderContract.OrderDetailView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new OrderRepository(this);
    }

    @Override
    public void loadOrderDetail(OrderDetailRequestDTO params) {
        view.showLoading();
        model.loadOrderDetail(params);
    }

    @Override
    public void handleOrder(HandleOrderRequestDTO params) {
        view.showLoading();
        model.handleOrder(params);
    }

    /**
     * Sends the same repository request as handleOrder; the fragment uses this path for acceptance
     * and handleOrder for refusal.
     */
    @Override
    public void handleOrderResult(HandleOrderRequestDTO params) {
        view.showLoading();
        model.handleOrder(params);
    }

    @Override
    public void changeOrderPrice(ChangeOrderPriceRequestDTO params) {
        view.showLoading();
        model.changeOrderPrice(params);
    }

    /**
     * Runs without the loading indicator, and showUserInfo likewise leaves the indicator
     * untouched, so the two stay paired.
     */
    @Override
    public void loadUserInfo() {
        model.loadUserInfo();
    }

    @Override
    public void loadPayParams(PayOrderParamRequestDTO params) {
        // A null request returns silently, before any indicator is shown.
        if (params == null)
            return;
        // Example: an empty order id or a payType of 0 shows an error toast and returns before
        // showLoading, so no dialog is left open and the repository is never called.
        if (StringUtils.isEmpty(params.getOrderId()) || params.getPayType() == 0) {
            ToastUtils.showMessage("订单异常");
            return;
        }

        view.showLoading();
        model.loadPayParams(params);
    }

    @Override
    public void loadOrderState(OrderDetailRequestDTO params) {
        view.showLoading();
        model.loadOrderState(params);
    }

    /**
     * Any text the repository reports ends the pending request's loading state before it is shown,
     * so a request that ends in a message does not leave the dialog up.
     */
    @Override
    public void onMessage(String message) {
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable d) {
        addDisposable(d);
    }

    @Override
    public void showOrderDetail(OrderBean result) {
        view.hideLoading();
        view.showOrderDetail(result);
    }

    @Override
    public void onOrderAccepted(HandleOrderResponseDTO data) {
        view.hideLoading();
        view.showOrderActions(data);
    }

    @Override
    public void onChangeOrderPriceResult(ChangeOrderPriceResponseDTO data) {
        view.hideLoading();
        view.showOrderPrice(data);
    }

    @Override
    public void onOrderRefused(HandleOrderResponseDTO data) {
        view.hideLoading();
        view.showOrderStatus(data);
    }

    @Override
    public void showUserInfo(GetUserInfoResponseDTO data) {
        view.showUserInfo(data);
    }

    @Override
    public void showAliPayParams(AliPayParams result) {
        view.hideLoading();
        view.showAliPayParams(result);
    }

    @Override
    public void showWxPayParams(WXPayParams result) {
        view.hideLoading();
        view.showWxPayParams(result);
    }

    /**
     * Routed to the view's showOrderFooter, not to the view's own showOrderStatus, which handles
     * refusals through onOrderRefused.
     */
    @Override
    public void showOrderStatus(OrderBean data) {
        view.hideLoading();
        view.showOrderFooter(data);
    }
}
