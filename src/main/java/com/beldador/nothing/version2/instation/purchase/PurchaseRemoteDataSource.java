/*
 * Performs the three network requests of the purchase flow through HttpUtilsBackup and reports
 * each outcome to the ProductListView given to the constructor. For every request, success goes to
 * a matching callback, failure passes only the error message to onMessage (the code is dropped),
 * and the subscription is forwarded through onSubscribe so the listener can dispose of it. The
 * listener is the only state held.
 */
package com.beldador.nothing.version2.instation.purchase;

import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.taltato.common.module.request.AddCartRequestDTO;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.VideoProListRequestDTO;
import com.taltato.common.module.response.VideoProListResponseDTO;

/**
 * 数据层实现
 */
public class PurchaseRemoteDataSource implements PurchaseContract.PurchaseDataSource {
    /**
     * Receives every result; the presenter passes itself in initModel.
     */
    private PurchaseContract.ProductListView view;

    public PurchaseRemoteDataSource(PurchaseContract.ProductListView view) {
        this.view = view;
    }

    @Override
    public void fetchProductList(VideoProListRequestDTO dto) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getVideoProductList(dto),
                new HttpUtilsBackup.ResponseCallback<VideoProListResponseDTO>() {
                    @Override
                    public void onSuccess(VideoProListResponseDTO proListResponseDTO) {
                        // The whole response goes to the listener, which takes the product list
                        // out of it.
                        view.onProductListLoaded(proListResponseDTO);
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        view.onMessage(errorMsg);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onSubscribe(d);
                    }

                });
    }

    @Override
    public void addToCart(AddCartRequestDTO dto) {
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().addCart(dto),
                new HttpUtilsBackup.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The response string is not read; any success only signals that the item
                        // was added.
                        view.onAddToCartSuccess();
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        view.onMessage(errorMsg);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onSubscribe(d);
                    }

                });
    }

    @Override
    public void fetchProductCount() {
        // The count request is sent with a new BaseRequestDTO and no fields set here.
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getCartNum(new BaseRequestDTO()),
                new HttpUtilsBackup.ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        // The Integer is unboxed when passed to showProductCount, which takes an
                        // int.
                        view.showProductCount(count);
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        view.onMessage(errorMsg);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        view.onSubscribe(d);
                    }

                });
    }
}
