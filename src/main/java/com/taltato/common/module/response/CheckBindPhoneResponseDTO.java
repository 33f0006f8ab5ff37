/*
 * Wraps the bound phone number as a string, which stays null when nothing is set.
 */
package com.taltato.common.module.response;

/**
 * The phone number bound to the user, if any.
 */
public class CheckBindPhoneResponseDTO {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
