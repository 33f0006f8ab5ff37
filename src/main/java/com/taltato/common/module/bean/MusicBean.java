package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltato.common.module.response.PictureInfo;

/**
 * Describes one music track and parcels it for passing between Android components. It holds an
 * audio address, an author, a duration both as a number and as display text, a numeric id, a cover
 * picture and a title. writeToParcel and the Parcel constructor, reached through CREATOR, handle
 * the seven fields in the same order. The picture goes through Java serialization rather than as a
 * Parcelable.
 */
public class MusicBean implements Parcelable {

    private String audioUrl;
    private String author;
    /**
     * A long, parcelled with writeLong and readLong; durationDesc carries display text separately
     * and nothing here derives one from the other.
     */
    private long duration;
    private String durationDesc;
    private int numId;
    private PictureInfo picture;
    private String title;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDurationDesc() {
        return durationDesc;
    }

    public void setDurationDesc(String durationDesc) {
        this.durationDesc = durationDesc;
    }

    public int getNumId() {
        return numId;
    }

    public void setNumId(int numId) {
        this.numId = numId;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MusicBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audioUrl);
        dest.writeString(this.author);
        dest.writeLong(this.duration);
        dest.writeString(this.durationDesc);
        dest.writeInt(this.numId);
        // writeSerializable accepts this only because PictureInfo is Serializable. It serializes
        // the picture's whole object graph, and a null picture is written and read back as null.
        dest.writeSerializable(this.picture);
        dest.writeString(this.title);
    }

    /**
     * Reads in the order written; the cast on readSerializable relies on writeToParcel having put
     * a PictureInfo or null in that slot.
     */
    protected MusicBean(Parcel in) {
        this.audioUrl = in.readString();
        this.author = in.readString();
        this.duration = in.readLong();
        this.durationDesc = in.readString();
        this.numId = in.readInt();
        this.picture = (PictureInfo) in.readSerializable();
        this.title = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild tracks from a Parcel, through the protected
     * constructor.
     */
    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel source) {
            return new MusicBean(source);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
