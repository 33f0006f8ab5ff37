/*
 * Sends the chosen tag names as a list; tags stays null until set, which is not the same as an
 * empty list.
 */
package com.beldador.nothing.module.model.dto.request;

import java.util.List;

/**
 * 添加标签: the tag names the user picked.
 */
public class AddListRequestDTO extends RequestBaseDTO {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
