/*
 * Wraps each TopicDataSource operation in one network request made through HttpUtils.request and
 * reports the outcome to the single TopicDetailCallback given to the constructor. Each method
 * builds an anonymous ResponseCallback that sends three things back: a successful body to one
 * matching callback method, a failure to callback.onMessage with only the message text, and the
 * Disposable to callback.onSubscribe. The repository keeps no other state and caches nothing, so
 * calls can come in any order. Results arrive later, whenever the request completes, not before
 * the method returns.
 */
package com.beldador.nothing.version2.topic.detail;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.TopicDetailCommentRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.module.response.DiscussRecommendResponseDTO;
import com.taltato.common.module.response.RequestDiscussDetailResponseDTO;

import io.reactivex.disposables.Disposable;

public class TopicDataRepository implements TopicDetailContract.TopicDataSource {

    /**
     * Shared by every request this repository starts. It is not null-checked, so a null callback
     * throws NullPointerException as soon as any response, failure or subscription comes back.
     */
    private TopicDetailContract.TopicDetailCallback callback;

    public TopicDataRepository(TopicDetailContract.TopicDetailCallback callback) {
        this.callback = callback;

    }

    @Override
    public void loadTopicDetail(TopicRequestDTO dto) {
        // The parsed detail body is passed on unchanged to onTopicDetailLoaded. There is no
        // mapping or caching here.
        HttpUtils.request(HttpUtils.getApiService().getDiscussDetail(dto), new HttpUtils.ResponseCallback<RequestDiscussDetailResponseDTO>() {
            @Override
            public void onSuccess(RequestDiscussDetailResponseDTO dto) {
                callback.onTopicDetailLoaded(dto);
            }

            @Override
            public void onFailure(String code, String message) {
                // The error code is dropped. Only the message text reaches onMessage, so the
                // callback cannot tell one kind of failure from another.
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The repository keeps no reference to the Disposable. Handing it to the callback
                // is the only way the owner can cancel this request while it is still running.
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void loadComments(TopicDetailCommentRequestDTO dto) {
        // The whole comment-page body goes to onCommentsLoaded. Paging values such as startRow
        // live in the request DTO the caller built, not here.
        HttpUtils.request(HttpUtils.getApiService().getDiscussCommentList(dto), new HttpUtils.ResponseCallback<DiscussDetailCommentResponseDTO>() {
            @Override
            public void onSuccess(DiscussDetailCommentResponseDTO dto) {
                callback.onCommentsLoaded(dto);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void sendComment(TopicDetailCommentRequestDTO dto) {
        // The response body is typed Object and ignored. Success is signalled by onCommentSent
        // with no data, so a caller that wants the new comment has to reload the list.
        HttpUtils.request(HttpUtils.getApiService().addDiscussComment(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onCommentSent();
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void likeTopic(TopicRequestDTO dto) {
        // likeTopic and unlikeTopic take the same TopicRequestDTO and differ only in the API
        // method and in which no-data success method they call.
        HttpUtils.request(HttpUtils.getApiService().addDiscussPraise(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onLikeSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void unlikeTopic(TopicRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().cancelDiscussPraise(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onUnlikeSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void favorTopic(TopicRequestDTO dto) {
        // Follows the same relay pattern as the other no-payload actions: the body is ignored and
        // success becomes onFavorSuccess.
        HttpUtils.request(HttpUtils.getApiService().deleteDiscussComment(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onFavorSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void unfavorTopic(TopicRequestDTO dto) {
        // As in favorTopic, the Object body is discarded and only onUnfavorSuccess is signalled.
        HttpUtils.request(HttpUtils.getApiService().deleteDiscussion(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onUnfavorSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void loadRecommend(TopicRequestDTO dto) {
        // The recommendation body is passed whole to onRecommendLoaded. Any use of its list is
        // left to the callback.
        HttpUtils.request(HttpUtils.getApiService().getRecommendTopicList(dto), new HttpUtils.ResponseCallback<DiscussRecommendResponseDTO>() {
            @Override
            public void onSuccess(DiscussRecommendResponseDTO dto) {
                callback.onRecommendLoaded(dto);
            }

            @Override
            public void onFailure(String code, String message) {
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }
}
