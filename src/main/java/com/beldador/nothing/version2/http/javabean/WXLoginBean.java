/*
 * Carries the profile from a WeChat sign-in as String fields with no checks: the openid and
 * unionid identifiers, nickname, sex, place, language and head image link; each stays null until
 * set.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 微信登录信息, sent as JSON with the login request.
 */
public class WXLoginBean implements Serializable {
    /**
     * openid and unionid are two separate identifiers, and both are kept; nothing here ties one to
     * the other.
     */
    private String openid;
    private String unionid;
    private String nickname;
    /**
     * Sex is held as text, so callers compare or parse the String themselves.
     */
    private String sex;
    private String city;
    private String province;
    private String country;
    private String language;
    /**
     * An image link held as text; nothing checks that it is a valid URL.
     */
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
