/*
 * Runs the two comment network calls, loading a page and posting a comment, through
 * HttpUtils.request and reports each outcome to the single callback passed to the constructor. On
 * success the page goes to onCommentsLoaded, or onSubmitSuccess is signalled. On failure only the
 * message goes to onMessage. Each subscription's Disposable is passed to onSubscribe so the caller
 * can keep it.
 */
package com.beldador.nothing.version2.instation.video.comment;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;

import io.reactivex.disposables.Disposable;

/**
 * 评论列表数据请求
 */

public class CommentModelImpl implements VideoCommentContract.CommentModel {


    /**
     * Must be non-null; every response path calls it without a check.
     */
    private VideoCommentContract.CommentModelCallback callback;

    public CommentModelImpl(VideoCommentContract.CommentModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestComments(InstationVideoRequestDTO request) {
        HttpUtils.request(HttpUtils.getApiService().getVideoCommentPage(request), new HttpUtils.ResponseCallback<VideoCommentResponseDTO>() {
            @Override
            public void onSuccess(VideoCommentResponseDTO responseDTO) {
                callback.onCommentsLoaded(responseDTO);
            }

            @Override
            public void onFailure(String code, String message) {
                // The error code is dropped; only the message reaches the callback.
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void submitComment(InstationVideoRequestDTO request) {
        // The String body of a successful post is ignored.
        HttpUtils.request(HttpUtils.getApiService().addVideoCommentItem(request), new HttpUtils.ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSubmitSuccess();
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
