/*
 * Request body naming the dynamic to delete by its id; nothing else is sent.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 删除搭配
 */
public class DelCollocationRequestDTO extends RequestBaseDTO {
    private String dynamicId;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
