/*
 * Declares the MVP contract of the discover screen. The fragment implements DisCoverView, and the
 * presenter implements both DisCoverPresenter and BloggerDataView. Requests flow from the view to
 * the presenter to a BloggerModel, and results come back through BloggerDataView to DisCoverView.
 */
package com.beldador.nothing.version2.common.discover;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.request.DisCoverBloggerRequestDTO;
import com.taltato.common.module.response.NewBloggerResponseDTO;
import com.taltato.common.module.response.RecommendBloggerResponseDTO;

import java.util.List;

public interface DisCoverContract {

    /**
     * view
     */
    interface DisCoverView extends MvpContract.View2 {
        void showHotBloggers(List<User> bloggers);

        /**
         * hasMoreData tells the view whether a further page can be requested.
         */
        void showRecommendBloggers(List<User> recommendBloggers, boolean hasMoreData);

        void showNewBloggers(List<Match> newBloggers);

        void showMoreRecommendBloggers(List<User> users, boolean hasNextPage);
    }

    /**
     * presenter
     */
    interface DisCoverPresenter {
        void refreshNewBloggers();

        /**
         * loadType is compared with the strings REFRESH_TYPE and LOADING_TYPE; REFRESH_TYPE
         * restarts paging from the first row.
         */
        void loadMoreBloggers(String loadType);

        void refreshRecommendBloggers();
    }

    /**
     * model
     */
    interface BloggerModel {

        void loadRecommendBloggers(DisCoverBloggerRequestDTO requestDTO);

        void loadNewBloggers(DisCoverBloggerRequestDTO requestDTO);

        void loadMoreRecommendBloggers(final DisCoverBloggerRequestDTO dto);
    }

    /**
     * Callbacks the model invokes from HTTP replies; onMessage and onSubscribe, which the model
     * also calls, are inherited from MessageListener.
     */
    interface BloggerDataView extends MessageListener {
        void onRecommendBloggers(RecommendBloggerResponseDTO recommendList);

        void onNewBloggers(NewBloggerResponseDTO responseDTO);

        void onMoreRecommendBloggers(RecommendBloggerResponseDTO dto);
    }
}
