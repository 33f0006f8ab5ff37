/*
 * Sits between CartActivity and CartModel. Each request first calls view.hideLoading and then
 * hands the DTO to the model. Each answer, success or message, first calls view.showLoading and
 * then forwards the result. With the activity's loading methods, this opens the dialog for each
 * request and closes it on every reply.
 */
package com.beldador.nothing.version2.instation.cart;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.CartProdListRequestDTO;
import com.taltato.common.module.request.ChangeProdNumRequestDTO;
import com.taltato.common.module.request.DeleteProdRequestDTO;
import com.taltato.common.module.response.CartProdListResponseDTO;

public class CartPresenter extends BasePresenter<CartContract.CartView> implements
        CartContract.PresenterApi,
        CartContract.PresenterCallback {

    /**
     * Null until initModel runs; every request goes through it.
     */
    private CartContract.ModelApi model;

    protected CartPresenter(CartContract.CartView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new CartModel(this);
    }

    @Override
    public void requestCartList(CartProdListRequestDTO cartRequest) {
        view.hideLoading();
        model.requestCartList(cartRequest);
    }

    @Override
    public void deleteProd(DeleteProdRequestDTO dpReq) {
        view.hideLoading();
        model.deleteProd(dpReq);
    }

    @Override
    public void changeProdNum(ChangeProdNumRequestDTO cpNumReq) {
        view.hideLoading();
        model.changeProdNum(cpNumReq);
    }

    @Override
    public void onMessage(String message) {
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // Subscriptions from each request are collected here.
        addDisposable(disposable);
    }

    @Override
    public void onCartLoaded(CartProdListResponseDTO responseDTO) {
        view.showLoading();
        // Only the list is passed on; the activity turns a null list into an empty cart.
        view.showCartList(responseDTO.getList());
    }

    @Override
    public void onDeleteSuccess(int groupPosition, int childPosition) {
        view.showLoading();
        view.onProductDeleted(groupPosition, childPosition);
    }

    @Override
    public void onNumberChangeSuccess(int groupPosition, int childPosition, int number) {
        view.showLoading();
        view.onNumberChanged(groupPosition, childPosition, number);
    }

}
