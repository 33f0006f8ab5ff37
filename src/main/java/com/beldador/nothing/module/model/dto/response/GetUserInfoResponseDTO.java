/*
 * Gathers everything shown for one user profile into flat fields: identity and titles, avatar and
 * cover, body details, area and tags, follow state and counts, linked platform accounts and page
 * settings. It has no logic; every field is read and written through its own getter and setter
 * pair. Primitive int fields default to 0 when a response leaves them out, and object fields stay
 * null, so callers cannot tell an absent count from a real zero.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.Bind;
import com.beldador.nothing.version2.http.javabean.Child;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.module.bean.Head;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * 用户信息: the profile, counts, accounts of other platforms and settings of a user.
 */
public class GetUserInfoResponseDTO extends ResponseBaseDTO {
    /**
     * A String id, matching the String ids of LoginResponseDTO and RegisterResponseDTO.
     */
    private String id;
    private String name;
    /**
     * Held apart from userType; both are ints and nothing here ties one to the other.
     */
    private int type;
    private int userType;
    /**
     * userTitle and userTitleDesc are separate strings; either may be null on its own.
     */
    private String userTitle;
    private String userTitleDesc;
    private Head head;
    /**
     * A PictureInfo, the same type used for the product box picture and the order pictures.
     */
    private PictureInfo cover;
    /**
     * gender is an int while showGender further down is a separate int; this DTO does not combine
     * them.
     */
    private int gender;
    /**
     * age, height and weight arrive as text, not numbers, so they carry whatever formatting or
     * units the server puts in them and need parsing before any arithmetic.
     */
    private String age;
    private String height;
    private String weight;
    private Hair hair;
    /**
     * A Child, the same type HotRegionResponseDTO lists, so an area here and an entry there share
     * one shape.
     */
    private Child area;
    private String description;
    /**
     * Plain strings, not the Tag objects GetTagsResponseDTO carries.
     */
    private List<String> tagList;
    /**
     * A status, not a count; attentionNum below is the count.
     */
    private int attentionStatus;
    /**
     * attentionNum through subjectNum are int counts; each is 0 both when the user truly has none
     * and when the response omits it.
     */
    private int attentionNum;
    private int fansNum;
    private int matchNum;
    private int magazineNum;
    private int praiseNum;
    private int subjectNum;
    /**
     * Bind entries sit next to the per-platform info strings below; this class keeps the two apart
     * and does not derive one from the other.
     */
    private List<Bind> binds;
    /**
     * Each platform has its own nullable string, so adding a platform means adding a field and its
     * accessor pair.
     */
    private String taobaoInfo;
    private String weiboInfo;
    private String weixinInfo;
    private String bilibiliInfo;
    private String youkuInfo;
    private String youtubeInfo;
    private String instagramInfo;
    /**
     * blogUrl, currentChoose and themeTemplateId have the same names and types as in
     * LoginResponseDTO, so values from either response can be compared or copied field by field.
     */
    private String blogUrl;
    private String bloggerCps;
    private String currentChoose;
    private String themeTemplateId;
    /**
     * invisible, onlyShowBlogger, publishTopic and showGender are ints, not booleans; nothing here
     * limits them to 0 and 1, so compare against the exact values the server uses.
     */
    private int invisible;
    private int onlyShowBlogger;
    private int publishTopic;
    private int showGender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getUserTitleDesc() {
        return userTitleDesc;
    }

    public void setUserTitleDesc(String userTitleDesc) {
        this.userTitleDesc = userTitleDesc;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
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

    public int getMagazineNum() {
        return magazineNum;
    }

    public void setMagazineNum(int magazineNum) {
        this.magazineNum = magazineNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getSubjectNum() {
        return subjectNum;
    }

    public void setSubjectNum(int subjectNum) {
        this.subjectNum = subjectNum;
    }

    public List<Bind> getBinds() {
        return binds;
    }

    public void setBinds(List<Bind> binds) {
        this.binds = binds;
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

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getBloggerCps() {
        return bloggerCps;
    }

    public void setBloggerCps(String bloggerCps) {
        this.bloggerCps = bloggerCps;
    }

    public String getCurrentChoose() {
        return currentChoose;
    }

    public void setCurrentChoose(String currentChoose) {
        this.currentChoose = currentChoose;
    }

    public String getThemeTemplateId() {
        return themeTemplateId;
    }

    public void setThemeTemplateId(String themeTemplateId) {
        this.themeTemplateId = themeTemplateId;
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public int getOnlyShowBlogger() {
        return onlyShowBlogger;
    }

    public void setOnlyShowBlogger(int onlyShowBlogger) {
        this.onlyShowBlogger = onlyShowBlogger;
    }

    public int getPublishTopic() {
        return publishTopic;
    }

    public void setPublishTopic(int publishTopic) {
        this.publishTopic = publishTopic;
    }

    public int getShowGender() {
        return showGender;
    }

    public void setShowGender(int showGender) {
        this.showGender = showGender;
    }
}
