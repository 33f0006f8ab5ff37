/*
 * Groups the interfaces of the topic screen's model-view-presenter split. TopicModel issues
 * requests and reports their results through TopicView. TopicPresenter takes the user's actions,
 * and TopicCommentView is the screen that shows the topic and its comment pages.
 */
package com.beldador.nothing.version2.topic.topic;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.TopicCommentBean;
import com.taltato.common.module.request.TopicCommentRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.TopicCommentListResponseDTO;
import com.taltato.common.module.response.TopicResponseDTO;

import java.util.List;

/**
 * MVP Topic约束接口。
 */
public interface TopicContract {

    // UI
    interface TopicView extends MessageListener {
        /**
         * These are the callbacks the model calls when a request finishes. They carry the response
         * data or a message.
         */
        void showTopic(TopicResponseDTO responseDTO);

        void showComments(TopicCommentListResponseDTO responseDTO);

        void onDeleteSuccess();

        void onCollectSuccess();

        void onReportSuccess();
    }

    interface TopicCommentView extends MvpContract.View2 {

        void showTopic(TopicResponseDTO responseDTO);

        /**
         * The boolean passed here receives the response's has-next-page flag.
         */
        void showComments(List<TopicCommentBean> commentList,boolean isFooterView);

        void showLoading(boolean b);

        void appendComments(List<TopicCommentBean> commentList,boolean isFooterView);

        void showEmpty();
    }


    // 控制者
    interface TopicPresenter {
        void loadTopic(String topicId, String eventCode);

        /**
         * Type is the paging mode string that the presenter checks, either a refresh or a load of
         * the next page.
         */
        void loadComments(String type,String topicId, String orderField);

        void deleteTopic(String topicId);

        void collectTopic(String topicId);

        void reportTopic(String topicId);
    }

    //模型
    interface TopicModel {
        /**
         * Each request method gets its result back asynchronously through TopicView.
         */
        void requestTopic(TopicRequestDTO requestDTO);

        void requestComments(TopicCommentRequestDTO requestDTO);

        void requestDelete(TopicRequestDTO dto);

        void requestCollect(TopicRequestDTO requestDTO);

        void requestReport(TopicRequestDTO dto);
    }
}
