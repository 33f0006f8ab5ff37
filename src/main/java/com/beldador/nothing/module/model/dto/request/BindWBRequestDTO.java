/*
 * Request body for binding an account. All four fields are text and unchecked here; which of them
 * a binding needs depends on accType.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Binds a third-party account (accType) or a phone number with its auth code.
 */
public class BindWBRequestDTO extends RequestBaseDTO {
    private String accType;
    private String userNo;
    private String authCode;
    private String accInfo;

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAccInfo() {
        return accInfo;
    }

    public void setAccInfo(String accInfo) {
        this.accInfo = accInfo;
    }
}
