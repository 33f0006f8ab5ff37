/*
 * Request body for posting a comment: dynamicId names the dynamic, content holds the text and
 * remindUsers the mentioned users.
 */
package com.beldador.nothing.module.model.dto.request;

import com.taltato.common.module.bean.User;

import java.util.List;

/**
 * 评论: a comment (or a reply, by type) on a dynamic, with the users it mentions.
 */
public class CommentRequestDTO extends RequestBaseDTO {
    private String id;
    private String dynamicId;
    /**
     * 0 until set; the codes, the reply case included, are not defined here.
     */
    private int type;
    private String content;
    /**
     * Passed through as text with no checks, like the eventCode of AttentionRequestDTO.
     */
    private String eventCode;
    /**
     * Holds whole User objects rather than bare ids, and stays null until set.
     */
    private List<User> remindUsers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public List<User> getRemindUsers() {
        return remindUsers;
    }

    public void setRemindUsers(List<User> remindUsers) {
        this.remindUsers = remindUsers;
    }
}
