/*
 * Asks for recommended products for one match id, paged by a start row and a start time, with an
 * optional page size.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * 获取推荐款
 */
public class FindRecommendProductByMatchRequestDTO extends RequestBaseDTO {
    //需求id
    private String matchId;
    //开始索引
    private int startRow;
    //条数
    private Integer limit;
    //开始时间
    private String startTime;

    /**
     * limit is an Integer, so it stays null when unset, while the int startRow defaults to 0.
     */
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
