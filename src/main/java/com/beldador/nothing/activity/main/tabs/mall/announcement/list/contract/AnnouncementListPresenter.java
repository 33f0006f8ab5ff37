/*
 * Keeps one shared presenter that forwards both loads straight to the model it was built with, and
 * clears that shared slot when onCallback tears down the model.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.list.contract;

import com.beldador.nothing.activity.main.tabs.mall.announcement.list.contract.model.AnnouncementListModel;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.taltato.common.module.request.BaseRequestDTO;

public class AnnouncementListPresenter implements AnnouncementListContract {

    private AnnouncementListModel model;
    private static AnnouncementListPresenter instance;

    public AnnouncementListPresenter(AnnouncementListModel model) {
        this.model = model;
    }

    /**
     * Lazily creates the shared presenter; once one exists, the model argument is ignored until
     * onCallback clears the slot.
     */
    public static AnnouncementListPresenter getInstance(AnnouncementListModel model) {
        if (instance == null) {
            instance = new AnnouncementListPresenter(model);
        }
        return instance;
    }

    @Override
    public void loadAnnouncements(BaseListRequestDTO requestDTO, ListCallback listCallback) {
        model.loadAnnouncements(requestDTO, listCallback);
    }

    @Override
    public void loadStatus(BaseRequestDTO requestDTO, BooleanCallback booleanCallback) {
        model.loadStatus(requestDTO, booleanCallback);
    }

    @Override
    public void onCallback() {
        model.onCallback();
        // Nulling the slot lets the next getInstance build a fresh presenter around a new model.
        instance = null;
    }
}
