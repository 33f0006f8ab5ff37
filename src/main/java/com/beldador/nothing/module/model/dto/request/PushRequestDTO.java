/*
 * Holds push registration data: a pushType plus three token strings (xiaomiToken, huaweiToken and
 * pushToken), each with a getter and setter. The fields are protected, so subclasses can read them
 * directly.
 */
package com.beldador.nothing.module.model.dto.request;

public class PushRequestDTO extends RequestBaseDTO {

    /**
     * Defaults to 2 for any instance whose setter is never called.
     */
    protected int pushType = 2;

    protected String xiaomiToken;

    protected String huaweiToken;

    protected String pushToken;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getXiaomiToken() {
        return xiaomiToken;
    }

    public void setXiaomiToken(String xiaomiToken) {
        this.xiaomiToken = xiaomiToken;
    }

    public String getHuaweiToken() {
        return huaweiToken;
    }

    public void setHuaweiToken(String huaweiToken) {
        this.huaweiToken = huaweiToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /**
     * Lists the three tokens but leaves out pushType and any inherited fields. A null token prints
     * as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "PushRequestDTO{" +
                "pushToken='" + pushToken + '\'' +
                ", xiaomiToken='" + xiaomiToken + '\'' +
                ", huaweiToken='" + huaweiToken + '\'' +
                '}';
    }
}
