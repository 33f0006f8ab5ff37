/*
 * Holds the creation-time cursor for paging hot matches, kept as a String whose format is not
 * checked here.
 */
package com.beldador.nothing.module.dto.request;

public class GetHotMatchsRequestDTO extends RequestBaseDTO {

	private String lastCreateTime;

	public String getLastCreateTime() {
		return lastCreateTime;
	}

	public void setLastCreateTime(String lastCreateTime) {
		this.lastCreateTime = lastCreateTime;
	}

}
