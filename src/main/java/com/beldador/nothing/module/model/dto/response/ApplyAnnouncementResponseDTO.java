/*
 * Reports the outcome of an application as an int resultCode and a text msg, in addition to the
 * base response fields.
 */
package com.beldador.nothing.module.model.dto.response;

/**
 * Result of applying to an announcement: a code and its message.
 */
public class ApplyAnnouncementResponseDTO extends ResponseBaseDTO {
    private int resultCode;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
