/*
 * Holds one user's profile as plain Serializable fields with getters and setters: identity,
 * avatar, cover, body data, area, tags, follow state, counts and a list of Dynamic entries.
 * Nothing is derived or validated, so every reference is null and every int 0 until set, and lists
 * are held by reference.
 */
package com.taltato.common.module.bean;

import com.beldador.nothing.version2.http.javabean.Child;
import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户
 */
public class User implements Serializable {
    /**
     * id, numId and userId are three separate Strings; no setter keeps them in step, so code
     * needing one of them reads that one.
     */
    private String id;
    private String numId;
    private String userId;
    private String name;
    private int type;
    private int userType;
    /**
     * The avatar exists twice, as a Head object and as headUrl; they are set independently and
     * either may be null.
     */
    private Head head;
    private String headUrl;
    private PictureInfo cover;
    private PictureInfo maxHonorPic;
    private String description;
    private String recommendContent;
    /**
     * gender and age are bare ints with no named values or range checks; 0 is both the default and
     * a possible value.
     */
    private int gender;
    private int age;
    /**
     * height and weight are Strings, kept exactly as given and never parsed here.
     */
    private String height;
    private String weight;
    private Hair hair;
    /**
     * Serializing a User also serializes head, hair, area, cover, maxHonorPic and each Dynamic, so
     * any of those that is non-null has to be Serializable.
     */
    private Child area;
    private List<String> tagList;
    /**
     * attentionStatus is an int with no named states in this class.
     */
    private int attentionStatus;
    /**
     * The counts are stored as given and not kept in step with dynamics or tagList, e.g.
     * videoProductCount may be 3 while dynamics is empty.
     */
    private int fansNum;
    private int matchNum;
    private int praiseNum;
    private int videoProductCount;
    private List<Dynamic> dynamics;
    /**
     * With no explicit serialVersionUID the serialization id follows the class's shape, so adding
     * or removing a member changes it and forms written before no longer read back.
     */
    private String weiboId;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public PictureInfo getCover() {
        return cover;
    }

    public void setCover(PictureInfo cover) {
        this.cover = cover;
    }

    public PictureInfo getMaxHonorPic() {
        return maxHonorPic;
    }

    public void setMaxHonorPic(PictureInfo maxHonorPic) {
        this.maxHonorPic = maxHonorPic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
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

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getMatchNum() {
        return matchNum;
    }

    public void setMatchNum(int matchNum) {
        this.matchNum = matchNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getVideoProductCount() {
        return videoProductCount;
    }

    public void setVideoProductCount(int videoProductCount) {
        this.videoProductCount = videoProductCount;
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }
}
