/*
 * Carries the result of a Weibo sign-in as plain String fields, from uid and access_token to
 * profile text and counts, with no checks or conversions; every field stays null until set.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * 微博登录信息, sent as JSON with the login request.
 */
public class WBLoginBean implements Serializable {
    /**
     * The account id is held as text, and no format or range is checked.
     */
    private String uid;
    /**
     * A credential: anything that logs, persists or serializes this object carries it along.
     */
    private String access_token;
    private String screen_name;
    private String description;
    /**
     * A String rather than an enum, so whatever value the sender puts here is kept unchanged.
     */
    private String gender;
    private String location;
    private String avatar_large;
    /**
     * The four counts are Strings, so code that needs numbers must parse them and cope with null
     * or non-numeric text.
     */
    private String favourites_count;
    private String followers_count;
    private String friends_count;
    private String statuses_count;
    /**
     * Also a String rather than a boolean, so any test on it has to compare text.
     */
    private String verified;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getFavourites_count() {
        return favourites_count;
    }

    public void setFavourites_count(String favourites_count) {
        this.favourites_count = favourites_count;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public String getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(String friends_count) {
        this.friends_count = friends_count;
    }

    public String getStatuses_count() {
        return statuses_count;
    }

    public void setStatuses_count(String statuses_count) {
        this.statuses_count = statuses_count;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }
}
