/*
 * Loads the feed with findIndexList through HttpUtils and passes the outcome to a NewDataView. The
 * view gets the parsed response on success, only the message text on failure, and the request's
 * Disposable on subscribe.
 */
package com.beldador.nothing.version2.common.attention;

import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.AttentionRequestDTO;
import com.taltato.common.module.response.AttentionResponseNewDTO;

import io.reactivex.disposables.Disposable;

public class AttentionPresenter implements AttentionContract.Presenter {

    private AttentionContract.NewDataView view;

    public AttentionPresenter(AttentionContract.NewDataView view) {
        this.view = view;
    }

    @Override
    public void loadAttention(AttentionRequestDTO dto) {
        HttpUtils.request(HttpUtils.getApiService().findIndexList(dto), new HttpUtils.ResponseCallback<AttentionResponseNewDTO>() {

            @Override
            public void onSuccess(AttentionResponseNewDTO dto) {
                view.showData(dto);
            }

            @Override
            public void onFailure(String code, String message) {
                view.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable d) {
                view.onSubscribe(d);
            }
        });
    }
}
