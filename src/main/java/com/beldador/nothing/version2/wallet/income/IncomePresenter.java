/*
 * Routes the wallet screen's requests to IncomeRepository and passes the results back to the
 * screen. The presenter has two roles: the screen calls it as IncomeListPresenter, and the
 * repository calls it back as IncomeView. initModel must run before any request method, because it
 * creates the repository with this presenter as its callback. The two list requests show the
 * loading indicator, and their results or any failure hide it again.
 */
package com.beldador.nothing.version2.wallet.income;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.IncomeListRequestDTO;
import com.taltato.common.module.request.MineIncomeRequestDTO;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.module.response.MineIncomeResponseDTO;

import io.reactivex.disposables.Disposable;

/**
 * 钱包: sends the wallet requests through IncomeRepository and hands the answers to the screen.
 */
public class IncomePresenter extends BasePresenter<IncomeContract.IncomeListView>
        implements IncomeContract.IncomeListPresenter, IncomeContract.IncomeView {

    /**
     * Null until initModel runs; any request made before that throws a NullPointerException.
     */
    private IncomeContract.IncomeDataSource model;

    public IncomePresenter(IncomeContract.IncomeListView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // Passes itself as the callback, so every repository answer comes back through the
        // IncomeView methods below.
        model = new IncomeRepository(this);
    }

    @Override
    public void requestMineIncome(MineIncomeRequestDTO requestDTO) {
        // The summary request shows no loading indicator, and showMineIncome does not hide one.
        model.requestMineIncome(requestDTO);
    }

    @Override
    public void requestIncomeList(IncomeListRequestDTO requestDTO) {
        // Loading opens here and closes in showIncomeList or onMessage.
        view.showLoading();
        model.requestIncomeList(requestDTO);
    }

    @Override
    public void requestMoreIncome(IncomeListRequestDTO requestDTO) {
        view.showLoading();
        // Despite its name, this request fetches the settled-income list, and its answer arrives
        // in showIncomeMoreList.
        model.requestMoreIncome(requestDTO);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Each request's subscription is handed to BasePresenter through addDisposable.
        addDisposable(disposable);
    }

    @Override
    public void onMessage(String message) {
        // Every failure, including a summary failure, hides the loading indicator before the
        // message is shown.
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void showMineIncome(MineIncomeResponseDTO responseDTO) {
        view.showMineIncome(responseDTO);
    }

    @Override
    public void showIncomeList(IncomeListResponseDTO responseDTO) {
        view.hideLoading();
        view.showIncomeList(responseDTO);
    }

    @Override
    public void showIncomeMoreList(IncomeListResponseDTO responseDTO) {
        view.hideLoading();
        view.showIncomeMoreList(responseDTO);
    }
}
