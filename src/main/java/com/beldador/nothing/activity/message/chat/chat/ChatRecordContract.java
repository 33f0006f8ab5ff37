/*
 * Declares the messaging contract between the chat screen and its presenter. The presenter loads
 * pages, polls for newer messages, marks messages read and sends messages, and the view receives
 * each result through its callbacks.
 */
package com.beldador.nothing.activity.message.chat.chat;

import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.ChatDetailBean;

import java.util.List;

public interface ChatRecordContract {

    interface ChatRecordView extends MvpContract.View2 {

        void onError(String msg, boolean isNetError);

        void onMessagesLoaded(List<ChatDetailBean> items, boolean hasMore);

        void onMoreMessagesLoaded(List<ChatDetailBean> items, boolean hasMore);

        void onLatestMessagesLoaded(List<ChatDetailBean> items);

        void onMessageSent(ChatDetailBean bean);

        void onMessageSendFailed(ChatDetailBean bean, String errorMsg);

        /**
         * The result of the identify check that sendText runs for the user it was given.
         */
        void onMessageSubmitted(String userId, boolean hasIdentify);
    }

    interface ChatRecordPresenter {

        /**
         * The activity passes null for the first page and lastMsgId for earlier pages.
         */
        void loadMessages(Long afterId, String userId);

        /**
         * afterId is the id of the last message that did not fail to send, or null.
         */
        void loadLatestMessages(Long afterId, String userId);

        void markRead(String byUserId, Long msgId);

        void sendText(String content);

        void sendMessage(ChatDetailBean bean);
    }
}
