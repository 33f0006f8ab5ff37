/*
 * Query for a collocation list. It carries three paging markers (startTime, startId and startRow),
 * a ranking type, a user id, a gender and a first-registration flag. All but the flag are strings
 * and stay null until set.
 */
package com.beldador.nothing.module.model.dto.request;

public class GetAllCollocationRequestDTO extends RequestBaseDTO {

    private String startTime;

    private String startId;

    /**
     * A value of "1" or "2" is sent as a string, or the field is left null.
     */
    private String rankingType; //（1-显示累计排行榜 2-显示当月） 可不传

    /**
     * Kept as a String here, whereas other list requests in this package use an int start row.
     */
    private String startRow;

    private String userId;

    private String gender;

    private boolean isFirstRegister;

    /**
     * Named getIsFirstRegister rather than isFirstRegister, so bean-based mappers read the
     * property as "isFirstRegister".
     */
    public boolean getIsFirstRegister() {
        return isFirstRegister;
    }

    public void setIsFirstRegister(boolean firstRegister) {
        isFirstRegister = firstRegister;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getRankingType() {
        return rankingType;
    }

    public void setRankingType(String rankingType) {
        this.rankingType = rankingType;
    }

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

}
