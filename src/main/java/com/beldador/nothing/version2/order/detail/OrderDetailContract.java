/*
 * Declares the four roles of the order-detail MVP chain. The activity implements OrderDetailView,
 * the presenter implements both OrderDetailPresenter and DetailResultView, and
 * OrderDetailModelImpl implements OrderDetailModel. Requests flow from view to presenter to model,
 * and results flow back from model to DetailResultView to OrderDetailView under the same method
 * names.
 */
package com.beldador.nothing.version2.order.detail;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.base.pay.PayOrderCallback;
import com.beldador.nothing.version2.base.pay.PayOrderListener;
import com.beldador.nothing.version2.base.pay.PayParamsCallback;
import com.beldador.nothing.version2.base.pay.PayParamsListener;
import com.taltato.common.module.request.ConfirmReceiveRequestDTO;
import com.taltato.common.module.request.OrderDetailRequestDTO;
import com.taltato.common.module.response.ConfirmReceiveResponseDTO;
import com.taltato.common.module.response.OrderDetailResponseDTO;

public interface OrderDetailContract {
    interface OrderDetailView extends MvpContract.View2, PayParamsListener {

        void showOrderDetail(OrderDetailResponseDTO order);

        void showConfirmReceive(ConfirmReceiveResponseDTO order);
    }

    interface OrderDetailPresenter extends PayOrderCallback {

        void requestOrderDetail(OrderDetailRequestDTO dto);

        void requestConfirmReceive(ConfirmReceiveRequestDTO dto);
    }

    /**
     * The callback the model reports to. It repeats the view's result methods so the presenter can
     * forward each one.
     */
    interface DetailResultView extends PayParamsCallback, MessageListener {

        void showOrderDetail(OrderDetailResponseDTO order);

        void showConfirmReceive(ConfirmReceiveResponseDTO order);
    }

    interface OrderDetailModel extends PayOrderListener {

        void requestOrderDetail(OrderDetailRequestDTO dto);

        void requestConfirmReceive(ConfirmReceiveRequestDTO dto);
    }
}
