/*
 * Bundles the filters for a topic or post list (topic name, search content and order field) with
 * the start row of the page. Any filter left unset stays null.
 */
package com.taltato.common.module.request;

/**
 * Asks for a page of topics or posts, by topic name, search content or order.
 */
public class TopicListRequestDTO extends BaseRequestDTO {

    private String topicName;
    private String content;
    /**
     * A field name passed as a string; which names are accepted is decided by whatever receives
     * the request.
     */
    private String orderField;
    /**
     * Defaults to 0 when unset.
     */
    private int startRow;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
