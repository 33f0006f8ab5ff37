/*
 * Gathers a blogger's registration form. It holds an invite code, contact handles, and hair,
 * height and weight as strings. It also holds two lists: style tags as Tag_List items and skills
 * as CommonItemBean items. Every value goes through a plain setter with no parsing or checks.
 */
package com.taltato.common.module.request;

import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.module.response.CommonItemBean;

import java.util.List;

/**
 * The registration details of a blogger. hair is the id of the hair style; tags and skills are
 * the style tags and skills chosen.
 */
public class BloggerRegisterRequestDTO extends BaseRequestDTO {

    private String inviteCode;
    private String userWeibo;
    private String userWeixin;
    private String userPhone;
    private String userOfficialAccount;
    private String hair;
    /**
     * Height and weight are kept as text, so no unit or range is enforced here.
     */
    private String height;
    private String weight;
    /**
     * Both lists are stored by reference, not copied, and stay null until set.
     */
    private List<Tag_List> tags;
    private List<CommonItemBean> skills;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserWeibo() {
        return userWeibo;
    }

    public void setUserWeibo(String userWeibo) {
        this.userWeibo = userWeibo;
    }

    public String getUserWeixin() {
        return userWeixin;
    }

    public void setUserWeixin(String userWeixin) {
        this.userWeixin = userWeixin;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserOfficialAccount() {
        return userOfficialAccount;
    }

    public void setUserOfficialAccount(String userOfficialAccount) {
        this.userOfficialAccount = userOfficialAccount;
    }

    public String getHair() {
        return hair;
    }

    public void setHair(String hair) {
        this.hair = hair;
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

    public List<Tag_List> getTags() {
        return tags;
    }

    public void setTags(List<Tag_List> tags) {
        this.tags = tags;
    }

    public List<CommonItemBean> getSkills() {
        return skills;
    }

    public void setSkills(List<CommonItemBean> skills) {
        this.skills = skills;
    }
}
