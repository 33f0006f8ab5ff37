/*
 * Drives the topic screen. User actions build request DTOs and go to a TopicModelImpl, and its
 * callbacks come back here because this presenter also implements TopicView. It keeps the comment
 * paging state and uses it when a page arrives to either replace or extend the list. model is
 * assigned only in initModel, so that must run before any load or action method.
 */
package com.beldador.nothing.version2.topic.topic;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.TopicCommentRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.TopicCommentListResponseDTO;
import com.taltato.common.module.response.TopicResponseDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.disposables.Disposable;

public class TopicPresenterImpl extends BasePresenter<TopicContract.TopicCommentView> implements TopicContract.TopicPresenter, TopicContract.TopicView {

    /**
     * Row offset sent with the next comment request. It is reset on refresh and moved forward by
     * each page's size.
     */
    private int startRow;
    private TopicContract.TopicModel model;
    /**
     * Type of the latest loadComments call, read in showComments. Overlapping requests share this
     * one value.
     */
    private String eventType;

    protected TopicPresenterImpl(TopicContract.TopicCommentView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new TopicModelImpl(this);
    }

    @Override
    public void loadTopic(String topicId, String eventCode) {
        view.hideLoading();
        TopicRequestDTO requestDTO = new TopicRequestDTO();
        requestDTO.setId(topicId);
        if (!StringUtils.isEmpty(eventCode)) {
            // For example, the event code "home" is sent as "home-topic". An empty code sends
            // none.
            requestDTO.setEventCode(eventCode + "-" + "topic");
        }
        model.requestTopic(requestDTO);
    }

    @Override
    public void loadComments(String type, String topicId, String orderField) {
        eventType = type;
        TopicCommentRequestDTO requestDTO = new TopicCommentRequestDTO();
        // A refresh resets the offset to 0, and any other type keeps the current offset. type must
        // not be null.
        if (type.equals("REFRESH_TYPE")) {
            startRow = 0;
            view.hideLoading();
        }
        requestDTO.setStartRow(startRow);
        requestDTO.setTopicId(topicId);
        requestDTO.setOrderField(orderField);
        model.requestComments(requestDTO);
    }

    @Override
    public void deleteTopic(String topicId) {
        TopicRequestDTO dto = new TopicRequestDTO();
        dto.setId(topicId);
        model.requestDelete(dto);
    }

    @Override
    public void collectTopic(String topicId) {
        TopicRequestDTO dto = new TopicRequestDTO();
        dto.setId(topicId);
        model.requestCollect(dto);
    }

    @Override
    public void reportTopic(String topicId) {
        view.hideLoading();
        TopicRequestDTO dto = new TopicRequestDTO();
        dto.setId(topicId);
        model.requestReport(dto);
    }


    @Override
    public void onMessage(String message) {
        // Every result path calls showLoading before passing data or a message on, which matches
        // the hideLoading calls made when some requests start.
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void showTopic(TopicResponseDTO responseDTO) {
        view.showLoading();
        view.showTopic(responseDTO);
    }

    @Override
    public void showComments(TopicCommentListResponseDTO responseDTO) {
        view.showLoading();
        // With a page size of 10, a refresh sets startRow to 10, and each LOADING_TYPE page then
        // adds 10, giving 20, 30 and so on. Any other type shows nothing.
        switch (eventType) {
            case "REFRESH_TYPE":
                startRow = responseDTO.getPageSize();
                view.showComments(responseDTO.getList(), responseDTO.isHasNextPage());
                break;
            case "LOADING_TYPE":
                startRow += responseDTO.getPageSize();
                view.appendComments(responseDTO.getList(), responseDTO.isHasNextPage());
                break;
        }
    }

    @Override
    public void onDeleteSuccess() {
        // Delete success passes true to the view's boolean showLoading.
        view.showLoading(true);
    }

    @Override
    public void onCollectSuccess() {
        // Collect success passes false to the same view method.
        view.showLoading(false);
    }

    @Override
    public void onReportSuccess() {
        view.showLoading();
        // After a report succeeds the view is switched to its empty state.
        view.showEmpty();
    }

}
