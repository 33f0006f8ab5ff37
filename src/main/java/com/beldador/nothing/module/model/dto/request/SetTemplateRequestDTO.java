/*
 * Holds only the id of the chosen template, which is null until setId is called.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Sets the template of the user's personal page.
 */
public class SetTemplateRequestDTO extends RequestBaseDTO {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
