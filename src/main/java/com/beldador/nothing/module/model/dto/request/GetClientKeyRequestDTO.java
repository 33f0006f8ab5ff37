package com.beldador.nothing.module.model.dto.request;

/**
 * @description 获取支付 Key
 */
public class GetClientKeyRequestDTO extends RequestBaseDTO {
}
