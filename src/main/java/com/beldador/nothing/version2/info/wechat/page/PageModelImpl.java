/*
 * Performs this screen's network calls through HttpUtils and reports every outcome to the
 * PageCallback it was built with. Bind and unbind share the private request helper and differ only
 * in which success callback they fire. The area list comes from getAreaList and is passed on
 * unchanged. Every failure sends only its message to onMessage, and every subscription goes to
 * onSubscribe.
 */
package com.beldador.nothing.version2.info.wechat.page;

import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.BindAccountRequestDTO;

import io.reactivex.disposables.Disposable;

/**
 * 添加微信公众号
 */

public class PageModelImpl implements PageAccountContract.PageModel {
    private PageAccountContract.PageCallback callback;

    public PageModelImpl(PageAccountContract.PageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindAccount(BindAccountRequestDTO requestDTO) {
        request(requestDTO, new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The response body is ignored, and any success counts as bound.
                callback.onBindSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                // The error code is dropped, and only the message reaches the user.
                callback.onMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                callback.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void loadClasses(RequestBaseDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().getAreaList(requestDTO), new HttpUtils.ResponseCallback<GetClassesResponseDTO>() {
            @Override
            public void onSuccess(GetClassesResponseDTO getClassesResponseDTO) {
                callback.onAreasLoaded(getClassesResponseDTO);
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
    public void unbindAccount(BindAccountRequestDTO requestDTO) {
        // Unbind goes through the same updateSocialInfo endpoint as bind. The payload differs: only
        // socialId is set.
        request(requestDTO, new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onUnbindSuccess();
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

    /**
     * Wraps the updateSocialInfo call with the given callback, so bind and unbind send their DTO
     * the same way.
     */
    private void request(BindAccountRequestDTO requestDTO, HttpUtils.ResponseCallback<Object> responseCallback) {
        HttpUtils.request(HttpUtils.getApiService().updateSocialInfo(requestDTO), responseCallback);
    }
}
