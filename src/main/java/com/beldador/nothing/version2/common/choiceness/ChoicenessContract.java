/*
 * Defines the contract for the featured (精选) screen in MVP form. ChoicenessView is what the
 * presenter drives, and ChoicenessActions are the calls the view makes into the presenter.
 * ChoicenessDataSource is what the presenter asks of the model, and ChoicenessCallback is how the
 * model reports back. Data flows from view to actions, then to the data source, back through the
 * callback, and finally to the view.
 */
package com.beldador.nothing.version2.common.choiceness;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.FirstPageBean;
import com.taltato.common.module.request.AttentionRequestDTO;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.AttentionResponseNewDTO;
import com.taltato.common.module.response.BannerListResponseDTO;
import com.taltato.common.module.response.ChoicenessCustomResponseDTO;
import com.taltato.common.module.response.RecommendBloggerBean;

import java.util.List;

/**
 * 精选的约定
 * 约定Model层 View层 Presenter层
 */
public interface ChoicenessContract {

    // View 层须实现的方法
    interface ChoicenessView extends MvpContract.View2 {

        void showBanners(List<BannerListResponseDTO.BannerBean> beanList);

        /**
         * Replaces the list shown. appendAttentionList instead adds to it, and hasNext tells the
         * view whether another page can be requested.
         */
        void showAttentionList(List<AttentionResponseDTO.AttentionContent> commentContentArrayList, boolean hasNext);

        void showTopics(List<ChoicenessCustomResponseDTO.ChoicenessCustomBean> topicList);

        /**
         * hasNext is passed as false by the presenter's first-page handling.
         */
        void showRecommendBloggers(List<RecommendBloggerBean> beanList, boolean hasNext);

        void appendAttentionList(List<AttentionResponseDTO.AttentionContent> commentContentArrayList, boolean hasNext);
    }

    // View 触发Presenter层的动作 ,即接口
    interface ChoicenessActions {

        void loadTopics();

        /**
         * The presenter acts on "REFRESH_TYPE" and "LOADING_TYPE" and remembers the value for the
         * matching result callback.
         */
        void loadAttentionList(String requestType);

        /**
         * Loads banners, topics and the feed together in one combined request.
         */
        void loadFirstPage();

        void loadAttentionNewList(String requestType);

        void loadBanners();
    }

    // 数据层的回调接口
    interface ChoicenessCallback extends MessageListener {
        void onBannerLoaded(BannerListResponseDTO bannerListResponseDTO);

        /**
         * onMessage, inherited from MessageListener, carries failure text for every request kind.
         */
        void onAttentionLoaded(AttentionResponseDTO attentionResponseDTO);

        void onTopicsLoaded(ChoicenessCustomResponseDTO choicenessCustomResponseDTO);

        void onFirstPageLoaded(FirstPageBean firstPageBean);

        void onAttentionNewLoaded(AttentionResponseNewDTO attentionResponseNewDTO);
    }

    // Presenter触发数据层的动作
    interface ChoicenessDataSource {
        void requestBanners();

        void requestAttentionList(AttentionRequestDTO attentionRequestDTO);

        void requestTopics();

        void requestAttentionNewList(AttentionRequestDTO attentionRequestDTO);

        void requestFirstPage();
    }
}
