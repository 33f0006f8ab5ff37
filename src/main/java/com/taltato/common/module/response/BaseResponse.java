/*
 * Carries a message string and a status string as plain mutable fields. Both stay null until their
 * setters run, and nothing checks their values.
 */
package com.taltato.common.module.response;

public class BaseResponse {
    private String MESSAGE;
    private String STATUS;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
