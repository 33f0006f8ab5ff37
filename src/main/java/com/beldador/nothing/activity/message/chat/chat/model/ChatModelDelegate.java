/*
 * Singleton that forwards every ChatModel call unchanged to the ChatRemoteModel it was built with.
 */
package com.beldador.nothing.activity.message.chat.chat.model;

import com.beldador.nothing.activity.message.chat.chat.model.impl.ChatRemoteModel;
import com.taltato.common.module.bean.ChatDetailBean;
import com.taltato.common.module.request.CheckIdentifyRequestDTO;
import com.taltato.common.module.request.ObtainChatRecordRequestDTO;
import com.taltato.common.module.request.RemarkReadRequestDTO;

public class ChatModelDelegate implements ChatModel {

    private static ChatModelDelegate instance;

    private ChatRemoteModel model;


    private ChatModelDelegate(ChatRemoteModel model) {
        this.model = model;
    }

    /**
     * The model argument is used only when no instance exists yet. Later calls return the existing
     * delegate and ignore the argument until onCallback clears the instance.
     */
    public static ChatModelDelegate getInstance(ChatRemoteModel model) {
        if (instance == null) {
            instance = new ChatModelDelegate(model);
        }
        return instance;
    }


    @Override
    public void loadChatRecord(ObtainChatRecordRequestDTO dto, RecordCallback callback) {
        model.loadChatRecord(dto, callback);
    }

    @Override
    public void sendMessage(ChatDetailBean chatDetailBean, SendCallback callback) {
        model.sendMessage(chatDetailBean, callback);
    }

    @Override
    public void markRead(RemarkReadRequestDTO dto) {
        model.markRead(dto);
    }

    @Override
    public void checkIdentify(CheckIdentifyRequestDTO dto, CheckCallback callback) {
        model.checkIdentify(dto, callback);
    }

    @Override
    public void loadOlderRecords(ObtainChatRecordRequestDTO dto, RecordCallback callback) {
        model.loadOlderRecords(dto, callback);
    }


    @Override
    public void onCallback() {
        // Releases the wrapped model's requests first; only then is the delegate itself dropped.
        model.onCallback();
        // With the instance cleared, the next getInstance builds a new delegate around whatever
        // model it is given.
        instance = null;
    }
}
