/*
 * Response with no fields of its own beyond ResponseBaseDTO.
 */
package com.beldador.nothing.module.dto.response;

public class FindListByProdLikeResponseDTO extends ResponseBaseDTO {

}
