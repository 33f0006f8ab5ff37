/*
 * Adds only the keyword, content, to what BaseListRequestDTO carries.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Matches found by a tag keyword.
 */
public class SearchByTagRequestDTO extends BaseListRequestDTO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
