/*
 * Query fields for a chat message list: the other party's user id, a product id, and three paging
 * markers, namely a last letter number id, a start row and a start time.
 */
package com.beldador.nothing.module.model.dto.request;

public class ChatMessageListRequestDTO extends RequestBaseDTO {

    /**
     * The two int fields default to 0, so if they are never set they go out as 0; the string
     * fields go out as null.
     */
    private int lastLetterNumId;

    private int startRow;

    private String byUserId;

    private String prodId;

    private String startTime;

    public int getLastLetterNumId() {
        return lastLetterNumId;
    }

    public void setLastLetterNumId(int lastLetterNumId) {
        this.lastLetterNumId = lastLetterNumId;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
