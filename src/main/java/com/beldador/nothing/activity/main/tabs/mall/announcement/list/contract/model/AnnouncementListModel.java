/*
 * Sends the announcement-list and publish-status requests through HttpUtils and relays each
 * outcome to the caller's callback. Every subscription is registered with the inherited disposable
 * tracking, so onCallback can clear in-flight requests and drop the shared singleton in one step.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.list.contract.model;

import com.beldador.nothing.activity.main.tabs.mall.announcement.list.contract.AnnouncementListContract;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.response.AnnouncementListResponseDTO;
import com.beldador.nothing.version2.base.DisposableManager;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.taltato.common.module.request.BaseRequestDTO;

public class AnnouncementListModel extends DisposableManager implements AnnouncementListContract {
    private static AnnouncementListModel instance;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Private, so callers obtain the shared model through getInstance.
     */
    private AnnouncementListModel() {
        super();
    }

    public static AnnouncementListModel getInstance() {
        if (instance == null) {
            instance = new AnnouncementListModel();
        }
        return instance;
    }

    @Override
    public void loadAnnouncements(BaseListRequestDTO requestDTO, final ListCallback listCallback) {
        HttpUtils.request(HttpUtils.getApiService().listAnnouncements(requestDTO),
                new HttpUtils.ResponseCallback<AnnouncementListResponseDTO>() {
            @Override
            public void onSuccess(AnnouncementListResponseDTO responseDTO) {
                listCallback.onSuccess(responseDTO);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the message reaches the caller; the failure code is discarded.
                listCallback.onError(msg);
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // Registering the subscription here is what lets onCallback clear it later.
                addDisposable(d);
            }
        });
    }

    @Override
    public void loadStatus(BaseRequestDTO requestDTO, final BooleanCallback booleanCallback) {
        HttpUtils.request(HttpUtils.getApiService().isZtcUser(requestDTO),
                new HttpUtils.ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isCanPublish) {
                // Relays the server's flag as the publish-permission result.
                booleanCallback.onResult(isCanPublish);
            }

            // On failure the boolean callback is never invoked, so the caller gets no result for
            // this request.
            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }
        });
    }


    @Override
    public void onCallback() {
        // Clears the tracked subscriptions before dropping the singleton, so the next getInstance
        // starts with a new model.
        clearDisposables();
        instance = null;
    }
}
