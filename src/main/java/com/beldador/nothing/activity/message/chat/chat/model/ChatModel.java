/*
 * Declares the chat data operations: checking whether the user may send, loading the current and
 * older message records, sending one message and marking messages read. Results come back
 * asynchronously through the nested callback interfaces. Extending SimpleCallback adds onCallback,
 * which ChatRemoteModel and ChatModelDelegate use to release pending requests and reset their
 * singletons.
 */
package com.beldador.nothing.activity.message.chat.chat.model;

import com.beldador.nothing.version2.base.SimpleCallback;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.module.request.CheckIdentifyRequestDTO;
import com.taltato.common.module.request.ObtainChatRecordRequestDTO;
import com.taltato.common.module.request.RemarkReadRequestDTO;
import com.taltato.common.module.response.ChatRecordResponseDTO;

public interface ChatModel extends SimpleCallback {

    interface RecordCallback {
        void onSuccess(ChatRecordResponseDTO response);
        void onError(String errorMsg);
    }

    interface SendCallback {
        void onSuccess(ChatDetailBean chatDetailBean);
        /**
         * Receives the same bean that was sent, so the caller can find and flag the message that
         * failed.
         */
        void onError(ChatDetailBean chatDetailBean, String errorMsg);
    }

    interface CheckCallback {
        void onError(String msg);
        void onResult(boolean  allowSend);
    }

    void checkIdentify(CheckIdentifyRequestDTO dto, CheckCallback callback);

    void loadChatRecord(ObtainChatRecordRequestDTO dto, RecordCallback callback);

    void loadOlderRecords(ObtainChatRecordRequestDTO dto, RecordCallback callback);

    void sendMessage(ChatDetailBean chatDetailBean, SendCallback callback);

    /**
     * Takes no callback, so the caller never learns whether marking read succeeded.
     */
    void markRead(RemarkReadRequestDTO dto);
}
