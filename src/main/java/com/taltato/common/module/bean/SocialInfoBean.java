/*
 * Carries one social account and its fan breakdown between Android components as a Parcelable
 * tree: SocialInfoBean holds a PlatformInfo and a list of Fans, and each Fans holds an Area. Every
 * class writes its fields in writeToParcel and reads them back in the same order in its Parcel
 * constructor, which its CREATOR calls. Nested objects go through writeParcelable or
 * writeTypedList, so each child's own writeToParcel and CREATOR run inside the parent's. Adding a
 * field means adding it at the same position in both the write and the read of that class.
 */
package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One social platform account of the user: the platform, the account and its fans.
 */
public class SocialInfoBean implements Parcelable {

    private PlatformInfo platformInfo;
    private String nickName;
    private String linkUrl;
    /**
     * bind travels as a single byte, 1 for true and 0 for false, and any non-zero byte reads back
     * as true.
     */
    private boolean bind;
    /**
     * The three counts are stored independently; nothing makes fansMale and fansFemale add up to
     * fansNum, so 100, 40 and 50 are kept exactly as given.
     */
    private int fansNum;
    private int fansMale;
    private int fansFemale;
    /**
     * The list is held by reference: setFans stores the caller's list and getFans returns that
     * same list, so changes on either side show in this bean.
     */
    private List<Fans> fans;

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    public void setPlatformInfo(PlatformInfo platformInfo) {
        this.platformInfo = platformInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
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

    public List<Fans> getFans() {
        return fans;
    }

    public void setFans(List<Fans> fans) {
        this.fans = fans;
    }

    public SocialInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SocialInfoBean(Parcel in) {
        // PlatformInfo's class loader lets the parcel find that class when it rebuilds the nested
        // object; a platformInfo written as null comes back as null.
        this.platformInfo = in.readParcelable(PlatformInfo.class.getClassLoader());
        this.nickName = in.readString();
        this.linkUrl = in.readString();
        this.bind = in.readByte() != 0;
        this.fansNum = in.readInt();
        this.fansMale = in.readInt();
        this.fansFemale = in.readInt();
        // createTypedArrayList builds each element with Fans.CREATOR; a list written as null reads
        // back as null, and an empty list as an empty ArrayList.
        this.fans = in.createTypedArrayList(Fans.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed down so the nested PlatformInfo is written under the same
        // conditions as this object.
        dest.writeParcelable(this.platformInfo, flags);
        dest.writeString(this.nickName);
        dest.writeString(this.linkUrl);
        dest.writeByte(this.bind ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fansNum);
        dest.writeInt(this.fansMale);
        dest.writeInt(this.fansFemale);
        // writeTypedList writes the size and then each Fans through its writeToParcel, which
        // createTypedArrayList in the constructor reverses.
        dest.writeTypedList(this.fans);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field here or in the nested classes holds a file descriptor.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, so it has to stay public, static and so
     * named; newArray only sizes an array of nulls.
     */
    public static final Creator<SocialInfoBean> CREATOR = new Creator<SocialInfoBean>() {
        @Override
        public SocialInfoBean createFromParcel(Parcel source) {
            return new SocialInfoBean(source);
        }

        @Override
        public SocialInfoBean[] newArray(int size) {
            return new SocialInfoBean[size];
        }
    };

    /**
     * The platform an account belongs to.
     */
    public static class PlatformInfo implements Parcelable {

        private int id;
        private String platformName;
        private String logo;
        private String helpUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public void setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
        }

        public PlatformInfo() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected PlatformInfo(Parcel in) {
            // The int id is read first and then the three Strings; the outer constructor reaches
            // this through readParcelable.
            this.id = in.readInt();
            this.platformName = in.readString();
            this.logo = in.readString();
            this.helpUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.platformName);
            dest.writeString(this.logo);
            dest.writeString(this.helpUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PlatformInfo> CREATOR = new Creator<PlatformInfo>() {
            @Override
            public PlatformInfo createFromParcel(Parcel source) {
                return new PlatformInfo(source);
            }

            @Override
            public PlatformInfo[] newArray(int size) {
                return new PlatformInfo[size];
            }
        };
    }

    /**
     * The share of fans in one area.
     */
    public static class Fans implements Parcelable {

        private Area area;
        /**
         * amount is a plain per-area count and is not checked against fansNum of the outer bean.
         */
        private int amount;

        public Area getArea() {
            return area;
        }

        public void setArea(Area area) {
            this.area = area;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public Fans() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected Fans(Parcel in) {
            // An area written as null reads back as null here, so readers of getArea have to allow
            // for it.
            this.area = in.readParcelable(Area.class.getClassLoader());
            this.amount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.area, flags);
            dest.writeInt(this.amount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Fans> CREATOR = new Creator<Fans>() {
            @Override
            public Fans createFromParcel(Parcel source) {
                return new Fans(source);
            }

            @Override
            public Fans[] newArray(int size) {
                return new Fans[size];
            }
        };

        /**
         * An area by id and name.
         */
        public static class Area implements Parcelable {

            /**
             * Area's id is a String, unlike the int id of PlatformInfo, so it is written and read
             * with writeString and readString.
             */
            private String id;
            private String name;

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

            public Area() {
            }

            /**
             * Reads the fields in the order writeToParcel writes them.
             */
            protected Area(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Fans rebuilds its area through readParcelable with Area's class loader, which is how
             * this CREATOR is found.
             */
            public static final Creator<Area> CREATOR = new Creator<Area>() {
                @Override
                public Area createFromParcel(Parcel source) {
                    return new Area(source);
                }

                @Override
                public Area[] newArray(int size) {
                    return new Area[size];
                }
            };
        }
    }
}
