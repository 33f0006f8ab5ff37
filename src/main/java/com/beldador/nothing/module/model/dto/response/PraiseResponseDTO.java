/*
 * Adds no fields to ResponseBaseDTO, so the response carries no data beyond its type.
 */
package com.beldador.nothing.module.model.dto.response;

public class PraiseResponseDTO extends ResponseBaseDTO {
}
