/*
 * Carries one page of short-video results and lets it pass between Android components as a
 * Parcelable. The outer object packs the item list, the page size and the has-next-page flag. Each
 * ShortVideoList item packs its own counts, strings, user, music and cover picture. Writing
 * happens in writeToParcel and reading in the Parcel constructors, which are reached through each
 * class's CREATOR. Both sides must keep the same field order.
 */
package com.taltato.common.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltato.common.module.bean.MusicBean;
import com.taltato.common.module.bean.User;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListResponseDTO implements Parcelable {
    private List<ShortVideoList> list;
    private int pageSize;
    private boolean hasNextPage;

    public List<ShortVideoList> getList() {
        return list;
    }

    public void setList(List<ShortVideoList> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element together with its class, so the reader needs
        // ShortVideoList's class loader; a null list is written as a negative count and comes back
        // as an empty list rather than null.
        dest.writeList(this.list);
        dest.writeInt(this.pageSize);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
    }

    public ShortVideoListResponseDTO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift every later read onto the wrong bytes.
     */
    protected ShortVideoListResponseDTO(Parcel in) {
        // readList fills an existing list, so a fresh empty list has to be created first.
        this.list = new ArrayList<ShortVideoList>();
        in.readList(this.list, ShortVideoList.class.getClassLoader());
        this.pageSize = in.readInt();
        this.hasNextPage = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel, and
     * unparceling fails without it.
     */
    public static final Parcelable.Creator<ShortVideoListResponseDTO> CREATOR = new Parcelable.Creator<ShortVideoListResponseDTO>() {
        @Override
        public ShortVideoListResponseDTO createFromParcel(Parcel source) {
            return new ShortVideoListResponseDTO(source);
        }

        @Override
        public ShortVideoListResponseDTO[] newArray(int size) {
            return new ShortVideoListResponseDTO[size];
        }
    };

    /**
     * One video in the page: engagement counts, title, author, play and share addresses, liked
     * flag, background music, cover picture and display date.
     */
    public static class ShortVideoList implements Parcelable {
        private int commNum;
        private String id;
        private int lookNum;
        private int praiseNum;
        private String title;
        private User user;
        //视频地址
        private String url;
        private boolean isPraise;//是否点赞
        private MusicBean music;

        private PictureInfo picture;      //封面
        private String shareUrl;         //分享地址

        private String showTime;  //展示日期

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setPraise(boolean praise) {
            isPraise = praise;
        }

        public MusicBean getMusic() {
            return music;
        }

        public void setMusic(MusicBean music) {
            this.music = music;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public int getCommNum() {
            return commNum;
        }

        public void setCommNum(int commNum) {
            this.commNum = commNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLookNum() {
            return lookNum;
        }

        public void setLookNum(int lookNum) {
            this.lookNum = lookNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ShortVideoList() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.commNum);
            dest.writeString(this.id);
            dest.writeInt(this.lookNum);
            dest.writeInt(this.praiseNum);
            dest.writeString(this.title);
            // User and PictureInfo go through Java serialization, so both types must be
            // Serializable, while music is nested as a Parcelable along with its class name.
            dest.writeSerializable(this.user);
            dest.writeString(this.url);
            dest.writeByte(this.isPraise ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.music, flags);
            dest.writeSerializable(this.picture);
            dest.writeString(this.shareUrl);
            dest.writeString(this.showTime);
        }

        /**
         * Mirrors writeToParcel with twelve reads in the same sequence, casting the two serialized
         * fields back to their types; a null user or picture round-trips as null.
         */
        protected ShortVideoList(Parcel in) {
            this.commNum = in.readInt();
            this.id = in.readString();
            this.lookNum = in.readInt();
            this.praiseNum = in.readInt();
            this.title = in.readString();
            this.user = (User) in.readSerializable();
            this.url = in.readString();
            this.isPraise = in.readByte() != 0;
            // The class loader lets the Parcel find MusicBean when it reads back the stored class
            // name.
            this.music = in.readParcelable(MusicBean.class.getClassLoader());
            this.picture = (PictureInfo) in.readSerializable();
            this.shareUrl = in.readString();
            this.showTime = in.readString();
        }

        public static final Parcelable.Creator<ShortVideoList> CREATOR = new Parcelable.Creator<ShortVideoList>() {
            @Override
            public ShortVideoList createFromParcel(Parcel source) {
                return new ShortVideoList(source);
            }

            @Override
            public ShortVideoList[] newArray(int size) {
                return new ShortVideoList[size];
            }
        };
    }
}
