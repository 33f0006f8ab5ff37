package com.taltato.common.module.request;

/**
 * Asks for the signed Alipay authorisation string. Adds no fields to its superclass.
 */
public class RequestAliSignRequestDTO extends BaseRequestDTO {
}
