/*
 * Process-wide singleton that forwards every detail, sign-up and session call unchanged to the
 * ApiProvider it was created with. onCallback tears the provider down and drops the cached
 * instance, so the next getInstance builds a fresh repository around whatever provider is passed
 * then.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model;

import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model.remote.ApiProvider;
import com.beldador.nothing.module.model.dto.request.AnnouncementDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.ObtainSessionRequestDTO;

public class AnnouncementRepository implements AnnouncementCallbacks {
    private ApiProvider remoteModel;
    private static AnnouncementRepository instance;

    private AnnouncementRepository(ApiProvider remoteModel) {
        this.remoteModel = remoteModel;
    }

    /**
     * Creates the instance lazily on the first call; while it exists, the argument of later calls
     * is ignored and the original provider is kept.
     */
    public static AnnouncementRepository getInstance(ApiProvider remoteModel) {
        if (instance == null) {
            instance = new AnnouncementRepository(remoteModel);
        }
        return instance;
    }

    @Override
    public void loadDetail(AnnouncementDetailRequestDTO detailRequestDTO, DetailCallback2 callback) {
        remoteModel.loadDetail(detailRequestDTO, callback);
    }

    @Override
    public void applyAnnouncement(AnnouncementDetailRequestDTO detailRequestDTO, ApplyCallback callback) {
        remoteModel.applyAnnouncement(detailRequestDTO, callback);
    }

    @Override
    public void obtainSession(ObtainSessionRequestDTO requestDTO, ChatCallback callback) {
        remoteModel.obtainSession(requestDTO, callback);
    }

    @Override
    public void onCallback() {
        remoteModel.onCallback();
        instance = null;
    }
}
