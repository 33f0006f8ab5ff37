/*
 * Adds nothing to ResponseBaseDTO, so it carries only the inherited fields.
 */
package com.beldador.nothing.module.model.dto.response;

public class EditPasswordResponseDTO extends ResponseBaseDTO {
}
