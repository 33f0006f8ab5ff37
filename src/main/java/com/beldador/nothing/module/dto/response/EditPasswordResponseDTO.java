package com.beldador.nothing.module.dto.response;

/**
 * 修改密码
 */
public class EditPasswordResponseDTO extends ResponseBaseDTO {

}
