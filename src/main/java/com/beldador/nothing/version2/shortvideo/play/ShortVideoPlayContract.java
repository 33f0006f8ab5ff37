/*
 * Declares the MVP contract for the short-video play screen. PlayPresenter takes the screen's
 * actions, PlayModel runs the matching requests, PlayView receives the model's results, and
 * PlayDetailView shows them. Data flows from presenter to model, back through PlayView, and out to
 * PlayDetailView.
 */
package com.beldador.nothing.version2.shortvideo.play;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.ShortVideoCommentRequestDTO;
import com.taltato.common.module.request.ShortVideoDetailRequestDTO;
import com.taltato.common.module.request.VideoPraiseRequestDTO;
import com.taltato.common.module.response.ShortVideoDetailResponseDTO;

public interface ShortVideoPlayContract {

    /********************************** 含View的契约 **********************************/

    interface PlayDetailView extends MvpContract.View2 {

        // 展示视频详情
        void showVideoDetail(ShortVideoDetailResponseDTO dto);

        // 展示点赞成功
        void showPraiseSuccess();

        // 展示评论成功
        void showCommentSuccess();
    }

    /********************************** 无View的契约 **********************************/

    interface PlayModel {

        //加载
        void loadDetail(ShortVideoDetailRequestDTO dto);

        //点赞
        void praise(VideoPraiseRequestDTO dto);

        //评论
        void sendComment(ShortVideoCommentRequestDTO dto);
    }

    /**
     * Declares only the success callbacks; failures and subscriptions come through the onMessage
     * and onSubscribe methods inherited from MessageListener.
     */
    interface PlayView extends MessageListener {

        /**
         * 加载成功
         */
        void onDetailSuccess(ShortVideoDetailResponseDTO dto);

        //点赞成功
        void onPraiseSuccess();

        //评论成功
        void onCommentSuccess();
    }

    interface PlayPresenter {

        void loadDetail(String id);

        /**
         * In PlayPresenterImpl, isNeedPraise true becomes flag -1 in the request and false becomes
         * 1.
         */
        void praise(String bizId, boolean isNeedPraise);

        /**
         * An empty content or an empty videoId stops the call before any request is sent.
         */
        void addComment(String content, String videoId);
    }
}
