/*
 * Carries the content of one share, set through plain setters, and moves it between Android
 * components as a Parcel. writeToParcel writes the seven strings in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the hook Android uses to rebuild
 * instances and arrays.
 */
package com.beldador.nothing.version2.http.javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share sends: title, text (context), link, picture and the user who shares. It is handed to
 * the share dialog as a Parcelable.
 */
public class ShareBean implements Parcelable {
    private String title;
    private String context;
    private String url;
    private String picUrl;
    private String path;
    private String userName;
    /** The title to use when sharing to WeChat Moments. */
    private String timelineTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimelineTitle() {
        return timelineTitle;
    }

    public void setTimelineTitle(String timelineTitle) {
        this.timelineTitle = timelineTitle;
    }

    public ShareBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A field added to one
     * method at a different position shifts every later value; for example, url would land in
     * picUrl.
     */
    protected ShareBean(Parcel in) {
        title = in.readString();
        context = in.readString();
        url = in.readString();
        picUrl = in.readString();
        path = in.readString();
        userName = in.readString();
        timelineTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives null back, so unset fields survive
        // the round trip as null.
        dest.writeString(title);
        dest.writeString(context);
        dest.writeString(url);
        dest.writeString(picUrl);
        dest.writeString(path);
        dest.writeString(userName);
        dest.writeString(timelineTitle);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field. createFromParcel calls the protected
     * constructor, and newArray builds an empty array of the requested size.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
