package com.beldador.nothing.module.dto.request;

/**
 * 请求 client key
 */
public class GetClientKeyRequestDTO extends RequestBaseDTO {

}
