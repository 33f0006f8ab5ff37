/*
 * Carries one chat message or session entry and moves it between Android components as a Parcel.
 * It holds who sent it (as a plain id and as a nested ByUser), its text, attachment, times,
 * display flags and counters. Callers fill it through the setters; writeToParcel then flattens
 * every field in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. ByUser is parcelled the same way and nested inside. No setter checks or
 * derives a value, and instances share no state.
 */
package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatDetailBean implements Parcelable {

    /**
     * Sender id kept as its own string next to the nested byUser; the two are set and parcelled
     * separately, so nothing keeps them in step.
     */
    private String byUserId;

    private AttachmentBean attachment;

    private ByUser byUser;

    private String circularId;

    private String circularName;

    private String content;

    private String createTime;

    /**
     * Boxed so that an absent id can stay null; for the same reason the parcel code uses
     * writeValue and readValue here, since writeLong could not carry null.
     */
    private Long id;

    private boolean isSelf;

    private boolean isShow;

    private String sessionKey;

    private String showTime;

    private int type;

    private String updateTime;

    private int numId;

    private int unReadNum;

    /**
     * Set to false explicitly; the no-arg constructor leaves every other field at its Java default
     * (null, 0 or false).
     */
    private boolean sendError = false;

    private int attitudeType;

    private int msgType;

    private boolean sort;

    public String getByUserId() {
        return byUserId;
    }

    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getAttitudeType() {
        return attitudeType;
    }

    public void setAttitudeType(int attitudeType) {
        this.attitudeType = attitudeType;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public String getCircularId() {
        return circularId;
    }

    public void setCircularId(String circularId) {
        this.circularId = circularId;
    }

    public String getCircularName() {
        return circularName;
    }

    public void setCircularName(String circularName) {
        this.circularName = circularName;
    }

    public int getNumId() {
        return numId;
    }

    public void setNumId(int numId) {
        this.numId = numId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public boolean isSendError() {
        return sendError;
    }

    public void setSendError(boolean sendError) {
        this.sendError = sendError;
    }

    public AttachmentBean getAttachment() {
        return attachment;
    }

    public void setAttachment(AttachmentBean attachment) {
        this.attachment = attachment;
    }

    public ByUser getByUser() {
        return byUser;
    }

    public void setByUser(ByUser byUser) {
        this.byUser = byUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sender profile nested in a message. It parcels its five values in declaration order, and the
     * outer class stores it through writeParcelable, so a message without a sender round-trips
     * with byUser still null.
     */
    public static class ByUser implements Parcelable {

        private String headUrl;

        private String id;

        private String name;

        private int numId;

        private int type;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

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

        public int getNumId() {
            return numId;
        }

        public void setNumId(int numId) {
            this.numId = numId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the contract with the Parcel constructor below: headUrl, id and name as
         * strings, then numId and type as ints. A new field needs the same slot on both sides.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headUrl);
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.numId);
            dest.writeInt(this.type);
        }

        public ByUser() {
        }

        /**
         * Reads in exactly the order written; one read out of place would put values into the
         * wrong fields or misread everything after it.
         */
        protected ByUser(Parcel in) {
            this.headUrl = in.readString();
            this.id = in.readString();
            this.name = in.readString();
            this.numId = in.readInt();
            this.type = in.readInt();
        }

        /**
         * Android looks this field up by name when the outer constructor calls readParcelable, and
         * uses it to rebuild ByUser instances and arrays of them.
         */
        public static final Parcelable.Creator<ByUser> CREATOR = new Parcelable.Creator<ByUser>() {
            @Override
            public ByUser createFromParcel(Parcel source) {
                return new ByUser(source);
            }

            @Override
            public ByUser[] newArray(int size) {
                return new ByUser[size];
            }
        };
    }

    public ChatDetailBean() {
    }

    /**
     * Writes all 20 fields, in an order that differs from their declarations, and the Parcel
     * constructor must read them in this same order. For example, isSelf goes right after id as
     * one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects are written with their class name, so either may be null; readParcelable
        // then gives back null for that slot.
        dest.writeParcelable(this.attachment, flags);
        dest.writeParcelable(this.byUser, flags);
        dest.writeString(this.circularName);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        // writeValue tags the value with its type, which lets a null Long round-trip; readValue
        // then returns either null or a Long.
        dest.writeValue(this.id);
        dest.writeByte(this.isSelf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.sessionKey);
        dest.writeString(this.showTime);
        dest.writeInt(this.numId);
        dest.writeInt(this.type);
        dest.writeString(this.updateTime);
        dest.writeInt(this.unReadNum);
        dest.writeInt(this.attitudeType);
        dest.writeByte(this.sort ? (byte) 1 : (byte) 0);
        dest.writeString(this.circularId);
        dest.writeByte(this.sendError ? (byte) 1 : (byte) 0);
        dest.writeString(this.byUserId);
        dest.writeInt(this.msgType);
    }

    /**
     * Mirror of writeToParcel: each read takes the next value, so reading one field out of turn
     * would shift every field after it.
     */
    protected ChatDetailBean(Parcel in) {
        // The class loaders let readParcelable find the CREATOR of each nested class when the
        // parcel is unpacked.
        this.attachment = in.readParcelable(AttachmentBean.class.getClassLoader());
        this.byUser = in.readParcelable(ByUser.class.getClassLoader());
        this.circularName = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        // The cast holds because writeToParcel puts only a Long or null at this position.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 written for each boolean.
        this.isSelf = in.readByte() != 0;
        this.isShow = in.readByte() != 0;
        this.sessionKey = in.readString();
        this.showTime = in.readString();
        this.numId = in.readInt();
        this.type = in.readInt();
        this.updateTime = in.readString();
        this.unReadNum = in.readInt();
        this.attitudeType = in.readInt();
        this.sort = in.readByte() != 0;
        this.circularId = in.readString();
        this.sendError = in.readByte() != 0;
        this.byUserId = in.readString();
        this.msgType = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling; createFromParcel hands the Parcel
     * to the protected constructor.
     */
    public static final Parcelable.Creator<ChatDetailBean> CREATOR = new Parcelable.Creator<ChatDetailBean>() {
        @Override
        public ChatDetailBean createFromParcel(Parcel source) {
            return new ChatDetailBean(source);
        }

        @Override
        public ChatDetailBean[] newArray(int size) {
            return new ChatDetailBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
