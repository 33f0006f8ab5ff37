/*
 * Groups the four roles of the comment screen. VideoCommentActivity implements CommentListView,
 * CommentPresenter implements CommentPresenterApi and CommentModelCallback, and CommentModelImpl
 * implements CommentModel. Calls go from view to presenter to model, and results return through
 * the callback.
 */
package com.beldador.nothing.version2.instation.video.comment;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;

import java.util.List;

/**
 * 评论列表接口
 */

public interface VideoCommentContract {

    interface CommentListView extends MvpContract.View2 {

        void showComments(List<VideoCommentResponseDTO.CommentBean> beanList, boolean hasNextPage);

        void appendComments(List<VideoCommentResponseDTO.CommentBean> beanList, boolean hasNextPage);

    }

    interface CommentPresenterApi {

        void submitComment(InstationVideoRequestDTO request);

        void loadComments(InstationVideoRequestDTO request, String requestType);

    }

    /**
     * Besides these two results, onMessage and onSubscribe come from MessageListener, as the
     * presenter's overrides show.
     */
    interface CommentModelCallback extends MessageListener {

        void onCommentsLoaded(VideoCommentResponseDTO responseDTO);

        void onSubmitSuccess();
    }

    interface CommentModel {

        void requestComments(InstationVideoRequestDTO request);

        void submitComment(InstationVideoRequestDTO request);

    }
}
