/*
 * Holds a blogger's string id, number id, name, description, head picture, type and tags as plain
 * fields with no logic.
 */
package com.taltato.common.module.bean;

import java.util.List;

/**
 * The blogger who published a video or article.
 */
public class BloggerBean {

    private String id;
    private int numId;
    private String name;
    private String description;
    /**
     * head is null until set, so a caller reading getHead().getUrl() needs a head to be set first.
     */
    private Head head;
    private int type;
    /**
     * The getter returns this same list rather than a copy, so changes to it show in the bean; it
     * is null until set.
     */
    private List<String> tagList;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
}
