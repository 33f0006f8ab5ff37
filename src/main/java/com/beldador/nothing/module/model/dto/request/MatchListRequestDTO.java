/*
 * Holds one String type that picks the ranking; nothing here limits which values it can take.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * A match ranking of the given type.
 */
public class MatchListRequestDTO extends RequestBaseDTO {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
