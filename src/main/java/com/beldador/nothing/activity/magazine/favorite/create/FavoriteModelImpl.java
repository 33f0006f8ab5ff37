/*
 * Sends the list and delete requests through HttpUtils and relays each outcome to the
 * FavoriteEditView given to the constructor. Success goes to onLoadSuccess or onDeleteSuccess, and
 * failure goes to onMessage with the server message. Each subscription is handed to onSubscribe so
 * the receiver can dispose of it. The model keeps no paging state; each request DTO arrives fully
 * built.
 */
package com.beldador.nothing.activity.magazine.favorite.create;

import com.beldador.nothing.module.model.dto.request.CreateMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.DeleteMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserCreatedMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;

import io.reactivex.disposables.Disposable;

/**
 * 收藏夹操作Model实现类
 */
public class FavoriteModelImpl implements FavoriteContract.FavoriteModel {

    /**
     * Receives every callback; FavoritePresenterImpl passes itself here in initModel.
     */
    private FavoriteContract.FavoriteEditView view;

    public FavoriteModelImpl(FavoriteContract.FavoriteEditView view) {
        this.view = view;
    }

    @Override
    public void loadUserMagazines(final UserCreatedMagazineRequestDTO requestDTO) {
        // Uses findMagazineListByUser, a different endpoint from the followed-magazine list in
        // MineAttentionFavoriteFragment.
        HttpUtils.request(HttpUtils.getApiService().findMagazineListByUser(requestDTO), new HttpUtils.ResponseCallback<FindHotListByFindDTO>() {
            @Override
            public void onSuccess(FindHotListByFindDTO result) {
                view.onLoadSuccess(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });

    }

    @Override
    public void cancelRequests() {

    }

    @Override
    public void deleteMagazine(DeleteMagazineRequestDTO requestDTO, final int position) {
        HttpUtils.request(HttpUtils.getApiService().deleteMagazine(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                view.onDeleteSuccess(position);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the message is passed on; the failure code is dropped.
                view.onMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void createMagazine(CreateMagazineRequestDTO requestDTO) {

    }
}
