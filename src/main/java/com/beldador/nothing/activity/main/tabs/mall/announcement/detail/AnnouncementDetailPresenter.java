/*
 * Turns the detail screen's requests into repository calls and routes each result back to the
 * view. Each request builds a DTO, shows loading, and hides loading before calling the view. The
 * exception is an application that ends in startChat, which leaves loading up for the chat session
 * request that follows. The repository is a singleton obtained over ApiProvider, and view comes
 * from BasePresenter.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail;

import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model.remote.ApiProvider;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model.AnnouncementCallbacks;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.model.AnnouncementRepository;
import com.beldador.nothing.module.model.dto.request.AnnouncementDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.ObtainSessionRequestDTO;
import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.module.model.dto.response.ApplyAnnouncementResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.bean.ChatDetailBean;

public class AnnouncementDetailPresenter extends BasePresenter<AnnouncementDetailContract.View2> implements AnnouncementDetailContract.Presenter {

    /**
     * Shared repository instance, fetched once per presenter when the presenter is constructed.
     */
    private AnnouncementRepository repository = AnnouncementRepository.getInstance(ApiProvider.getInstance());

    /**
     * Protected, so it is created from this package, as the activity's newPresenter does.
     */
    protected AnnouncementDetailPresenter(AnnouncementDetailContract.View2 view2) {
        super(view2);
    }

    @Override
    public void initModel() {
    }

    @Override
    public void loadDetail(String circularId) {
        AnnouncementDetailRequestDTO requestDTO = new AnnouncementDetailRequestDTO();
        requestDTO.setCircularId(circularId);
        // Loading is shown before the request; both callbacks below hide it again.
        view.showLoading();
        repository.loadDetail(requestDTO, new AnnouncementCallbacks.DetailCallback2() {
            @Override
            public void onDetailLoaded(AnnouncementDetailResponseDTO response) {
                view.hideLoading();
                view.showDetail(response);
            }

            @Override
            public void onDetailFailed(String errorMsg) {
                view.hideLoading();
                view.showMessage(errorMsg);
            }
        });
    }

    @Override
    public void applyAnnouncement(String circularId) {
        AnnouncementDetailRequestDTO requestDTO = new AnnouncementDetailRequestDTO();
        requestDTO.setCircularId(circularId);
        view.showLoading();
        repository.applyAnnouncement(requestDTO, new AnnouncementCallbacks.ApplyCallback() {
            @Override
            public void onApplied(ApplyAnnouncementResponseDTO response) {
                // A null response counts as success and goes straight to the chat. Loading stays
                // up until the session request's callbacks hide it.
                if (null == response) {
                    view.startChat();
                    return;
                }
                // Code 2 only hides loading, so the screen changes nothing until the next detail
                // load.
                if (response.getResultCode() == 2) {
                    view.hideLoading();
                } else if (response.getResultCode() == 3) {
                    view.hideLoading();
                    view.showError(response.getMsg());
                } else {
                    view.startChat();
                }
            }

            @Override
            public void onApplyFailed(String errorMsg, String code) {
                view.hideLoading();
                view.showMessage(errorMsg);
            }
        });
    }

    @Override
    public void obtainChatSession(String userId) {
        ObtainSessionRequestDTO requestDTO = new ObtainSessionRequestDTO();
        // The user id becomes the session's byUserId; the activity passes letterUserId or userId.
        requestDTO.setByUserId(userId);
        view.showLoading();
        repository.obtainSession(requestDTO, new AnnouncementCallbacks.ChatCallback() {
            @Override
            public void onSessionLoaded(ChatDetailBean response) {
                view.hideLoading();
                view.openChat(response);
            }

            @Override
            public void onSessionFailed(String errorMsg, String code) {
                view.hideLoading();
                view.showMessage(errorMsg);
            }
        });
    }
}
