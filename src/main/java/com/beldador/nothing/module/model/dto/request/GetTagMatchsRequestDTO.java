/*
 * Adds a tagId to what BaseListRequestDTO carries, so the same class serves every page of a tag's
 * matches.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the matches of a tag.
 */
public class GetTagMatchsRequestDTO extends BaseListRequestDTO {
    private String tagId;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
