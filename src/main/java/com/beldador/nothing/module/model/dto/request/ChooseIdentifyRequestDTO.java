/*
 * Request body with one field, role, sent as text; its allowed values are not defined here.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Chooses the user's role.
 */
public class ChooseIdentifyRequestDTO extends RequestBaseDTO {
    private String role;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
