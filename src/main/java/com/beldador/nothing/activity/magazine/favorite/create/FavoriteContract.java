/*
 * Declares the MVP contract for the list of created magazines. The fragment implements
 * FavoriteListView and FavoritePresenterImpl implements FavoritePresenter. The presenter also
 * implements FavoriteEditView so that FavoriteModelImpl, which makes the network calls, can report
 * back to it. Results flow from the model to the presenter through FavoriteEditView, then to the
 * fragment through FavoriteListView.
 */
package com.beldador.nothing.activity.magazine.favorite.create;

import com.beldador.nothing.module.model.dto.request.CreateMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.DeleteMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.request.UserCreatedMagazineRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindHotListByFindDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.http.javabean.Magazine;

import java.util.List;

/**
 * 收藏夹相关contract
 */
public interface FavoriteContract {

    interface FavoriteModel {
        /**
         * The result comes back through FavoriteEditView.onLoadSuccess, or through onMessage on
         * failure.
         */
        void loadUserMagazines(UserCreatedMagazineRequestDTO requestDTO);

        void cancelRequests();

        // 删除收藏夹
        void deleteMagazine(DeleteMagazineRequestDTO requestDTO, int position);

        // 创建收藏夹
        void createMagazine(CreateMagazineRequestDTO requestDTO);

    }

    interface FavoritePresenter {

        /**
         * The presenter checks the type against "REFRESH_TYPE" and "LOADING_TYPE".
         */
        void loadMagazines(String userId, String type);

        void deleteMagazine(String magazineId, int position);

        void onStart();

        void onStop();
    }

    interface FavoriteListView extends MvpContract.View2 {
        /**
         * Replaces the whole list; appendMagazines adds a page after the current items.
         */
        void showMagazines(List<Magazine> magazines, boolean hasNextPage);

        void appendMagazines(List<Magazine> magazines, boolean hasNextPage);

        /**
         * position is the row index that the delete request was made for.
         */
        void onDeleteSuccess(int position);
    }

    /**
     * 收藏夹请求回调
     */
    interface FavoriteEditView extends MessageListener {

        void showLoading();

        void hideLoading();

        /**
         * Receives the whole response so the presenter can read the page size, the list and
         * hasNextPage.
         */
        void onLoadSuccess(FindHotListByFindDTO responseDTO);

        void onDeleteSuccess(int position);
    }
}
