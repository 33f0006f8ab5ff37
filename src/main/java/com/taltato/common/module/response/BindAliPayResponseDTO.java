package com.taltato.common.module.response;

/**
 * Answer to binding an Alipay account. Nothing reads its content, so it holds no fields.
 */
public class BindAliPayResponseDTO {
}
