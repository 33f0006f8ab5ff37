/*
 * Declares three asynchronous operations: loading an announcement's detail, signing up for it and
 * opening a private chat session, each reporting to its own success and failure callback pair.
 * Implementations also inherit onCallback from SimpleCallback, which the repository and the API
 * provider use to tear down pending work.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model;

import com.beldador.nothing.module.model.dto.request.AnnouncementDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.ObtainSessionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.module.model.dto.response.ApplyAnnouncementResponseDTO;
import com.beldador.nothing.version2.base.SimpleCallback;
import com.taltato.common.module.bean.ChatDetailBean;

public interface AnnouncementCallbacks extends SimpleCallback {

    void loadDetail(AnnouncementDetailRequestDTO detailRequestDTO, DetailCallback2 callback);

    void applyAnnouncement(AnnouncementDetailRequestDTO detailRequestDTO, ApplyCallback callback);

    void obtainSession(ObtainSessionRequestDTO requestDTO, ChatCallback callback);

    /**
     * Detail failures carry only a message; apply and session failures also pass the server code,
     * message first.
     */
    interface DetailCallback2 {
        void onDetailLoaded(AnnouncementDetailResponseDTO t);

        void onDetailFailed(String msg);
    }

    interface ApplyCallback {
        void onApplied(ApplyAnnouncementResponseDTO t);

        void onApplyFailed(String msg, String code);
    }

    interface ChatCallback {

        void onSessionLoaded(ChatDetailBean t);

        void onSessionFailed(String msg, String code);
    }
}
