/*
 * Holds one block of a post and passes it between Android components as a Parcelable;
 * writeToParcel writes the six fields in declaration order, and the Parcel constructor, called
 * through CREATOR, reads them back in that same order.
 */
package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of a post: type 1 is text, type 2 an image with its url, key and size.
 */
public class TopicContentBean implements Parcelable {

    private int type;
    private String text;
    private String url;
    private String key;
    /**
     * width and height stay 0 unless set, and nothing checks type, so a block may carry both text
     * and an image url.
     */
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public TopicContentBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TopicContentBean(Parcel in) {
        // Reads must mirror the writes exactly; since url and key are both Strings, swapping them
        // here would silently swap their values.
        this.type = in.readInt();
        this.text = in.readString();
        this.url = in.readString();
        this.key = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeString(this.key);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the bean, or an array of them,
     * from a Parcel.
     */
    public static final Creator<TopicContentBean> CREATOR = new Creator<TopicContentBean>() {
        @Override
        public TopicContentBean createFromParcel(Parcel source) {
            return new TopicContentBean(source);
        }

        @Override
        public TopicContentBean[] newArray(int size) {
            return new TopicContentBean[size];
        }
    };
}
