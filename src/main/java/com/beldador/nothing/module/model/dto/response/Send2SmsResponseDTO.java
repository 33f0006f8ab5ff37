/*
 * Holds a phone number and the text for it, both plain strings passed through unchanged; either
 * stays null when the response leaves it out.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * A text to send by SMS to a phone number.
 */
public class Send2SmsResponseDTO extends ResponseBaseDTO {
    private String phone;
    private String text;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
