/*
 * Sends the card screen's network requests through HttpUtils and turns each result into a
 * FashionMatchCallback call on the presenter. Every request passes its Disposable to
 * presenter.onSubscribe. Failures of list, praise and feedback requests go to onMessage. Follow
 * and unfollow have their own error callbacks, and notice failures are toasted directly. Praise
 * and feedback share the private request helper.
 */
package com.beldador.nothing.activity.main.tabs.match.list;

import android.util.Log;

import com.beldador.nothing.module.model.dto.request.AttentionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AddAttentionResultResponse;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.FashionBloggerOperateRequestDTO;
import com.taltato.common.module.request.FashionBloggerRequestDTO;
import com.taltato.common.module.request.OperateNoticeRequestDTO;
import com.taltato.common.module.response.FashionBloggerResponseDTO;
import com.taltato.common.util.ToastUtils;

public class FashionMatchCardModel implements FashionMatchContract.FashionMatchModel {

    private static final String TAG = "FashionMatchCardModel";

    /**
     * Receives every result. The presenter creates this model in initModel and passes itself here.
     */
    private FashionMatchContract.FashionMatchCallback presenter;

    public FashionMatchCardModel(FashionMatchContract.FashionMatchCallback presenter) {
        this.presenter = presenter;
    }


    @Override
    public void loadList(FashionBloggerRequestDTO requestDTO) {
        // The request DTO carries topN and the excluded item ids that the presenter builds.
        HttpUtils.request(HttpUtils.getApiService().findGuessLikeMatchList(requestDTO), new HttpUtils.ResponseCallback<FashionBloggerResponseDTO>() {
            @Override
            public void onSuccess(FashionBloggerResponseDTO fashionBloggerResponseDTO) {
                // The response is passed on without checks; the presenter handles a null body.
                presenter.onListLoaded(fashionBloggerResponseDTO);
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }


    @Override
    public void praise(FashionBloggerOperateRequestDTO requestDTO) {
        // praise and feedback hit the same feedbackGuessLikeMatch endpoint through request(). Only
        // the DTO's actionType, set by the presenter, tells them apart.
        request(requestDTO, new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Success reports onOperateSuccess, which the presenter forwards to the view's
                // onOperateSuccess.
                presenter.onOperateSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }


    @Override
    public void feedback(FashionBloggerOperateRequestDTO requestDTO) {
        request(requestDTO, new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Unlike praise, success here reports onFeedbackSuccess, which is how the view
                // tells the two actions apart.
                presenter.onFeedbackSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                presenter.onMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void follow(AttentionRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().addAttention(requestDTO), new HttpUtils.ResponseCallback<AddAttentionResultResponse>() {
            @Override
            public void onSuccess(AddAttentionResultResponse result) {
                // The result body is not read; success alone lets the view expand the first card.
                presenter.onFollowSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                // Routed to onFollowError rather than onMessage, so the view can collapse the card
                // as well as show the message.
                presenter.onFollowError(message);
            }
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void operateNotice(OperateNoticeRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().closeTopMessage(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            // Success does nothing here; this model does not update the notice bar.
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String code, String message) {
                // The error is toasted here without passing through the presenter, so the loading
                // dialog is left untouched.
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void unfollow(AttentionRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().cancelAttention(requestDTO), new HttpUtils.ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "requestSuccess: 取消关注成功");
                presenter.onUnfollowSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                // Unfollow failures go to onUnfollowError, so the view can restore the followed
                // state.
                presenter.onUnfollowError(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                presenter.onSubscribe(disposable);
            }
        });
    }

    /**
     * The caller's callback decides which presenter method the shared endpoint's result reaches.
     */
    private void request(FashionBloggerOperateRequestDTO requestDTO, HttpUtils.ResponseCallback<Object> callback) {
        HttpUtils.request(HttpUtils.getApiService().feedbackGuessLikeMatch(requestDTO), callback);
    }



}
