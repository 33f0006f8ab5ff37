/*
 * Carries the id of the match being forwarded and the text sent with it, on top of the base
 * request fields; both are null until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 转发搭配
 */
public class TransmitMatchRequsetDTO extends RequestBaseDTO {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
