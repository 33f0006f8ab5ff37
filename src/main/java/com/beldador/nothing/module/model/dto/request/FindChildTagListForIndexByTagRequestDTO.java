/*
 * Adds a public tag id to the BaseListRequestDTO list fields.
 */
package com.beldador.nothing.module.model.dto.request;

public class FindChildTagListForIndexByTagRequestDTO extends BaseListRequestDTO {
	public String id;
}
