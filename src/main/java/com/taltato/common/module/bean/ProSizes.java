package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one selectable size option: a name, an id and a canNotCheck flag. Only the name and the id
 * cross a Parcel, written in that order by writeToParcel and read back the same way by the Parcel
 * constructor reached through CREATOR.
 */
public class ProSizes implements Parcelable {

    private String sizeName;
    private String id;
    /**
     * Set and read only through its accessors; the parcel code leaves it out, so an instance
     * rebuilt from a Parcel starts with false.
     */
    private boolean canNotCheck;

    public void setCanNotCheck(boolean canNotCheck) {
        this.canNotCheck = canNotCheck;
    }

    public boolean isCanNotCheck() {
        return canNotCheck;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the reads in the Parcel constructor: sizeName first, then id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sizeName);
        dest.writeString(this.id);
    }

    public ProSizes() {
    }

    /**
     * Reads the two strings in the written order; null names or ids come back as null.
     */
    protected ProSizes(Parcel in) {
        this.sizeName = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<ProSizes> CREATOR = new Parcelable.Creator<ProSizes>() {
        @Override
        public ProSizes createFromParcel(Parcel source) {
            return new ProSizes(source);
        }

        @Override
        public ProSizes[] newArray(int size) {
            return new ProSizes[size];
        }
    };
}
