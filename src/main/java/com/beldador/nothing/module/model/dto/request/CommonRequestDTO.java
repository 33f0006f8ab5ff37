/*
 * Adds one tag id to the paging fields; tagId is null until set.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Paged list filtered by a tag.
 */
public class CommonRequestDTO extends BaseListRequestDTO {
    private String tagId;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
