package com.beldador.nothing.module.dto.request;

/**
 * The request DTOs of this package extend the common RequestBaseDTO through this class, so they can
 * be posted by the same helpers.
 */
public class RequestBaseDTO extends com.beldador.nothing.module.model.dto.request.RequestBaseDTO {
}
