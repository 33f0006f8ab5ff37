package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the second-hand (unused) products.
 */
public class FindHotUnUsedListlRequestDTO extends BaseListRequestDTO {
}
