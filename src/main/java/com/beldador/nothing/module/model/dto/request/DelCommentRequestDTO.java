/*
 * Request body naming the comment to delete by its id alone.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 删除评论
 */
public class DelCommentRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
