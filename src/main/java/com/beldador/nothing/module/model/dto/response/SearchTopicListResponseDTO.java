/*
 * Empty type that, unlike its neighbours, does not extend ResponseBaseDTO.
 */
package com.beldador.nothing.module.model.dto.response;

public class SearchTopicListResponseDTO {
}
