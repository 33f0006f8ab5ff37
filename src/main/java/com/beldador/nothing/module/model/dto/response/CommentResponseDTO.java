/*
 * Carries one comment id as a plain bean, read and written through its getter and setter.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * The comment just added.
 */
public class CommentResponseDTO extends ResponseBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
