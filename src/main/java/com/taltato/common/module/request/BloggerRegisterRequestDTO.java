package com.taltato.common.module.request;

/**
 * The registration details of a blogger. hair is the id of the hair style.
 */
public class BloggerRegisterRequestDTO extends BaseRequestDTO {

    private String inviteCode;
    private String userWeibo;
    private String userWeixin;
    private String userPhone;
    private String userOfficialAccount;
    private String hair;
    private String height;
    private String weight;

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
}
