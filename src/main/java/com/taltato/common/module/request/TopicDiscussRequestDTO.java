/*
 * Carries a topic post: the topic, its text, an int type, and an id that the class comment says
 * turns a publish into an edit when it is set.
 */
package com.taltato.common.module.request;

/**
 * Publishes a post in a topic, or edits it when id is set.
 */
public class TopicDiscussRequestDTO extends BaseRequestDTO {

    /**
     * Null for a new post; set it to the post's id to edit that post.
     */
    private String id;
    private String topicId;
    private String detail;
    /**
     * An int that is 0 when unset.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
