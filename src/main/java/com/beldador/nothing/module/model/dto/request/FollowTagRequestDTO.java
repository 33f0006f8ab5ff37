/*
 * Request body naming the tag to follow by its id alone.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 关注标签
 */
public class FollowTagRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
