package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a coupon's publish settings: a base amount, a benefit type, a face value, a name and a
 * title. They are parcelled as two ints, a double and two strings, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order. CouponBean nests one of these through
 * writeParcelable.
 */
public class CouponPublishBean implements Parcelable {

    private int baseAmount;
    private int benefitType;
    /**
     * A double, so it goes through writeDouble and readDouble and keeps any fractional part across
     * the parcel.
     */
    private double faceValue;
    private String outName;
    private String title;

    public int getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(int baseAmount) {
        this.baseAmount = baseAmount;
    }

    public int getBenefitType() {
        return benefitType;
    }

    public void setBenefitType(int benefitType) {
        this.benefitType = benefitType;
    }

    public double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public String getOutName() {
        return outName;
    }

    public void setOutName(String outName) {
        this.outName = outName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the reads below: baseAmount, benefitType, faceValue, outName, title.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.baseAmount);
        dest.writeInt(this.benefitType);
        dest.writeDouble(this.faceValue);
        dest.writeString(this.outName);
        dest.writeString(this.title);
    }

    public CouponPublishBean() {
    }

    /**
     * Reads in the order written; reordering either side would mix up the two ints or misread the
     * double as other values.
     */
    protected CouponPublishBean(Parcel in) {
        this.baseAmount = in.readInt();
        this.benefitType = in.readInt();
        this.faceValue = in.readDouble();
        this.outName = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<CouponPublishBean> CREATOR = new Parcelable.Creator<CouponPublishBean>() {
        @Override
        public CouponPublishBean createFromParcel(Parcel source) {
            return new CouponPublishBean(source);
        }

        @Override
        public CouponPublishBean[] newArray(int size) {
            return new CouponPublishBean[size];
        }
    };
}
