/*
 * Sends the three wallet requests through HttpUtils and reports each outcome to the IncomeView it
 * was built with. The summary goes to getPreTransfer, the estimated list to predictIncomeList, and
 * the settled list to getActualIncomeList. Every callback forwards its subscription to
 * onSubscribe, delivers success to its own show method, and reports failure through onMessage.
 */
package com.beldador.nothing.version2.wallet.income;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.IncomeListRequestDTO;
import com.taltato.common.module.request.MineIncomeRequestDTO;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.module.response.MineIncomeResponseDTO;

import io.reactivex.disposables.Disposable;

/**
 * The wallet requests: the summary, the estimated income list and the settled income list. Results
 * go back through IncomeView.
 */
public class IncomeRepository implements IncomeContract.IncomeDataSource {
    /**
     * The view is the presenter that built this repository, and every callback reaches it through
     * this field.
     */
    private IncomeContract.IncomeView view;

    public IncomeRepository(IncomeContract.IncomeView view) {
        this.view = view;
    }

    @Override
    public void requestMineIncome(MineIncomeRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().getPreTransfer(requestDTO), new HttpUtils.ResponseCallback<MineIncomeResponseDTO>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Passing the subscription up lets the presenter keep it alongside the others.
                view.onSubscribe(disposable);
            }

            @Override
            public void onSuccess(MineIncomeResponseDTO result) {
                view.showMineIncome(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The failure code is dropped; only the message text reaches the screen.
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void requestIncomeList(IncomeListRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().predictIncomeList(requestDTO), new HttpUtils.ResponseCallback<IncomeListResponseDTO>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }

            @Override
            public void onSuccess(IncomeListResponseDTO result) {
                // Estimated incomes go to showIncomeList, so the presenter closes the loading
                // indicator it opened.
                view.showIncomeList(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onMessage(msg);
            }
        });
    }

    @Override
    public void requestMoreIncome(IncomeListRequestDTO requestDTO) {
        // Settled incomes come from getActualIncomeList and are delivered through
        // showIncomeMoreList, apart from the estimated list.
        HttpUtils.request(HttpUtils.getApiService().getActualIncomeList(requestDTO), new HttpUtils.ResponseCallback<IncomeListResponseDTO>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }

            @Override
            public void onSuccess(IncomeListResponseDTO result) {
                view.showIncomeMoreList(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onMessage(msg);
            }
        });
    }
}
