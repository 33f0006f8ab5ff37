/*
 * Holds the inputs for a tag-content lookup on one match: matchId and productaiTagId name the
 * match and tag, and startRow and startTime carry a row offset and a time string. All four are
 * plain fields with getters and setters on top of RequestBaseDTO.
 */
package com.beldador.nothing.module.model.dto.request;

public class MatchDetailTagContentRequestDTO extends RequestBaseDTO {

    private String matchId;

    private String productaiTagId;

    /**
     * Primitive int, so an unset row reads as 0 rather than null.
     */
    private int startRow;

    private String startTime;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getProductaiTagId() {
        return productaiTagId;
    }

    public void setProductaiTagId(String productaiTagId) {
        this.productaiTagId = productaiTagId;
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
