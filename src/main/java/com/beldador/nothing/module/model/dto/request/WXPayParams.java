/*
 * Exposes the pay parameters as public fields with no getters or setters, so callers read and
 * write them directly.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * WeChat pay parameters of an order (and the mini program to open), read as fields.
 */
public class WXPayParams {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String userName;
    public int miniProgramType;
}
