package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one coupon as offered to a user, with the publish record it came from, and passes it
 * between Android components as a Parcel. The coupon part holds a description, ids, face value
 * text, a validity range, and use and receive states. writeToParcel writes nine scalar values and
 * then the nested CouponPublishBean. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The publish record goes through its own CREATOR, so its parcel format
 * becomes part of this one.
 */
public class CouponBean implements Parcelable {

    private String applyDesc;
    private String couponId;
    /**
     * Kept as text here, while CouponPublishBean holds its faceValue as a double; nothing in
     * either class converts between the two.
     */
    private String faceValue;
    private String outName;
    private String useDateRange;
    private int useStatus;
    private String couponPubId;
    private int receiveFlag;
    private int receiveType;

    /**
     * Nested publish details; may be null, since writeParcelable and readParcelable carry null
     * through as null.
     */
    private CouponPublishBean publish;

    public CouponPublishBean getPublish() {
        return publish;
    }

    public void setPublish(CouponPublishBean publish) {
        this.publish = publish;
    }

    public String getCouponPubId() {
        return couponPubId;
    }

    public void setCouponPubId(String couponPubId) {
        this.couponPubId = couponPubId;
    }

    public int getReceiveFlag() {
        return receiveFlag;
    }

    public void setReceiveFlag(int receiveFlag) {
        this.receiveFlag = receiveFlag;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public void setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getOutName() {
        return outName;
    }

    public void setOutName(String outName) {
        this.outName = outName;
    }

    public String getUseDateRange() {
        return useDateRange;
    }

    public void setUseDateRange(String useDateRange) {
        this.useDateRange = useDateRange;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is the contract with the Parcel constructor: five strings, then useStatus,
     * couponPubId, the two receive ints, and publish last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applyDesc);
        dest.writeString(this.couponId);
        dest.writeString(this.faceValue);
        dest.writeString(this.outName);
        dest.writeString(this.useDateRange);
        dest.writeInt(this.useStatus);
        dest.writeString(this.couponPubId);
        dest.writeInt(this.receiveFlag);
        dest.writeInt(this.receiveType);
        dest.writeParcelable(this.publish, flags);
    }

    public CouponBean() {
    }

    /**
     * Reads in the same order as written; a field added on one side only would make every later
     * value misread.
     */
    protected CouponBean(Parcel in) {
        this.applyDesc = in.readString();
        this.couponId = in.readString();
        this.faceValue = in.readString();
        this.outName = in.readString();
        this.useDateRange = in.readString();
        this.useStatus = in.readInt();
        this.couponPubId = in.readString();
        this.receiveFlag = in.readInt();
        this.receiveType = in.readInt();
        // The class loader lets readParcelable find CouponPublishBean.CREATOR for the nested
        // record.
        this.publish = in.readParcelable(CouponPublishBean.class.getClassLoader());
    }

    /**
     * Android looks this field up by name to rebuild coupons from a Parcel, through the protected
     * constructor.
     */
    public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel source) {
            return new CouponBean(source);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
}
