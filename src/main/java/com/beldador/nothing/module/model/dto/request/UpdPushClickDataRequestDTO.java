/*
 * Carries only the id of the opened push message, plus the base request fields; msgId stays null
 * until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Records that a push message was opened.
 */
public class UpdPushClickDataRequestDTO extends RequestBaseDTO {
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
