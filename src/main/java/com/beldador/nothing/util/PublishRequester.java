package com.beldador.nothing.util;

import android.app.Activity;

import com.beldador.nothing.module.model.dto.request.SaveMatchsRequestDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.BaseResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Sends a finished match: a request without an id is released as a new post, one with an id
 * edits that post. A failure, from the server or the network, posts a DataEvent "publish" or
 * "changePublish" carrying the request, and MainActivity offers to send it again.
 */
public class PublishRequester {

    private final Activity activity;

    public PublishRequester(Activity activity) {
        this.activity = activity;
    }

    public void submit(SaveMatchsRequestDTO requestDTO) {
        publish(requestDTO);
    }

    public void publish(final SaveMatchsRequestDTO requestDTO) {
        final boolean isEdit = !StringUtils.isEmpty(requestDTO.getId());
        Observable<BaseResponseDTO<Object>> call = isEdit
                ? HttpUtils.getApiService().editMatch(requestDTO)
                : HttpUtils.getApiService().releaseMatch(requestDTO);
        HttpUtils.request(call, new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSubscribe2(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object result) {
                ToastUtils.showMessage(isEdit ? "修改成功" : "发布成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                EventBus.getDefault().post(new DataEvent(requestDTO, isEdit ? "changePublish" : "publish"));
            }
        });
    }
}
