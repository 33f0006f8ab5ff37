package com.taltato.common.module.response;

/**
 * Answer to a request to return goods. The caller only needs to know that it succeeded, so it
 * holds no fields.
 */
public class ApplyReturnGoodResponseDTO {
}
