package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the recommended product sets.
 */
public class RecommendSingleSetListRequestDTO extends BaseListRequestDTO {
}
