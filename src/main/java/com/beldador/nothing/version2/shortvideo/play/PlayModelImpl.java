/*
 * Sends the three short-video network requests (detail, praise, comment) through HttpUtils.request
 * and passes each result to the PlayView given to the constructor. Each method builds its own
 * anonymous ResponseCallback. On success it calls the matching on...Success method on the view. On
 * failure it passes only the message to onMessage. On subscribe it hands the Disposable to
 * view.onSubscribe. Apart from the view reference, no state is kept, and results come back through
 * these callbacks rather than as return values.
 */
package com.beldador.nothing.version2.shortvideo.play;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.ShortVideoCommentRequestDTO;
import com.taltato.common.module.request.ShortVideoDetailRequestDTO;
import com.taltato.common.module.request.VideoPraiseRequestDTO;
import com.taltato.common.module.response.ShortVideoDetailResponseDTO;

/**
 * 短视频播放Model层实现类
 */
public class PlayModelImpl implements ShortVideoPlayContract.PlayModel {

    /**
     * Receives the outcome of every request; it is set once in the constructor and never
     * reassigned.
     */
    private ShortVideoPlayContract.PlayView view;

    public PlayModelImpl(ShortVideoPlayContract.PlayView view) {
        this.view = view;
    }

    @Override
    public void loadDetail(ShortVideoDetailRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().getShortVideoDetail(dto), new HttpUtils.ResponseCallback<ShortVideoDetailResponseDTO>() {
            @Override
            public void onSuccess(ShortVideoDetailResponseDTO dto) {
                view.onDetailSuccess(dto);
            }

            // The error code is dropped here, so the view only ever sees the message text.
            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            // Passing the Disposable on lets the listener keep hold of the running request.
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });

    }

    @Override
    public void praise(VideoPraiseRequestDTO dto) {
        // The praise response carries nothing the view uses, so it is typed as Object and success
        // forwards no data.
        HttpUtils.request(HttpUtils.getApiService().praiseVideo(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.onPraiseSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void sendComment(ShortVideoCommentRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().addVideoComment(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.onCommentSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                view.onSubscribe(disposable);
            }
        });
    }
}
