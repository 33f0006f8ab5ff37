/*
 * Runs each topic request through HttpUtils and sends the outcome to the TopicView passed to the
 * constructor. Every method follows the same pattern. Success goes to one dedicated view method,
 * and failure passes only the message to onMessage. The subscription's disposable goes to
 * view.onSubscribe so the view's owner can keep track of it.
 */
package com.beldador.nothing.version2.topic.topic;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.TopicCommentRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.TopicCommentListResponseDTO;
import com.taltato.common.module.response.TopicResponseDTO;

import io.reactivex.disposables.Disposable;

/**
 * 模型间接实现：
 */
public class TopicModelImpl implements TopicContract.TopicModel {

    /**
     * Set once in the constructor and used by every callback, so it must not be null.
     */
    private TopicContract.TopicView view;

    public TopicModelImpl(TopicContract.TopicView view) {
        this.view = view;
    }

    @Override
    public void requestTopic(TopicRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().getTopic(requestDTO),
                new HttpUtils.ResponseCallback<TopicResponseDTO>() {
                    @Override
                    public void onSuccess(TopicResponseDTO data) {
                        // Passes the whole topic response on unchanged.
                        view.showTopic(data);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Only the message reaches the view, and the error code is dropped.
                        view.onMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Handing over the disposable lets the receiver collect it along with the
                        // other open requests.
                        view.onSubscribe(disposable);
                    }
                });
    }

    @Override
    public void requestComments(TopicCommentRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().getDiscussList(requestDTO),
                new HttpUtils.ResponseCallback<TopicCommentListResponseDTO>() {
                    @Override
                    public void onSuccess(TopicCommentListResponseDTO data) {
                        // Passes the whole page response on. Deciding whether to replace or append
                        // the list is left to the receiver.
                        view.showComments(data);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.onMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onSubscribe(disposable);
                    }
                });
    }

    @Override
    public void requestDelete(TopicRequestDTO dto) {
        // Calls the addTopicAttention endpoint and reports onDeleteSuccess when it succeeds.
        HttpUtils.request(HttpUtils.getApiService().addTopicAttention(dto),
                new HttpUtils.ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        view.onDeleteSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.onMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onSubscribe(disposable);
                    }
                });

    }

    @Override
    public void requestCollect(TopicRequestDTO requestDTO) {
        // Calls the cancelTopicAttention endpoint and reports onCollectSuccess when it succeeds.
        HttpUtils.request(HttpUtils.getApiService().cancelTopicAttention(requestDTO),
                new HttpUtils.ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        view.onCollectSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.onMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onSubscribe(disposable);
                    }
                });
    }

    @Override
    public void requestReport(TopicRequestDTO dto) {
        // Calls the deleteTopic endpoint and reports onReportSuccess when it succeeds.
        HttpUtils.request(HttpUtils.getApiService().deleteTopic(dto),
                new HttpUtils.ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        view.onReportSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        view.onMessage(message);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.onSubscribe(disposable);
                    }
                });
    }
}
