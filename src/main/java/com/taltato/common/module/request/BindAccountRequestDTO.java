/*
 * Describes a social platform account and its audience: platform id, names, link, fan count, male
 * and female fan figures, and a list of per-area fan amounts held in the nested FansInfo. All
 * values pass through plain setters. Nothing checks that the male and female figures or the area
 * amounts add up.
 */
package com.taltato.common.module.request;

import java.util.List;

/**
 * Binds a social platform account (socialId). A request without linkUrl unbinds it.
 */
public class BindAccountRequestDTO extends BaseRequestDTO {

    /**
     * An int, so an unset platform reads as 0.
     */
    private int socialId;
    private String name;
    private String nickName;
    private String linkUrl;
    /**
     * A String, unlike the int fan figures below, so the count is sent as typed, with no parsing.
     */
    private String fansNum;
    private int fansMale;
    private int fansFemale;
    /**
     * Held by reference: setFans does not copy the list.
     */
    private List<FansInfo> fans;

    public int getSocialId() {
        return socialId;
    }

    public void setSocialId(int socialId) {
        this.socialId = socialId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public int getFansMale() {
        return fansMale;
    }

    public void setFansMale(int fansMale) {
        this.fansMale = fansMale;
    }

    public int getFansFemale() {
        return fansFemale;
    }

    public void setFansFemale(int fansFemale) {
        this.fansFemale = fansFemale;
    }

    public List<FansInfo> getFans() {
        return fans;
    }

    public void setFans(List<FansInfo> fans) {
        this.fans = fans;
    }

    /**
     * The share (amount) of fans in one area.
     */
    public static class FansInfo {

        private String areaId;
        /**
         * An int that defaults to 0 when unset.
         */
        private int amount;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
