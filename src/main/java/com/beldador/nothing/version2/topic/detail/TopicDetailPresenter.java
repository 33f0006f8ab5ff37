/*
 * Turns view actions into request DTOs for a TopicDataRepository and passes the repository's
 * results back to the view. Calls flow from the view into a presenter method and then into model.
 * The model answers through the callback methods of this same object, because initModel hands it
 * this presenter. model stays null until initModel runs, so every load and action method relies on
 * it having been called first. Subscriptions reported through onSubscribe go to the base
 * presenter's addDisposable.
 */
package com.beldador.nothing.version2.topic.detail;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.TopicDetailCommentRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.RequestDiscussDetailResponseDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.disposables.Disposable;

/**
 * description 主题详情P
 */

public class TopicDetailPresenter extends BasePresenter<TopicDetailContract.TopicDetailView> implements TopicDetailContract.TopicActionCallback,
        TopicDetailContract.TopicDetailCallback {

    /**
     * Created in initModel; every request below goes through it.
     */
    private TopicDetailContract.TopicDataSource model;

    protected TopicDetailPresenter(TopicDetailContract.TopicDetailView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The repository gets this presenter as its callback target, which is how the onXxxLoaded
        // and onXxxSuccess methods below are reached.
        model = new TopicDataRepository(this);
    }

    @Override
    public void onMessage(String message) {
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable d) {
        addDisposable(d);
    }

    @Override
    public void loadDetail(String id, String eventCode) {
        view.hideLoading();
        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(id);
        // The "-discuss" suffix is added only for a non-empty code, e.g. "home" becomes
        // "home-discuss"; a null or empty code leaves the event code unset.
        if (!StringUtils.isEmpty(eventCode)) {
            requestDTO.setEventCode(new StringBuilder(eventCode).append("-").append("discuss").toString());
        }
        model.loadTopicDetail(requestDTO);
    }

    @Override
    public void loadComments(String discId) {
        view.hideLoading();
        TopicDetailCommentRequestDTO topicDetailCommentRequestDTO = new TopicDetailCommentRequestDTO();
        topicDetailCommentRequestDTO.setDiscId(discId);
        // Comment pages are fixed at 10 items, the same size CommentListAdapter uses to decide
        // when to add its bottom row at position 11.
        topicDetailCommentRequestDTO.setLimit(10);
        model.loadComments(topicDetailCommentRequestDTO);
    }

    @Override
    public void sendComment(String content, PictureInfo pictureInfo, String discId, String replyId, String eventCode) {
        // Starting from an empty url lets a null pictureInfo count as "no picture" in the check
        // below.
        String url = "";
        if (pictureInfo != null) {
            url = pictureInfo.getUrl();
        }
        // Sending is refused only when both the text and the picture url are empty, so a picture
        // alone or text alone is accepted.
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(url)) {
            view.showMessage("评论内容不能为空!");
            return;
        }
        TopicDetailCommentRequestDTO commentRequestDTO = new TopicDetailCommentRequestDTO();
        commentRequestDTO.setContent(content);
        commentRequestDTO.setDiscId(discId);
        commentRequestDTO.setReplyId(replyId);
        // Unlike loadDetail, the suffix is appended without an emptiness check, e.g. "home"
        // becomes "home-comment".
        commentRequestDTO.setEventCode(new StringBuilder(eventCode).append("-").append("comment").toString());
        // Type 1 is a top-level comment and type 2 a reply; the comment adapters draw type 2 with
        // a reply prefix.
        commentRequestDTO.setType(StringUtils.isEmpty(replyId) ? 1 : 2);
        // Picture url and size are sent only together, and only when a url exists.
        if (pictureInfo != null && !StringUtils.isEmpty(url)) {
            commentRequestDTO.setPicUrl(url);
            commentRequestDTO.setPicWidth(pictureInfo.getWidth());
            commentRequestDTO.setPicHeight(pictureInfo.getHeight());
        }
        model.sendComment(commentRequestDTO);
    }

    @Override
    public void deleteComment(String id) {
        view.hideLoading();
        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(id);
        // A comment deletion goes through the data source's favorTopic; onFavorSuccess is the
        // callback whose message reports a deleted comment.
        model.favorTopic(requestDTO);
    }

    @Override
    public void praise(String id, String eventCode) {
        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(id);
        // Adds the "-praise" suffix, e.g. "home" becomes "home-praise".
        requestDTO.setEventCode(new StringBuilder(eventCode).append("-").append("praise").toString());
        model.likeTopic(requestDTO);
    }

    @Override
    public void cancelPraise(String uid) {
        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(uid);
        // Cancelling sends only the id, with no event code.
        model.unlikeTopic(requestDTO);
    }

    @Override
    public void loadRecommends(String uid) {
        TopicRequestDTO user = new TopicRequestDTO();
        user.setId(uid);
        model.loadRecommend(user);
    }

    @Override
    public void deleteDiscuss(String id) {
        view.hideLoading();
        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(id);
        // Deleting the discussion itself goes through unfavorTopic, and onUnfavorSuccess handles
        // its result.
        model.unfavorTopic(requestDTO);
    }

    @Override
    public void onTopicDetailLoaded(RequestDiscussDetailResponseDTO detail) {
        view.showLoading();
        view.showTopicDetail(detail);
    }

    @Override
    public void onCommentsLoaded(DiscussDetailCommentResponseDTO commentResponseDTO) {
        view.showLoading();
        // The page list and the server's total size are passed separately, so the shown total can
        // exceed the page of 10.
        view.showCommentList(commentResponseDTO.getList(), commentResponseDTO.getTotalSize());
    }

    @Override
    public void onCommentSent() {
        view.showLoading();
        view.showMessage("评论成功!");
        // A sent comment produces a message and then showProgress on the view.
        view.showProgress();
    }

    @Override
    public void onFavorSuccess() {
        view.showLoading();
        view.showMessage("评论删除成功!");
        view.showProgress();
    }

    @Override
    public void onLikeSuccess() {
        // Like and unlike results toggle the view's empty state and carry no data.
        view.showEmptyState();
    }

    @Override
    public void onUnlikeSuccess() {
        view.hideEmptyState();
    }

    @Override
    public void onUnfavorSuccess() {
        view.showLoading();
        view.hideProgress();
    }

    @Override
    public void onRecommendLoaded(DiscussRecommendResponseDTO responseDTO) {
        view.showLoading();
        view.showRecommendList(responseDTO.getList());
    }
}
