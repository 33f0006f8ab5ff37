/*
 * Collects a user's profile for saving: the name, body data, area, description, personal tags and
 * one String per other platform. Every field is plain, with no checks and no link between fields,
 * so a caller sets only what it has. The rest stay null, or 0 for gender.
 */
package com.beldador.nothing.module.model.dto.request;

import java.util.List;

/**
 * 修改资料
 */
public class SetUserInfoRequestDTO extends RequestBaseDTO {
    private String name;
    /**
     * gender is the only primitive field, so it cannot be null and an untouched profile still
     * carries gender 0.
     */
    private int gender;
    /**
     * age, height and weight are Strings, as in SaveMatchsRequestDTO, so numbers go in as text,
     * for example "25".
     */
    private String age;
    private String height;
    private String weight;
    /**
     * hairId and areaId are kept as id Strings, and nothing here checks them against any list.
     */
    private String hairId;
    private String areaId;
    private String description;
    /**
     * personalTag stores the caller's list, not a copy, so later edits to that list show up here.
     * It is null until setPersonalTag is called.
     */
    private List<String> personalTag;
    /**
     * Each of the platform fields from here down holds one String; they are independent, and any
     * of them may be null.
     */
    private String taobaoInfo;
    private String weiboInfo;
    private String weixinInfo;
    private String bilibiliInfo;
    private String youkuInfo;
    private String youtubeInfo;
    /**
     * instagramInfo is the last platform field. Adding a platform takes a new field plus its
     * getter and setter, because nothing here maps platforms generically.
     */
    private String instagramInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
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

    public String getHairId() {
        return hairId;
    }

    public void setHairId(String hairId) {
        this.hairId = hairId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getPersonalTag() {
        return personalTag;
    }

    public void setPersonalTag(List<String> personalTag) {
        this.personalTag = personalTag;
    }

    public String getTaobaoInfo() {
        return taobaoInfo;
    }

    public void setTaobaoInfo(String taobaoInfo) {
        this.taobaoInfo = taobaoInfo;
    }

    public String getWeiboInfo() {
        return weiboInfo;
    }

    public void setWeiboInfo(String weiboInfo) {
        this.weiboInfo = weiboInfo;
    }

    public String getWeixinInfo() {
        return weixinInfo;
    }

    public void setWeixinInfo(String weixinInfo) {
        this.weixinInfo = weixinInfo;
    }

    public String getBilibiliInfo() {
        return bilibiliInfo;
    }

    public void setBilibiliInfo(String bilibiliInfo) {
        this.bilibiliInfo = bilibiliInfo;
    }

    public String getYoukuInfo() {
        return youkuInfo;
    }

    public void setYoukuInfo(String youkuInfo) {
        this.youkuInfo = youkuInfo;
    }

    public String getYoutubeInfo() {
        return youtubeInfo;
    }

    public void setYoutubeInfo(String youtubeInfo) {
        this.youtubeInfo = youtubeInfo;
    }

    public String getInstagramInfo() {
        return instagramInfo;
    }

    public void setInstagramInfo(String instagramInfo) {
        this.instagramInfo = instagramInfo;
    }
}
