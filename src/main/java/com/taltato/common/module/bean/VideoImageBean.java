package com.taltato.common.module.bean;

import java.util.ArrayList;

/**
 * The pictures of one match used in a video, by their keys.
 */
public class VideoImageBean {

    private String matchId;
    private String userId;
    private ArrayList<String> picKeys;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<String> getPicKeys() {
        return picKeys;
    }

    public void setPicKeys(ArrayList<String> picKeys) {
        this.picKeys = picKeys;
    }
}
