package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Summarises a social account page, namely its name, fan totals split by sex, a numeric social id
 * and a list of fans, and parcels it for hand-off between Android components. writeToParcel writes
 * the string and four ints and then the typed fan list. The Parcel constructor, reached through
 * CREATOR, reads them in that order. Fans are rebuilt with SocialInfoBean.Fans.CREATOR, so that
 * class's parcel format is part of this one.
 */
public class PageAccountBean implements Parcelable {

    private String accountName;
    /**
     * Stored as given; nothing here keeps fansNum equal to fansMale plus fansFemale, or to the
     * size of the fans list.
     */
    private int fansNum;
    private int fansMale;
    private int fansFemale;
    private int socialId;

    private List<SocialInfoBean.Fans> fans;

    public int getSocialId() {
        return socialId;
    }

    public void setSocialId(int socialId) {
        this.socialId = socialId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFansMale() {
        return fansMale;
    }

    public void setFansMale(int fansMale) {
        this.fansMale = fansMale;
    }

    public int getFansFemale() {
        return fansFemale;
    }

    public void setFansFemale(int fansFemale) {
        this.fansFemale = fansFemale;
    }

    public List<SocialInfoBean.Fans> getFans() {
        return fans;
    }

    public void setFans(List<SocialInfoBean.Fans> fans) {
        this.fans = fans;
    }

    public PageAccountBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountName);
        dest.writeInt(this.fansNum);
        dest.writeInt(this.fansMale);
        dest.writeInt(this.fansFemale);
        dest.writeInt(this.socialId);
        // writeTypedList writes the count and then each element. A null list is written as -1 and
        // comes back as null, and an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.fans);
    }

    protected PageAccountBean(Parcel in) {
        this.accountName = in.readString();
        this.fansNum = in.readInt();
        this.fansMale = in.readInt();
        this.fansFemale = in.readInt();
        this.socialId = in.readInt();
        // Builds a new ArrayList from the parcel, so the list read back is a different object from
        // the one written.
        this.fans = in.createTypedArrayList(SocialInfoBean.Fans.CREATOR);
    }

    public static final Creator<PageAccountBean> CREATOR = new Creator<PageAccountBean>() {
        @Override
        public PageAccountBean createFromParcel(Parcel source) {
            return new PageAccountBean(source);
        }

        @Override
        public PageAccountBean[] newArray(int size) {
            return new PageAccountBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
