/*
 * Holds the same phone, auth code, password and isEncrypt fields as RecoveryPasswordRequestDTO,
 * plus three push tokens. The fields are set one by one and read back unchanged.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 注册
 */
public class RegisterRequestDTO extends RequestBaseDTO {
    private String phone;
    private String authCode;
    private String password;
    /**
     * isEncrypt defaults to false. Its getter is getIsEncrypt rather than the usual isIsEncrypt
     * form for a boolean.
     */
    private boolean isEncrypt;
    /**
     * pushToken, huaweiToken and xiaomiToken are set independently, and any of them may stay null
     * without affecting the others.
     */
    private String pushToken;
    private String huaweiToken;
    private String xiaomiToken;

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

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getHuaweiToken() {
        return huaweiToken;
    }

    public void setHuaweiToken(String huaweiToken) {
        this.huaweiToken = huaweiToken;
    }

    public String getXiaomiToken() {
        return xiaomiToken;
    }

    public void setXiaomiToken(String xiaomiToken) {
        this.xiaomiToken = xiaomiToken;
    }
}
