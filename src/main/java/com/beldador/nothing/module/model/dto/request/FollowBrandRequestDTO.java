/*
 * Request body naming the brand to follow by its id alone.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 关注品牌
 */
public class FollowBrandRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
