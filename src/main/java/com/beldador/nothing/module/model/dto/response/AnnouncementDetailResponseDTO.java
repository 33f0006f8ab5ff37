/*
 * Carries everything the detail screen of one announcement needs: who posted it, its text and
 * share address, the brand, welfare, status, pictures and what it asks of bloggers. Those
 * requirements come as three lists of nested types (platforms with follower ranges, styles that
 * may nest, and skill labels) plus free-text advantages. Every field is set one by one and read
 * back unchanged. Plat and Professional are declared inside this class, while SkillLabel, having
 * no import, comes from the same package.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.bean.Head;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

/**
 * 通告详情
 */
public class AnnouncementDetailResponseDTO extends ResponseBaseDTO {
    private String userId;
    /**
     * A second user id kept beside userId; nothing here requires the two to differ or to match.
     */
    private String letterUserId;
    private String title;
    private String content;
    /**
     * Passed through as text; nothing here checks that it is a well-formed address.
     */
    private String shareUrl;
    private Head head;
    private String brandName;
    private String brandDescription;
    private String welfare;
    private int status;
    /**
     * currentStatus is a separate int from status, and the two are never compared or kept in step
     * here.
     */
    private int currentStatus;
    /**
     * The change time is a string, so ordering or comparing times needs a parse first.
     */
    private String statusChangeTime;
    /**
     * An int code, unlike the string gender of the sign-up profile request.
     */
    private int bloggerGender;
    private List<PictureInfo> picList;
    /**
     * Holds Plat entries despite the singular name; it is null until set, so check it before
     * iterating.
     */
    private List<Plat> platform;
    /**
     * A tree: each entry may hold further entries in its childList, so code walking it must
     * recurse and handle a missing childList at each level.
     */
    private List<Professional> professional;
    private List<SkillLabel> skills;
    /**
     * Plain strings, unlike skills, which are SkillLabel objects.
     */
    private List<String> advantages;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLetterUserId() {
        return letterUserId;
    }

    public void setLetterUserId(String letterUserId) {
        this.letterUserId = letterUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    public void setBrandDescription(String brandDescription) {
        this.brandDescription = brandDescription;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getStatusChangeTime() {
        return statusChangeTime;
    }

    public void setStatusChangeTime(String statusChangeTime) {
        this.statusChangeTime = statusChangeTime;
    }

    public int getBloggerGender() {
        return bloggerGender;
    }

    public void setBloggerGender(int bloggerGender) {
        this.bloggerGender = bloggerGender;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public List<Plat> getPlatform() {
        return platform;
    }

    public void setPlatform(List<Plat> platform) {
        this.platform = platform;
    }

    public List<Professional> getProfessional() {
        return professional;
    }

    public void setProfessional(List<Professional> professional) {
        this.professional = professional;
    }

    public List<SkillLabel> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillLabel> skills) {
        this.skills = skills;
    }

    public List<String> getAdvantages() {
        return advantages;
    }

    public void setAdvantages(List<String> advantages) {
        this.advantages = advantages;
    }

    /**
     * A platform the blogger must be on, with the range of followers asked for (0 for no limit).
     */
    public static class Plat {
        private String name;
        /**
         * With 0 meaning no limit, a range check must skip a side that is 0. For example, min
         * 10000 and max 0 accept any count from 10000 up, and min 0 and max 0 accept any count.
         */
        private int bloggerMin;
        private int bloggerMax;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBloggerMin() {
            return bloggerMin;
        }

        public void setBloggerMin(int bloggerMin) {
            this.bloggerMin = bloggerMin;
        }

        public int getBloggerMax() {
            return bloggerMax;
        }

        public void setBloggerMax(int bloggerMax) {
            this.bloggerMax = bloggerMax;
        }
    }

    /**
     * A style asked for, with its sub-styles.
     */
    public static class Professional {
        private String name;
        /**
         * Entries of the same type, so nesting has no fixed depth; at a leaf the list may be null
         * or empty, so check both before descending.
         */
        private List<Professional> childList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Professional> getChildList() {
            return childList;
        }

        public void setChildList(List<Professional> childList) {
            this.childList = childList;
        }
    }
}
