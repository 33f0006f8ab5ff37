/*
 * Response with a single Boolean isVal, null until set.
 */
package com.beldador.nothing.module.dto.response;

/**
 * 建议反馈
 */
public class SuggestIsValResponseDTO extends ResponseBaseDTO {

	private Boolean isVal;

	public Boolean getIsVal() {
		return isVal;
	}

	public void setIsVal(Boolean isVal) {
		this.isVal = isVal;
	}

}
