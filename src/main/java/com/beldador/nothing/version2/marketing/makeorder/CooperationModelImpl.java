/*
 * Runs the two network requests of the cooperation screen through HttpHelper and reports each
 * outcome to the CooperationView given at construction. Both requests use the application context
 * MyApplication.instance2 and differ only in the ServerConfig URL and the response type. On
 * success the parsed response is forwarded to the matching view callback; on failure the view is
 * told through onMessage.
 */
package com.beldador.nothing.version2.marketing.makeorder;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.CooperationOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;

public class CooperationModelImpl implements CooperationContract.CooperationRequestCallback {

    /**
     * Set once in the constructor. CooperationPresenter passes itself here, so every result lands
     * in the presenter and not directly in the activity.
     */
    private CooperationContract.CooperationView view;

    public CooperationModelImpl(CooperationContract.CooperationView view) {
        this.view = view;
    }

    @Override
    public void getUserInfo(GetUserInfoRequestDTO requestDTO) {
        HttpHelper.request(MyApplication.instance2,
                ServerConfig.commonUserUrl,
                requestDTO, new HttpHelper.ResponseHandler<GetUserInfoResponseDTO>() {
                    @Override
                    public void onSuccess(GetUserInfoResponseDTO response) {
                        super.onSuccess(response);
                        // The presenter hides its loading indicator and hands the response to the
                        // activity, which fills in the blogger header.
                        view.onUserInfoLoaded(response);

                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // A failure carries no response object, so onMessage is the only signal
                        // the view gets. The presenter uses it to hide the loading indicator as
                        // well.
                        view.onMessage("");
                    }
                });
    }

    @Override
    public void submitOrder(CooperationOrderRequestDTO cooperationOrderRequestDTO) {
        HttpHelper.request(MyApplication.instance2,
                ServerConfig.marketingOrderS1Url,
                cooperationOrderRequestDTO, new HttpHelper.ResponseHandler<OrderBean>() {
                    @Override
                    public void onSuccess(OrderBean response) {
                        super.onSuccess(response);
                        // The OrderBean travels on to the activity, which uses its id to open the
                        // order detail page.
                        view.onOrderSubmitted(response);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        view.onMessage("");
                    }
                });
    }
}
