/*
 * Holds the stored form of a sent letter: a string id, a numeric id, the content and two time
 * strings. copyToMessage turns it into a Message with those same five values.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Message;

/**
 * The letter just sent, as the server stored it.
 */
public class SendMessageResponseDTO extends ResponseBaseDTO {
    private String id;
    /**
     * An int, so it is 0 if the response omits it, and that 0 is copied into the Message as is.
     */
    private int numId;
    private String content;
    private String createTime;
    private String showTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNumId() {
        return numId;
    }

    public void setNumId(int numId) {
        this.numId = numId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * A Message carrying the stored letter's id, number, content and times.
     */
    public Message copyToMessage() {
        // A new Message on every call, so later changes to it do not reach this DTO; fields not
        // set below keep whatever a new Message starts with.
        Message message = new Message();
        message.setId(id);
        message.setNumId(numId);
        message.setContent(content);
        message.setCreateTime(createTime);
        message.setShowTime(showTime);
        return message;
    }
}
