/*
 * Groups the interfaces for the discussion-detail screen: a view contract, an asynchronous data
 * source, the callback that data source reports to, and an id-based action set.
 * TopicDataRepository implements TopicDataSource, and each of its request methods is matched by
 * one completion method in TopicDetailCallback. Any failure arrives through the onMessage method
 * inherited from MessageListener.
 */
package com.beldador.nothing.version2.topic.detail;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.TopicDetailCommentRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.RequestDiscussDetailResponseDTO;

import java.util.List;

public interface TopicDetailContract {

    /**
     * showCommentList receives the row offset along with the list, so the view can tell a first
     * page at offset 0 from later pages.
     */
    interface TopicDetailView extends MvpContract.View2 {
        /**
         * 显示话题详情数据
         * */
        void showTopicDetail(RequestDiscussDetailResponseDTO topic);

        /**
         * 显示评论列表
         * */
        void showCommentList(List<DiscussDetailCommentResponseDTO.DiscussDetailComment> commentList, int startRow);

        /**
         * 显示推荐列表
         * */
        void showRecommendList(List<DiscussRecommendResponseDTO.DiscussRecommend> recommendList);


        /**
         * 显示空白页
         * */
        void showEmptyState();

        /**
         * 取消空白页
         * */
        void hideEmptyState();

        /**
         * 显示进度圈
         * */
        void showProgress();

        /**
         * 隐藏进度圈
         * */
        void hideProgress();
    }

    /**
     * Every method returns void, and results come back later through the TopicDetailCallback given
     * to the implementation. Callers must not expect data when the call returns.
     */
    interface TopicDataSource {
        /**
         * 加载图文信息
         * */
        void loadTopicDetail(TopicRequestDTO dto);

        /**
         * 加载图文评论
         * */
        void loadComments(TopicDetailCommentRequestDTO dto);

        /**
         * 发表评论
         * */
        void sendComment(TopicDetailCommentRequestDTO dto);

        /**
         * 喜欢话题
         * */
        void likeTopic(TopicRequestDTO dto);

        /**
         * 取消喜欢
         * */
        void unlikeTopic(TopicRequestDTO dto);

        /**
         * 收藏话题
         * */
        void favorTopic(TopicRequestDTO dto);

        /**
         * 取消收藏
         * */
        void unfavorTopic(TopicRequestDTO dto);

        /**
         * 加载推荐的图文
         * */
        void loadRecommend(TopicRequestDTO dto);
    }

    /**
     * Action methods such as onCommentSent or onLikeSuccess carry no data, so a view that needs
     * fresh state must reload it.
     */
    interface TopicDetailCallback extends MessageListener {
        void onTopicDetailLoaded(RequestDiscussDetailResponseDTO dto);

        void onCommentsLoaded(DiscussDetailCommentResponseDTO dto);

        void onCommentSent();

        void onRecommendLoaded(DiscussRecommendResponseDTO dto);

        void onLikeSuccess();

        void onUnlikeSuccess();

        void onFavorSuccess();

        void onUnfavorSuccess();
    }

    /**
     * Takes plain ids and optional event codes rather than request DTOs, so its implementer builds
     * the DTOs that TopicDataSource expects.
     */
    interface TopicActionCallback {
        /**
         * 加载评论
         * */
        void loadComments(String id);

        /**
         * 取消点赞
         * */
        void cancelPraise(String id);

        /**
         * 加载推荐的图文
         * */
        void loadRecommends(String id);

        /**
         * 删除帖子
         * */
        void deleteDiscuss(String id);

        /**
         * 加载图文信息
         * */
        void loadDetail(String id, String eventCode);

        /**
         * 发表评论
         * */
        void sendComment(String content, PictureInfo pictureInfo, String discId, String replyId, String eventCode);

        /**
         * 删除评论
         * */
        void deleteComment(String id);

        /**
         * 点赞
         * */
        void praise(String id, String eventCode);
    }
}
