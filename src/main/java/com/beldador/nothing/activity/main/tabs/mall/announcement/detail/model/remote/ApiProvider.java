/*
 * Issues the announcement-detail HTTP requests through HttpUtils and relays each result to the
 * caller's callback. Each request registers its RxJava Disposable with the inherited
 * DisposableManager when it subscribes. onCallback can therefore cancel all in-flight requests at
 * once before it discards the singleton.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model.remote;

import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model.AnnouncementCallbacks;
import com.beldador.nothing.module.model.dto.request.AnnouncementDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.ObtainSessionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.module.model.dto.response.ApplyAnnouncementResponseDTO;
import com.beldador.nothing.version2.base.DisposableManager;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.bean.ChatDetailBean;

import io.reactivex.disposables.Disposable;

public class ApiProvider extends DisposableManager implements AnnouncementCallbacks {
    private static ApiProvider instance;

    public static ApiProvider getInstance() {
        if (instance == null) {
            instance = new ApiProvider();
        }
        return instance;
    }

    @Override
    public void loadDetail(AnnouncementDetailRequestDTO detailRequestDTO, DetailCallback2 callback) {
        // HttpUtils.request runs the service call and reports back through this ResponseCallback.
        HttpUtils.request(HttpUtils.getApiService().getAnnouncementDetail(detailRequestDTO),
                new HttpUtils.ResponseCallback<AnnouncementDetailResponseDTO>() {
            @Override
            public void onSuccess(AnnouncementDetailResponseDTO data) {
                callback.onDetailLoaded(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the message reaches the detail callback; the error code from onFailure is
                // dropped.
                callback.onDetailFailed(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription here lets onCallback cancel a request that is still
                // in flight when the screen goes away.
                addDisposable(d);
            }
        });
    }

    @Override
    public void applyAnnouncement(AnnouncementDetailRequestDTO detailRequestDTO, ApplyCallback callback) {
        HttpUtils.request(HttpUtils.getApiService().signUpAnnouncement(detailRequestDTO),
                new HttpUtils.ResponseCallback<ApplyAnnouncementResponseDTO>() {
            @Override
            public void onSuccess(ApplyAnnouncementResponseDTO data) {
                callback.onApplied(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // HttpUtils reports the code first and then the message, while ApplyCallback takes
                // the message first and then the code, so the two are swapped here.
                callback.onApplyFailed(msg, code);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void obtainSession(ObtainSessionRequestDTO requestDTO, ChatCallback callback) {
        HttpUtils.request(HttpUtils.getApiService().getPrivateSession(requestDTO),
                new HttpUtils.ResponseCallback<ChatDetailBean>() {
            @Override
            public void onSuccess(ChatDetailBean data) {
                callback.onSessionLoaded(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The same swap as for sign-up applies: the message is passed first and the code
                // second.
                callback.onSessionFailed(msg,code);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void onCallback() {
        // Cancels every request registered through addDisposable, then clears the singleton so
        // getInstance creates a new provider.
        clearDisposables();
        instance = null;
    }
}
