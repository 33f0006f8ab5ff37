/*
 * Declares the interfaces through which the order page, its presenter and the repository talk.
 * OrderView receives the repository's results, as OrderRepository shows. OrderActionRequester
 * lists the requests a caller can make, and OrderDetailView lists what the page can show.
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
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;

/**
 * The marketing order detail page (OrderDetailFragment), its presenter (OrderPresenter) and the
 * requests of OrderRepository, which answers the presenter through OrderView.
 */
public interface OrderContract {

    /**
     * Besides the results OrderView carries, it adds showOrderPrice, showOrderActions and
     * showOrderFooter, each taking the whole OrderBean.
     */
    interface OrderDetailView extends MvpContract.View2 {
        void showOrderDetail(OrderBean result);

        void showOrderStatus(OrderBean data);

        void showOrderPrice(OrderBean data);

        void showOrderActions(OrderBean data);

        void showUserInfo(GetUserInfoResponseDTO result);

        void showAliPayParams(AliPayParams result);

        void showWxPayParams(WXPayParams result);

        void showOrderFooter(OrderBean data);
    }

    /**
     * Most of these methods have a same-named OrderRepository method that takes the same
     * parameter.
     */
    interface OrderActionRequester {
        void loadOrderDetail(OrderDetailRequestDTO params);

        void handleOrder(HandleOrderRequestDTO params);

        void handleOrderResult(HandleOrderRequestDTO params);

        void changeOrderPrice(ChangeOrderPriceRequestDTO params);

        void loadUserInfo();

        void loadPayParams(PayOrderParamRequestDTO params);

        void loadOrderState(OrderDetailRequestDTO params);
    }

    /**
     * OrderRepository calls these on success and calls onMessage, inherited from MessageListener,
     * on failure; handleOrder ends in onOrderAccepted or onOrderRefused depending on isAccept.
     */
    interface OrderView extends MessageListener {
        void showOrderDetail(OrderBean result);

        void onOrderAccepted(HandleOrderResponseDTO data);

        void onChangeOrderPriceResult(ChangeOrderPriceResponseDTO data);

        void onOrderRefused(HandleOrderResponseDTO data);

        void showUserInfo(GetUserInfoResponseDTO data);

        void showAliPayParams(AliPayParams result);

        void showWxPayParams(WXPayParams result);

        /**
         * Receives the order that loadOrderState returns after confirming the order as done.
         */
        void showOrderStatus(OrderBean data);
    }
}
