/*
 * Connects the cooperation activity and CooperationModelImpl. Requests from the activity are
 * forwarded to the model. As the model's CooperationView, the presenter relays each result,
 * success or failure, to the activity view and hides the loading indicator first. The model is
 * only created in initModel, so that must run before submitOrder or getUserInfo.
 */
package com.beldador.nothing.version2.marketing.makeorder;

import com.beldador.nothing.module.model.dto.request.CooperationOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.version2.base.BasePresenter;

import io.reactivex.disposables.Disposable;

public class CooperationPresenter extends BasePresenter<CooperationContract.CooperationActivityView> implements CooperationContract.CooperationModel, CooperationContract.CooperationView {

    private CooperationModelImpl model;

    public CooperationPresenter(CooperationContract.CooperationActivityView baseView) {
        super(baseView);
    }

    @Override
    public void initModel() {
        model = new CooperationModelImpl(this);
    }

    @Override
    public void submitOrder(CooperationOrderRequestDTO cooperationOrderRequestDTO) {
        // Unlike getUserInfo, this does not call showLoading. The activity already shows it in
        // submitRequire before it builds the order.
        model.submitOrder(cooperationOrderRequestDTO);
    }

    @Override
    public void getUserInfo(GetUserInfoRequestDTO requestDTO) {
        // Loading is hidden again in onUserInfoLoaded or onMessage, whichever the model calls.
        view.showLoading();
        model.getUserInfo(requestDTO);
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponseDTO res) {
        view.hideLoading();
        view.onUserInfoLoaded(res);
    }

    @Override
    public void onOrderSubmitted(OrderBean bean) {
        view.hideLoading();
        view.onOrderSubmitted(bean);
    }

    @Override
    public void onMessage(String message) {
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Passes the subscription to addDisposable from BasePresenter so the presenter keeps track
        // of it.
        addDisposable(disposable);
    }
}
