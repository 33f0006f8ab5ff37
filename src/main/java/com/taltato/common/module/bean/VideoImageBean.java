/*
 * Holds a match id, a user id and a list of picture keys, and can be passed through an Android
 * Parcel. writeToParcel writes the three fields in a fixed order, and CREATOR rebuilds the object
 * through the Parcel constructor, which reads them back in that same order. That order is the only
 * contract between the two sides, so a new field must be added at the same position in both.
 */
package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The pictures of one match used in a video, by their keys.
 */
public class VideoImageBean implements Parcelable {

    private String matchId;
    private String userId;
    /**
     * Stored and returned by reference: setPicKeys does not copy the list, so later changes to the
     * caller's list show here too.
     */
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

    public VideoImageBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VideoImageBean(Parcel in) {
        this.matchId = in.readString();
        this.userId = in.readString();
        // createStringArrayList is the read side of writeStringList on the write side, so the two
        // calls must stay paired.
        this.picKeys = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.matchId);
        dest.writeString(this.userId);
        dest.writeStringList(this.picKeys);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<VideoImageBean> CREATOR = new Creator<VideoImageBean>() {
        @Override
        public VideoImageBean createFromParcel(Parcel source) {
            return new VideoImageBean(source);
        }

        @Override
        public VideoImageBean[] newArray(int size) {
            // Used by Parcel to build typed arrays; every slot starts out null.
            return new VideoImageBean[size];
        }
    };
}
