/*
 * Groups the interfaces of the cooperation-order screen. Requests go from the activity to the
 * presenter (CooperationModel) and then to the model (CooperationRequestCallback). Both declare
 * the same submitOrder and getUserInfo calls. Results come back through CooperationView, which the
 * presenter implements and passes to the model. The presenter then relays them to the activity
 * through CooperationActivityView.
 */
package com.beldador.nothing.version2.marketing.makeorder;

import com.beldador.nothing.module.model.dto.request.CooperationOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;

public interface CooperationContract {

    interface CooperationRequestCallback {
        void submitOrder(CooperationOrderRequestDTO cooperationOrderRequestDTO);
        void getUserInfo(GetUserInfoRequestDTO requestDTO);
    }

    /**
     * Through MessageListener it also carries onMessage, which the model calls when a request
     * fails.
     */
    interface CooperationView extends MessageListener {
        void onUserInfoLoaded(GetUserInfoResponseDTO res);

        void onOrderSubmitted(OrderBean bean);
    }

    interface CooperationActivityView extends MvpContract.View2 {
        void onUserInfoLoaded(GetUserInfoResponseDTO res);

        void onOrderSubmitted(OrderBean bean);
    }

    interface CooperationModel {
        void submitOrder(CooperationOrderRequestDTO cooperationOrderRequestDTO);
        void getUserInfo(GetUserInfoRequestDTO requestDTO);
    }

}
