/*
 * Stores a friend's id, screen name and profile image link as Strings, with no logic; the
 * snake_case field and accessor names are kept as they stand, and every field is null until set.
 */
package com.beldador.nothing.version2.http.javabean;

import java.io.Serializable;

/**
 * A Weibo friend as the Weibo API returns it.
 */
public class WBFriendBean implements Serializable {
    private String id;
    private String screen_name;
    private String profile_image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}
