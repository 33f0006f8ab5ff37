/*
 * Pages through other matches by way of matchId plus two String paging values. All three stay null
 * until their setters run.
 */
package com.beldador.nothing.module.model.dto.request;

/**
 * Other matches of the same user; startRow is sent as text.
 */
public class GetOtherCollocationRequestDTO extends RequestBaseDTO {
    private String startRow;
    /**
     * startTime, like startRow, is an unchecked String, so any conversion or formatting happens
     * before the setter is called.
     */
    private String startTime;
    /**
     * matchId is the only key carried here; no separate user id is part of this request.
     */
    private String matchId;

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
