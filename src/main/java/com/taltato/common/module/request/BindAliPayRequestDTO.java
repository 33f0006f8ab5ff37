package com.taltato.common.module.request;

/**
 * Binds an Alipay account. Adds no fields to its superclass.
 */
public class BindAliPayRequestDTO extends BaseRequestDTO {
}
