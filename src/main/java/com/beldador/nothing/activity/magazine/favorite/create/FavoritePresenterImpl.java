/*
 * Turns list and delete requests from the fragment into request DTOs for FavoriteModelImpl, and
 * maps the results back to FavoriteListView. It owns the paging state: startRow is the next
 * offset, and refreshType records the kind of load last requested so that onLoadSuccess knows
 * whether to replace or append. The model is created in initModel and calls back into this object
 * through FavoriteEditView. Subscriptions go to addDisposable from BasePresenter.
 */
package com.beldador.nothing.activity.magazine.favorite.create;

import com.beldador.nothing.module.model.dto.request.DeleteMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserCreatedMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.version2.base.BasePresenter;

import io.reactivex.disposables.Disposable;

/**
 * 收藏夹操作Presenter实现类
 */
public class FavoritePresenterImpl extends BasePresenter<FavoriteContract.FavoriteListView> implements FavoriteContract.FavoritePresenter, FavoriteContract.FavoriteEditView {
    private FavoriteContract.FavoriteModel model;
    /**
     * Next row offset sent to the server, advanced by each response's page size.
     */
    private int startRow;
    private String refreshType = "REFRESH_TYPE";

    protected FavoritePresenterImpl(FavoriteContract.FavoriteListView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The model gets this presenter as its FavoriteEditView, closing the callback loop.
        model = new FavoriteModelImpl(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void loadMagazines(String userId, String loadType) {
        // Set before the request so that onLoadSuccess picks the branch matching this call.
        refreshType = loadType;
        UserCreatedMagazineRequestDTO requestDTO = new UserCreatedMagazineRequestDTO();
        // A refresh restarts from row 0; a load-more reuses the startRow set by the previous
        // success.
        if (loadType.equals("REFRESH_TYPE")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        requestDTO.setId(userId);
        model.loadUserMagazines(requestDTO);
    }

    @Override
    public void deleteMagazine(String magazineId, int position) {
        DeleteMagazineRequestDTO requestDTO = new DeleteMagazineRequestDTO();
        requestDTO.setMagazineId(magazineId);
        model.deleteMagazine(requestDTO, position);
    }

    @Override
    public void onMessage(String message) {
        // The fragment's showLoading stops the refresh header and the load-more footer, so a
        // failure ends both spinners before the toast appears.
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void onLoadSuccess(FindHotListByFindDTO responseDTO) {
        // Spinners stop first, whatever the branch. A type that matches neither case leaves
        // startRow and the list unchanged.
        view.showLoading();
        switch (refreshType) {
            case "REFRESH_TYPE":
                // Example: a refresh with pageSize 20 sets startRow to 20. A load-more then asks
                // from 20, and a success with pageSize 20 moves startRow to 40.
                startRow = responseDTO.getPageSize();
                view.showMagazines(responseDTO.getList(), responseDTO.getHasNextPage());
                break;
            case "LOADING_TYPE":
                int curStartRow = startRow;
                startRow = curStartRow + responseDTO.getPageSize();
                view.appendMagazines(responseDTO.getList(), responseDTO.getHasNextPage());
                break;
        }
    }

    @Override
    public void onDeleteSuccess(int position) {
        // Passes the deleted row's position through unchanged.
        view.onDeleteSuccess(position);
    }
}
