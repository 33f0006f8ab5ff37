/*
 * Holds the phone number and an int purpose code; the phone number is not checked here.
 */
package com.taltato.common.module.request;

/**
 * Asks for an auth code sent to a phone. type says what it is for (2: find the password,
 * 6: bind a phone).
 */
public class ObtainAuthCodeRequestDTO extends BaseRequestDTO {

    private String phone;
    /**
     * Defaults to 0, which is neither of the listed purposes.
     */
    private int type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
