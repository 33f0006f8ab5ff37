/*
 * A plain holder for an auth code request: the caller fills phone and type through the setters,
 * and the same values are read back through the getters.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Asks for an SMS auth code for a phone number; type tells what it is for.
 */
public class GetAuthCodeRequestDTO extends RequestBaseDTO {
    private String phone;
    /**
     * type is an int, so it reads 0 until setType is called and can never be null, unlike phone.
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
