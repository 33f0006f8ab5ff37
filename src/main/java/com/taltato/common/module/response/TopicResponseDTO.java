/*
 * Holds one topic with its name, text, picture, author, time, counts, posting and follow state,
 * and share URL. It implements Parcelable so it can travel in an Intent or Bundle. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order; CREATOR joins the
 * two for the platform. PictureInfo and User travel through Java serialization inside the parcel.
 */
package com.taltato.common.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltato.common.module.bean.User;

/**
 * A topic: its texts, counts and author. discussionAble 1 allows posting; hasAttention 1 when
 * followed.
 */
public class TopicResponseDTO implements Parcelable {

    private String id;
    private String name;
    private String content;
    private PictureInfo picture;
    private User user;
    private String showTime;
    private int lookCount;
    private int contentCount;
    /**
     * Left at 0 when unset, which is not 1, so an omitted value reads as posting not allowed.
     */
    private int discussionAble;
    /**
     * An unset value of 0 reads as not followed.
     */
    private int hasAttention;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getContentCount() {
        return contentCount;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public int getDiscussionAble() {
        return discussionAble;
    }

    public void setDiscussionAble(int discussionAble) {
        this.discussionAble = discussionAble;
    }

    public int getHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(int hasAttention) {
        this.hasAttention = hasAttention;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * A no-argument constructor, so an instance can be made empty and filled through the setters,
     * unlike the Parcel constructor.
     */
    public TopicResponseDTO() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TopicResponseDTO(Parcel in) {
        // Each read must match the write at the same position in writeToParcel. Adding, removing
        // or reordering a field on one side only shifts every later value, and the reads then
        // misinterpret the following bytes.
        this.id = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        // readSerializable returns Object, so the cast assumes the matching writeSerializable
        // stored a PictureInfo here. A null written there comes back as null.
        this.picture = (PictureInfo) in.readSerializable();
        this.user = (User) in.readSerializable();
        this.showTime = in.readString();
        this.lookCount = in.readInt();
        this.contentCount = in.readInt();
        this.discussionAble = in.readInt();
        this.hasAttention = in.readInt();
        this.shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.content);
        // writeSerializable accepts only Serializable values, so PictureInfo and User must stay
        // Serializable for this to compile. Serialization is much slower than the other writes.
        dest.writeSerializable(this.picture);
        dest.writeSerializable(this.user);
        dest.writeString(this.showTime);
        dest.writeInt(this.lookCount);
        dest.writeInt(this.contentCount);
        dest.writeInt(this.discussionAble);
        dest.writeInt(this.hasAttention);
        dest.writeString(this.shareUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The platform finds this public static field by reflection to rebuild instances, so its name
     * and modifiers must not change.
     */
    public static final Creator<TopicResponseDTO> CREATOR = new Creator<TopicResponseDTO>() {
        @Override
        public TopicResponseDTO createFromParcel(Parcel source) {
            return new TopicResponseDTO(source);
        }

        @Override
        public TopicResponseDTO[] newArray(int size) {
            // Used by the platform when unparcelling arrays; the slots start as null.
            return new TopicResponseDTO[size];
        }
    };
}
