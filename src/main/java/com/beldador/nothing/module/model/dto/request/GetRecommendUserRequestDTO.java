/*
 * Paged request for recommended users: a string ranking type, an int startRow that begins at 0,
 * and a gender string.
 */
package com.beldador.nothing.module.model.dto.request;

public class GetRecommendUserRequestDTO extends RequestBaseDTO {
    /**
     * Kept as a string, like rankingType in GetAllCollocationRequestDTO.
     */
    private String rankingType;

    private int startRow;

    private String gender;

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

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
