/*
 * Request body for one search record. The keyword is text and type is an integer code.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Records a search keyword, its type and whether it found nothing.
 */
public class AddSearchDataRequestDTO extends RequestBaseDTO {
    private String keyword;
    private int type;
    private boolean empty;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reports the flag, not whether the request has content; false until set, meaning results were
     * found.
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
