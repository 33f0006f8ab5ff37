/*
 * Request object holding a topicId, an orderField string and an int startRow.
 */
package com.taltato.common.module.request;

public class TopicCommentRequestDTO extends BaseRequestDTO {

    private String topicId;

    /**
     * Free text; the class does not restrict which values it may hold.
     */
    private String orderField;

    /**
     * 0 until set, so a fresh request carries 0 here.
     */
    private int startRow;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }
}
