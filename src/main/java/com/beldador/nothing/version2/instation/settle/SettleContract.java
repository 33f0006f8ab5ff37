/*
 * Declares the settlement screen's MVP roles in pairs. A presenter and a model both accept preview
 * (close order) and create-order requests, and two view types receive the preview and
 * created-order results. The model adds PayOrderListener and the result view adds payment and
 * message callbacks, which SettlePresenter uses. SettleActivity implements SettleActivityView.
 */
package com.beldador.nothing.version2.instation.settle;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.base.pay.PayOrderCallback;
import com.beldador.nothing.version2.base.pay.PayOrderListener;
import com.beldador.nothing.version2.base.pay.PayParamsCallback;
import com.beldador.nothing.version2.base.pay.PayParamsListener;
import com.taltato.common.module.request.CloseOrderRequestDTO;
import com.taltato.common.module.request.CreateOrderRequestDTO;
import com.taltato.common.module.response.CloseOrderResponseDTO;
import com.taltato.common.module.response.CreateOrderResponseDTO;

public interface SettleContract {

    interface SettleRequestPresenter extends PayOrderCallback {
        void requestCloseOrder(final CloseOrderRequestDTO request);

        void requestCreateOrder(final CreateOrderRequestDTO request);
    }
    interface SettleRequestModel extends PayOrderListener {
        void requestCloseOrder(final CloseOrderRequestDTO request);

        void requestCreateOrder(final CreateOrderRequestDTO request);
    }
    /**
     * The payment and message callbacks that SettlePresenter invokes on its view come from the
     * interfaces extended here.
     */
    interface SettleResultView extends PayParamsCallback, MessageListener {
        void showCloseOrder(CloseOrderResponseDTO dto);

        void showCreateOrder(CreateOrderResponseDTO dto);
    }

    interface SettleActivityView extends MvpContract.View2, PayParamsListener {
        void showCloseOrder(CloseOrderResponseDTO dto);

        void showCreateOrder(CreateOrderResponseDTO dto);
    }
}
