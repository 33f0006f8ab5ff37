/*
 * Presenter for the settlement screen. It takes create-order and close-order requests from the
 * view and passes them to the request model, then relays the model's results back to the view,
 * showing and hiding the loading indicator around each call. onPayOrder checks the payment
 * parameters and either asks the model to pay or stops with a message. The results of onAliPay and
 * onWXPay are handed straight to the view, and disposables from the model's subscriptions are
 * registered with the base presenter.
 */
package com.beldador.nothing.version2.instation.settle;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.CloseOrderRequestDTO;
import com.taltato.common.module.request.CreateOrderRequestDTO;
import com.taltato.common.module.response.CloseOrderResponseDTO;
import com.taltato.common.module.response.CreateOrderResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

public class SettlePresenter2 extends BasePresenter<SettleContract.SettleActivityView> implements SettleContract.SettleRequestPresenter, SettleContract.SettleResultView {
    private static final String TAG = "SettlePresenter";



    protected SettlePresenter2(SettleContract.SettleActivityView view) {
        super(view);
    }


    private SettleContract.SettleRequestModel model;

    @Override
    public void initModel() {
        // The model gets this presenter as its result listener. initModel must run before any
        // request method, because until then model is null.
        model = new SettlePresenter(this);
    }



    @Override
    public void requestCloseOrder(CloseOrderRequestDTO dto) {
        view.showLoading();
        Log.i(TAG, "requestProdList: "+ JSON.toJSONString(dto));
        model.requestCloseOrder(dto);
    }

    @Override
    public void requestCreateOrder(CreateOrderRequestDTO dto) {
        // Without a delivery address id the request isn't sent and no loading is shown; the toast
        // asks the user to add an address first.
        if( StringUtils.isEmpty(dto.getBuyAddressId()) ){
            ToastUtils.showMessage("请先填写收货地址");
        }else{
            view.showLoading();
            model.requestCreateOrder(dto);
        }
    }




    @Override
    public void onMessage(String content) {
        view.hideLoading();
        view.showMessage(content);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Registered with the base presenter so the subscription can be disposed together with it.
        addDisposable(disposable);
    }

    @Override
    public void showCloseOrder(CloseOrderResponseDTO dto) {
        view.hideLoading();
        view.showCloseOrder(dto);
    }

    @Override
    public void showCreateOrder(CreateOrderResponseDTO dto) {
        // Unlike showCloseOrder, this leaves the loading indicator as it is.
        view.showCreateOrder(dto);
    }

    @Override
    public void onPayOrder(PayOrderParamRequestDTO p) {
        // Null parameters just hide loading. Payment goes ahead only with a non-empty order id and
        // a non-zero pay type, and loading stays shown while the model pays. Any other case shows
        // an order-error toast and hides loading.
        if(p == null) {
            view.hideLoading();
            return;
        }
        if (!StringUtils.isEmpty(p.getOrderId())) {
            if (p.getPayType() != 0) {
                model.onPayOrder(p);
                return;
            }
        }

        ToastUtils.showMessage("订单异常");
        view.hideLoading();
    }

    @Override
    public void onAliPay(AliPayParams p) {
        view.hideLoading();
        view.onAliPay(p);
    }

    @Override
    public void onWXPay(WXPayParams p) {
        view.hideLoading();
        view.onWXPay(p);
    }
}
