/*
 * Sends each order request through HttpHelper to a fixed ServerConfig address and turns the typed
 * response into a single OrderView call. Results reach the view only through the handler
 * callbacks, never as return values. Failures all go to view.onMessage, except in loadUserInfo,
 * which passes no failure handler.
 */
package com.beldador.nothing.version2.marketing.order;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.ChangeOrderPriceRequestDTO;
import com.beldador.nothing.module.model.dto.request.HandleOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.OrderDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.ChangeOrderPriceResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.HandleOrderResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.module.model.dto.response.OrderPayParamResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;

/**
 * Sends the marketing order requests and hands each result to the presenter through OrderView.
 */
public class OrderRepository {

    /**
     * Set once in the constructor and used by every callback; each pending handler reaches it
     * through this object, so it stays reachable until that handler has run.
     */
    private OrderContract.OrderView view;

    public OrderRepository(OrderContract.OrderView view) {
        this.view = view;
    }

    public void loadOrderDetail(OrderDetailRequestDTO params) {
        // The whole OrderBean goes to showOrderDetail unchanged; no field of it is checked here.
        HttpHelper.request(MyApplication.instance2, ServerConfig.marketingOrderDetailUrl, params,
                new HttpHelper.ResponseHandler<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean response) {
                        view.showOrderDetail(response);
                    }

                    @Override
                    public void onFailure() {
                        // Every failure callback here passes onMessage the same argument, so the
                        // view cannot tell from it which request failed.
                        view.onMessage("");
                    }
                });
    }

    /**
     * isAccept "1" accepts the order at the given price, any other value refuses it.
     */
    public void handleOrder(final HandleOrderRequestDTO params) {
        // params is final so that the handler can still read isAccept when the response arrives.
        HttpHelper.request(MyApplication.instance2, ServerConfig.marketingOrderS2Url, params,
                new HttpHelper.ResponseHandler<HandleOrderResponseDTO>() {
                    @Override
                    public void onSuccess(HandleOrderResponseDTO response) {
                        // The choice comes from the request, not the response: isAccept "1" leads
                        // to onOrderAccepted, and anything else, null included, leads to
                        // onOrderRefused.
                        if ("1".equals(params.getIsAccept())) {
                            view.onOrderAccepted(response);
                        } else {
                            view.onOrderRefused(response);
                        }
                    }

                    @Override
                    public void onFailure() {
                        view.onMessage("");
                    }
                });
    }

    public void changeOrderPrice(ChangeOrderPriceRequestDTO params) {
        HttpHelper.request(MyApplication.instance2, ServerConfig.marketingUpdatePriceUrl, params,
                new HttpHelper.ResponseHandler<ChangeOrderPriceResponseDTO>() {
                    @Override
                    public void onSuccess(ChangeOrderPriceResponseDTO response) {
                        // The response is passed on as it is; judging whether the price changed is
                        // left to the view.
                        view.onChangeOrderPriceResult(response);
                    }

                    @Override
                    public void onFailure() {
                        view.onMessage("");
                    }
                });
    }

    /**
     * The user behind the page's "contact customer service" button.
     */
    public void loadUserInfo() {
        // A bare RequestBaseDTO carries no order fields, so the answer does not depend on any
        // order. Only onSuccess is given, so no view method is called here when the request fails.
        HttpHelper.request(MyApplication.instance2, ServerConfig.customServiceUrl, new RequestBaseDTO(),
                new HttpHelper.ResponseHandler<GetUserInfoResponseDTO>() {
                    @Override
                    public void onSuccess(GetUserInfoResponseDTO response) {
                        view.showUserInfo(response);
                    }
                });
    }

    /**
     * Pay type 1 asks for the Alipay params, 2 for the WeChat ones.
     */
    public void loadPayParams(final PayOrderParamRequestDTO params) {
        // final for the same reason as in handleOrder: the handler reads the pay type once the
        // response comes.
        HttpHelper.request(MyApplication.instance2, ServerConfig.orderPayParamUrl, params,
                new HttpHelper.ResponseHandler<OrderPayParamResponseDTO>() {
                    @Override
                    public void onSuccess(OrderPayParamResponseDTO response) {
                        // Example: pay type 1 passes only getAliPayParams to the view and 2 only
                        // getWxPayParams; with any other pay type a successful response does
                        // nothing.
                        switch (params.getPayType()) {
                            case 1:
                                view.showAliPayParams(response.getAliPayParams());
                                break;
                            case 2:
                                view.showWxPayParams(response.getWxPayParams());
                                break;
                        }
                    }

                    @Override
                    public void onFailure() {
                        view.onMessage("");
                    }
                });
    }

    /**
     * Confirms that the order is done and reports its new state.
     */
    public void loadOrderState(OrderDetailRequestDTO params) {
        // Posts to the S4 address and expects an OrderBean back, which goes straight to
        // showOrderStatus.
        HttpHelper.request(MyApplication.instance2, ServerConfig.marketingOrderS4Url, params,
                new HttpHelper.ResponseHandler<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean response) {
                        view.showOrderStatus(response);
                    }

                    @Override
                    public void onFailure() {
                        view.onMessage("");
                    }
                });
    }
}
