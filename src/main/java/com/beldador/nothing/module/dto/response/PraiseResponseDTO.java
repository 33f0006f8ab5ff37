package com.beldador.nothing.module.dto.response;

/**
 * 喜欢，点赞
 */
public class PraiseResponseDTO extends ResponseBaseDTO {

}
