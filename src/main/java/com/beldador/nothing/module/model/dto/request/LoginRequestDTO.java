/*
 * The simple name is the same as the superclass's, so the superclass is written fully qualified;
 * importing it under its simple name would clash with this class.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 登录信息: the account fields of the older LoginRequestDTO plus the phone code login and the push
 * tokens of the vendor channels.
 */
public class LoginRequestDTO extends com.beldador.nothing.module.dto.request.LoginRequestDTO {
    /**
     * phone and authCode are separate from any inherited account fields, and nothing here requires
     * either group to be set.
     */
    private String phone;
    private String authCode;
    /**
     * huaweiToken and xiaomiToken are set independently, and either may stay null.
     */
    private String huaweiToken;
    private String xiaomiToken;
    /**
     * QQAccessToken starts with capitals, unlike the other fields; its accessors are
     * getQQAccessToken and setQQAccessToken.
     */
    private String QQAccessToken;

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

    public String getQQAccessToken() {
        return QQAccessToken;
    }

    public void setQQAccessToken(String QQAccessToken) {
        this.QQAccessToken = QQAccessToken;
    }
}
