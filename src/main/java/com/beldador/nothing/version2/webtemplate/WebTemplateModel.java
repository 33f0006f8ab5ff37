/*
 * Sends the template-list and set-domain calls through HttpUtils and reports each outcome to the
 * callback given at construction. Success delivers the response DTO, failure delivers a message
 * string, and the subscription's Disposable is passed on as well.
 */
package com.beldador.nothing.version2.webtemplate;

import com.beldador.nothing.module.model.dto.request.SetDomainRequestDTO;
import com.beldador.nothing.module.model.dto.request.TemplateRequestDTO;
import com.beldador.nothing.module.model.dto.response.SetDomainResponseDTO;
import com.beldador.nothing.module.model.dto.response.TemplateResponseDTO;
import com.beldador.nothing.version2.http.api.HttpUtils;

public class WebTemplateModel implements WebTemplateContract.Model {

    /**
     * Receives every result. In this package it is the WebTemplatePresenter that built this model.
     */
    private WebTemplateContract.PresenterCallback callback;

    public WebTemplateModel(WebTemplateContract.PresenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestTemplates(TemplateRequestDTO requestDTO) {
        // getAllTemplates builds the call from requestDTO. On failure only the message reaches the
        // callback; the code is dropped.
        HttpUtils.request(HttpUtils.getApiService().getAllTemplates(requestDTO), new HttpUtils.ResponseCallback<TemplateResponseDTO>() {
            @Override
            public void onSuccess(TemplateResponseDTO responseDTO) {
                callback.onTemplateResult(responseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onMessage(msg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }

    @Override
    public void requestSetDomain(SetDomainRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().updateBlogUrl(requestDTO), new HttpUtils.ResponseCallback<SetDomainResponseDTO>() {
            @Override
            public void onSuccess(SetDomainResponseDTO responseDTO) {
                callback.onSetDomainResult(responseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Codes "-1" and "-3" are replaced by fixed messages that differ only in
                // punctuation. Any other code passes the server's own msg on.
                if (code.equals("-1")) {
                    callback.onMessage("该域名已存在，请重新设置");
                } else if (code.equals("-3")) {
                    callback.onMessage("该域名已存在, 请重新设置");
                } else {
                    callback.onMessage(msg);
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                callback.onSubscribe(d);
            }
        });
    }
}
