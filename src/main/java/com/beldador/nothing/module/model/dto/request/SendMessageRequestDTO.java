/*
 * Holds byUserId and the message content, both Strings that are null until set; no length or
 * content check is applied here.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 发送私信
 */
public class SendMessageRequestDTO extends RequestBaseDTO {
    private String byUserId;
    private String content;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
