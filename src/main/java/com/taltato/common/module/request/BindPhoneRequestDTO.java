/*
 * Pairs a phone number with an auth code, such as one asked for through ObtainAuthCodeRequestDTO
 * with type 6. Both are strings with no format check.
 */
package com.taltato.common.module.request;

/**
 * Binds a phone number with the auth code sent to it.
 */
public class BindPhoneRequestDTO extends BaseRequestDTO {

    private String phone;
    private String authCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
