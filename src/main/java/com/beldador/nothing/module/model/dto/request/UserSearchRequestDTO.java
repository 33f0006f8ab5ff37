/*
 * Carries the search keyword as content; the list base request supplies which page of matching
 * users to return.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Users found by a keyword.
 */
public class UserSearchRequestDTO extends BaseListRequestDTO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
