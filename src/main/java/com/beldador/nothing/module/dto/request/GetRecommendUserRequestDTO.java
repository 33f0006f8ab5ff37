/*
 * Request paging and filters for a user ranking: startRow defaults to 0 when unset, while
 * rankingType and gender are free-form Strings that stay null until set.
 */
package com.beldador.nothing.module.dto.request;

/**
 * 获取达人排行请求实体类
 */
public class GetRecommendUserRequestDTO extends RequestBaseDTO {

	private int startRow;

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}
	private String rankingType;
	private String gender;
	public String getRankingType() {
		return rankingType;
	}

	public void setRankingType(String rankingType) {
		this.rankingType = rankingType;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	
	
}
