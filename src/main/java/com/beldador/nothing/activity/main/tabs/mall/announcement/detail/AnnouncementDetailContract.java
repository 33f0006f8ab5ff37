/*
 * Pairs the announcement detail screen's view callbacks with its three presenter requests: loading
 * a detail, applying to it, and opening a chat session with a user.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.detail;

import com.beldador.nothing.module.model.dto.response.AnnouncementDetailResponseDTO;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.ChatDetailBean;

public interface AnnouncementDetailContract {

    interface View2 extends MvpContract.View2 {
        void showDetail(AnnouncementDetailResponseDTO detail);

        void openChat(ChatDetailBean chatDetailBean);

        void startChat();

        void showError(String msg);
    }

    interface Presenter {
        void loadDetail(String circularId);

        void applyAnnouncement(String circularId);

        void obtainChatSession(String userId);
    }
}
