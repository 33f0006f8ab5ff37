/*
 * Carries the user profile from a QQ login as plain text fields: id, screen name, gender,
 * location, level and member flags, and a picture url. Every field, flags and levels included, is
 * a String. A check such as the vip flag therefore compares text, and a missing key leaves null.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * QQ 登录信息, sent as JSON with the login request.
 */
public class QQLoginBean implements Serializable {
    /**
     * Field names keep their snake_case, and the accessors follow them, such as getScreen_name.
     * Both field-based and accessor-based mapping therefore arrive at keys like screen_name rather
     * than screenName.
     */
    private String openid;
    private String screen_name;
    private String gender;
    private String city;
    private String province;
    private String level;
    private String msg;
    private String vip;
    private String is_yellow_vip;
    private String is_yellow_year_vip;
    private String yellow_vip_level;
    /**
     * Kept under its exact name figureurl_2, digit and underscore included; renaming the field or
     * its accessors changes the key it maps to.
     */
    private String figureurl_2;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getIs_yellow_vip() {
        return is_yellow_vip;
    }

    public void setIs_yellow_vip(String is_yellow_vip) {
        this.is_yellow_vip = is_yellow_vip;
    }

    public String getIs_yellow_year_vip() {
        return is_yellow_year_vip;
    }

    public void setIs_yellow_year_vip(String is_yellow_year_vip) {
        this.is_yellow_year_vip = is_yellow_year_vip;
    }

    public String getYellow_vip_level() {
        return yellow_vip_level;
    }

    public void setYellow_vip_level(String yellow_vip_level) {
        this.yellow_vip_level = yellow_vip_level;
    }

    public String getFigureurl_2() {
        return figureurl_2;
    }

    public void setFigureurl_2(String figureurl_2) {
        this.figureurl_2 = figureurl_2;
    }
}
