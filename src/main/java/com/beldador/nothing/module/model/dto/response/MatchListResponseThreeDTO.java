/*
 * Adds no members to MatchListResponseDTO and only provides a distinct type name.
 */
package com.beldador.nothing.module.model.dto.response;

public class MatchListResponseThreeDTO extends MatchListResponseDTO {
}
