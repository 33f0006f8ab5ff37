/*
 * Wraps one boxed Integer type so that an absent value stays null instead of becoming 0.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * The type of the current user; null when unknown.
 */
public class GetUserTypeResponseDTO extends ResponseBaseDTO {
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
