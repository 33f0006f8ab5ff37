/*
 * Holds a single menu id, which is null until setId is called, and nothing else.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Detail of a menu.
 */
public class GetMenuDetailRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
