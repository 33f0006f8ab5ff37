/*
 * Declares the announcement-list operations that the presenter and model both implement. They
 * fetch a list of announcements and a publish-permission flag, each reporting back through its own
 * nested callback, alongside the inherited SimpleCallback hook.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.list.contract;

import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.response.AnnouncementListResponseDTO;
import com.beldador.nothing.version2.base.SimpleCallback;
import com.taltato.common.module.request.BaseRequestDTO;

public interface AnnouncementListContract extends SimpleCallback {
    interface ListCallback {
        void onSuccess(AnnouncementListResponseDTO dto);
        void onError(String message);
    }

    interface BooleanCallback {
        void onResult(boolean isCanPub);
    }

    void loadAnnouncements(BaseListRequestDTO requestDTO, ListCallback listCallback);

    void loadStatus(BaseRequestDTO requestDTO, BooleanCallback booleanCallback);

}
