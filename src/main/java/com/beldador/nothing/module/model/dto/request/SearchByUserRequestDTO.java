/*
 * Extends RequestBaseDTO rather than BaseListRequestDTO, so its only paging value is its own
 * String startRow.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Users found by a keyword; startRow is sent as text.
 */
public class SearchByUserRequestDTO extends RequestBaseDTO {
    /**
     * content is the search keyword and stays null until setContent is called.
     */
    private String content;
    private String startRow;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }
}
