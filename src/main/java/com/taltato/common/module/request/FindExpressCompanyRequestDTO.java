/*
 * Request object whose only own field, frontType, is always 1 and has no accessor.
 */
package com.taltato.common.module.request;

public class FindExpressCompanyRequestDTO extends BaseRequestDTO {

    private int frontType = 1;

}
