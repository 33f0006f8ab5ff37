package com.beldador.nothing.module.model.dto.request;

/**
 * Page of the headlines.
 */
public class InfroHeadlineRequestDTO extends BaseListRequestDTO {
}
