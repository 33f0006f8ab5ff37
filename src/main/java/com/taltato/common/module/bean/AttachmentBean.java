/*
 * Carries one attachment's text and size data between screens as a Parcelable. The fields are
 * written as four strings and then three ints, and the Parcel constructor reads them back in that
 * same order. A field added to one side must be added at the same place on the other, or every
 * later value is read into the wrong field.
 */
package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file or image attached to a chat message: its local path or remote url, the upload key,
 * the file name and size text, the image size in pixels, and its place in an upload batch.
 */
public class AttachmentBean implements Parcelable {

    private String url;
    private String key;
    private String fileName;
    private String fileSize;
    /**
     * width, height and position default to 0, so a bean that was never given them is parcelled
     * and unparcelled with 0.
     */
    private int width;
    private int height;
    private int position;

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AttachmentBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AttachmentBean(Parcel in) {
        this.url = in.readString();
        this.key = in.readString();
        this.fileName = in.readString();
        this.fileSize = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.key);
        dest.writeString(this.fileName);
        dest.writeString(this.fileSize);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.position);
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds the creator through this public static field named CREATOR when unparcelling.
     * createFromParcel hands the parcel to the reading constructor, and newArray makes the typed
     * array used for parcelled arrays.
     */
    public static final Creator<AttachmentBean> CREATOR = new Creator<AttachmentBean>() {
        @Override
        public AttachmentBean createFromParcel(Parcel source) {
            return new AttachmentBean(source);
        }

        @Override
        public AttachmentBean[] newArray(int size) {
            return new AttachmentBean[size];
        }
    };
}
