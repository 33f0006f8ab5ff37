package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one selectable colour option: a name, an id and a canNotCheck flag. Only the name and the
 * id cross a Parcel, written in that order by writeToParcel and read back the same way by the
 * Parcel constructor reached through CREATOR.
 */
public class ProColors implements Parcelable {

    /**
     * Set and read only through its accessors; the parcel code leaves it out, so an instance
     * rebuilt from a Parcel starts with false.
     */
    private boolean canNotCheck;
    private String colorName;
    private String id;

    public boolean isCanNotCheck() {
        return canNotCheck;
    }

    public void setCanNotCheck(boolean canNotCheck) {
        this.canNotCheck = canNotCheck;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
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
     * This order must match the reads in the Parcel constructor: colorName first, then id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colorName);
        dest.writeString(this.id);
    }

    public ProColors() {
    }

    /**
     * Reads the two strings in the written order; null names or ids come back as null.
     */
    protected ProColors(Parcel in) {
        this.colorName = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<ProColors> CREATOR = new Parcelable.Creator<ProColors>() {
        @Override
        public ProColors createFromParcel(Parcel source) {
            return new ProColors(source);
        }

        @Override
        public ProColors[] newArray(int size) {
            return new ProColors[size];
        }
    };
}
