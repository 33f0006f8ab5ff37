/*
 * Public fields with no accessors; a caller reads content and sign directly.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Alipay parameters returned for an order: the order string and its signature, read as fields.
 */
public class AliPayParams {
    public String content;
    public String sign;
}
