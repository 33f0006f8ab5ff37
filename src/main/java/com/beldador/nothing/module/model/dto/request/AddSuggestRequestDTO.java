/*
 * Request body carrying the feedback text in content; nothing here limits its length.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 意见反馈
 */
public class AddSuggestRequestDTO extends RequestBaseDTO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
