/*
 * Adds gender, as text, to the inherited paging fields; its accepted values are not defined here.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the product subjects for a gender.
 */
public class FindProductSubjectRequestDTO extends BaseListRequestDTO {
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
