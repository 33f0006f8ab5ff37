/*
 * Carries the phone, auth code and password for a password recovery, plus an isEncrypt flag.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 找回密码
 */
public class RecoveryPasswordRequestDTO extends RequestBaseDTO {
    private String phone;
    private String authCode;
    /**
     * password is stored exactly as given; nothing in this class encrypts or checks it.
     */
    private String password;
    /**
     * isEncrypt is a primitive boolean, so it is false until setIsEncrypt(true) is called. Its
     * accessor is named getIsEncrypt, not isEncrypt.
     */
    private boolean isEncrypt;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
}
