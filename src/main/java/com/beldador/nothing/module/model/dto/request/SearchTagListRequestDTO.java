/*
 * Adds only a keyword, content, to what BaseListRequestDTO carries, and has no cursor of its own.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Tags found by a keyword.
 */
public class SearchTagListRequestDTO extends BaseListRequestDTO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
