/*
 * Holds a user as the user lists show it: identity, profile details, appearance, region, tags and
 * recent dynamics, plus whether the current user follows them. It has getters and setters only,
 * with no checks, so any field may be null or 0 when a response leaves it out. Being Serializable,
 * it can be passed whole between pages, provided its field types are serializable too.
 */
package com.beldador.nothing.version2.http.javabean;

import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the user lists show it.
 */
public class BaseUser implements Serializable {
    /**
     * Both ids are kept as strings; id and numId are separate values and are not derived from each
     * other.
     */
    private String id;
    private String numId;
    private String name;
    /**
     * An integer code with no meaning given here; 0 when absent.
     */
    private int type;
    /**
     * The avatar is held as a Head.
     */
    private Head head;
    /**
     * The profile cover picture is a PictureInfo.
     */
    private PictureInfo cover;
    private String description;
    /**
     * Kept as the raw string from the response, not parsed into a date.
     */
    private String createTime;
    /**
     * An integer code like type; the meaning of each value is not fixed here.
     */
    private int gender;
    private int age;
    /**
     * Height and weight are strings, so they are shown as received and are not parsed as numbers.
     */
    private String height;
    private String weight;
    private Hair hair;
    /**
     * The user's region is held as a Child.
     */
    private Child area;
    /**
     * Plain tag strings; null when the response has no tags.
     */
    private List<String> tagList;
    /**
     * The user's dynamics as the list response returns them.
     */
    private List<Dynamic> dynamics;
    /**
     * An integer status, not a boolean, so a follow state may take more than two values.
     */
    private int attentionStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumId() {
        return numId;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public PictureInfo getCover() {
        return cover;
    }

    public void setCover(PictureInfo cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public Hair getHair() {
        return hair;
    }

    public void setHair(Hair hair) {
        this.hair = hair;
    }

    public Child getArea() {
        return area;
    }

    public void setArea(Child area) {
        this.area = area;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this user's tags.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns the stored list itself, not a copy; it may be null.
     */
    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
