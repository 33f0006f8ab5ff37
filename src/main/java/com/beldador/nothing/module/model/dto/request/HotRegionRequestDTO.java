package com.beldador.nothing.module.model.dto.request;

/**
 * @description 获取热门地区
 */
public class HotRegionRequestDTO extends RequestBaseDTO {

}
