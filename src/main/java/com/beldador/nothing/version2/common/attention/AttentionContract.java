/*
 * Declares the view and presenter interfaces for the followed-content feed. AttentionView receives
 * either a page of feed items or a recommended-blogger list, each of which replaces the current
 * list, or a page of feed items to append, always with a hasMore flag. Presenter loads from a
 * request DTO, LoadPresenter by a loading-type string, and NewDataView receives the newer response
 * type.
 */
package com.beldador.nothing.version2.common.attention;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.AttentionRequestDTO;
import com.taltato.common.module.response.AttentionResponseDTO;
import com.taltato.common.module.response.AttentionResponseNewDTO;
import com.taltato.common.module.response.RecommendBloggerBean;

import java.util.List;

public interface AttentionContract {

    interface AttentionView extends MvpContract.View2 {

        void showAttentionList(List<AttentionResponseDTO.AttentionContent> items, boolean hasMore);

        void showRecommendBloggers(List<RecommendBloggerBean> bloggerBeanList, boolean hasMore);

        void appendAttentionList(List<AttentionResponseDTO.AttentionContent> items, boolean hasMore);
    }

    interface Presenter {

        void loadAttention(AttentionRequestDTO dto);
    }

    interface LoadPresenter {

        void loadData(String loadingType);
    }

    interface NewDataView extends MessageListener {

        void showData(AttentionResponseNewDTO response);
    }
}
