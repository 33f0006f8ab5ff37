/*
 * Sends the three cart requests through HttpUtilsBackup and turns each outcome into a presenter
 * callback. For delete and count changes the response body is ignored, and success simply echoes
 * the positions and number from the request that was sent, which is why those requests are final
 * and captured by the callbacks. A failure passes only its message on.
 */
package com.beldador.nothing.version2.instation.cart;

import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.request.CartProdListRequestDTO;
import com.taltato.common.module.request.ChangeProdNumRequestDTO;
import com.taltato.common.module.request.DeleteProdRequestDTO;
import com.taltato.common.module.response.CartProdListResponseDTO;

public class CartModel implements CartContract.ModelApi {

    private CartContract.PresenterCallback presenter;

    public CartModel(CartContract.PresenterCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestCartList(CartProdListRequestDTO cartRequest) {

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().queryCartProdList(cartRequest),
                new HttpUtilsBackup.ResponseCallback<CartProdListResponseDTO>() {
            @Override
            public void onSuccess(CartProdListResponseDTO data) {
                // The whole response goes up, and the presenter unwraps the list.
                presenter.onCartLoaded(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code is dropped; only the message reaches the view.
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // The Disposable is handed to the presenter, which collects it through
                // addDisposable.
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void changeProdNum(final ChangeProdNumRequestDTO cpNumReq) {

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().changeCartProdNum(cpNumReq),
                new HttpUtilsBackup.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The number is the value that was requested, not one read from the reply.
                presenter.onNumberChangeSuccess(cpNumReq.getGroupPosition(), cpNumReq.getChildPosition(), cpNumReq.getNumber());
            }

            @Override
            public void onFailure(String code, String msg) {
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }

    @Override
    public void deleteProd(final DeleteProdRequestDTO dpReq) {

        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().deleteCartProd(dpReq),
                new HttpUtilsBackup.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // 本地删除数据
                presenter.onDeleteSuccess(dpReq.getGroupPosition(), dpReq.getChildPosition());
            }

            @Override
            public void onFailure(String code, String msg) {
                presenter.onMessage(msg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                presenter.onSubscribe(d);
            }
        });
    }
}
