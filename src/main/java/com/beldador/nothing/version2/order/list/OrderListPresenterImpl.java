/*
 * Joins OrderListActivity and OrderListRepository in both directions. As the presenter it checks
 * requests and sends them to the model. As the repository's callback it relays results, errors and
 * subscriptions back to the view. initModel builds the repository with this object as its
 * callback, so the model must exist before any request.
 */
package com.beldador.nothing.version2.order.list;

import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.OrderListRequestDTO;
import com.taltato.common.module.response.OrderListResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class OrderListPresenterImpl extends BasePresenter<OrderListContract.OrderListPageView> implements OrderListContract.OrderListPresenter, OrderListContract.OrderListView {
    private OrderListContract.OrderListModel model;
    protected OrderListPresenterImpl(OrderListActivity view) {
        super(view);
    }

    @Override
    public void onMessage(String message) {
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Network subscriptions are handed to addDisposable on the base presenter rather than kept
        // here.
        addDisposable(d);
    }

    @Override
    public void requestOrderList(OrderListRequestDTO orderListRequestDTO) {
        view.hideLoading();
        model.requestOrderList(orderListRequestDTO);
    }

    @Override
    public void onPayOrder(PayOrderParamRequestDTO dto) {
        // A null request is dropped silently, while an empty order id or a pay type of 0 shows the
        // order-error toast and sends nothing.
        if(dto==null){
            return;
        }
        if(StringUtils.isEmpty(dto.getOrderId())||dto.getPayType()==0){
            ToastUtils.showMessage("订单异常");
            return;
        }
        view.hideLoading();
        model.onPayOrder(dto);
    }

    @Override
    public void showOrderList(OrderListResponseDTO orderListDTO) {
        view.showLoading();
        view.showOrderList(orderListDTO);
    }

    @Override
    public void onAliPay(AliPayParams aliPayParams) {
        view.showLoading();
        view.onAliPay(aliPayParams);
    }

    @Override
    public void onWXPay(WXPayParams wxPayParams) {
        view.showLoading();
        view.onWXPay(wxPayParams);
    }

    @Override
    public void initModel() {
        model = new OrderListRepository(this);
    }
}
