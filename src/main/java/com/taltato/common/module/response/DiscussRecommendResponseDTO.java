/*
 * Holds one page of recommended topics with pageSize and hasNextPage. Each DiscussRecommend is
 * Parcelable, so it can be put in an Android Intent or Bundle and rebuilt on the other side.
 * writeToParcel writes the six fields in a fixed order and the Parcel constructor reads them back
 * in that same order. CREATOR is the static hook Android uses to call that constructor or to make
 * arrays. The picture goes through writeSerializable, so PictureInfo has to be Serializable for
 * the cast and the call to compile.
 */
package com.taltato.common.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of recommended topics.
 */
public class DiscussRecommendResponseDTO {

    private List<DiscussRecommend> list;
    private int pageSize;
    private boolean hasNextPage;

    public List<DiscussRecommend> getList() {
        return list;
    }

    public void setList(List<DiscussRecommend> list) {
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

    /**
     * A recommended topic with its counts.
     */
    public static class DiscussRecommend implements Parcelable {

        private String id;
        private String name;
        private PictureInfo picture;
        private int lookCount;
        private int contentCount;
        private String recommendDesc;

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

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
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

        public String getRecommendDesc() {
            return recommendDesc;
        }

        public void setRecommendDesc(String recommendDesc) {
            this.recommendDesc = recommendDesc;
        }

        /**
         * The no-argument constructor lets bean-style code create an empty item and fill it
         * through the setters.
         */
        public DiscussRecommend() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected DiscussRecommend(Parcel in) {
            // The reads must mirror writeToParcel exactly. Swapping lookCount and contentCount on
            // one side only would silently swap their values. Reading an int where a string was
            // written misaligns and corrupts every field after it.
            this.id = in.readString();
            this.name = in.readString();
            // readSerializable returns a plain Serializable, hence the cast back to PictureInfo; a
            // null picture written by writeSerializable comes back as null.
            this.picture = (PictureInfo) in.readSerializable();
            this.lookCount = in.readInt();
            this.contentCount = in.readInt();
            this.recommendDesc = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any field added to the class must be written here and read in the Parcel constructor
            // at the same position, or it is lost when the object crosses a Parcel.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeSerializable(this.picture);
            dest.writeInt(this.lookCount);
            dest.writeInt(this.contentCount);
            dest.writeString(this.recommendDesc);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Android looks up this field by name to rebuild DiscussRecommend objects, so it must keep
         * its name and stay public, static and final.
         */
        public static final Creator<DiscussRecommend> CREATOR = new Creator<DiscussRecommend>() {
            @Override
            public DiscussRecommend createFromParcel(Parcel source) {
                return new DiscussRecommend(source);
            }

            @Override
            public DiscussRecommend[] newArray(int size) {
                // Returns an array of nulls of the given size, which the Parcel machinery then
                // fills.
                return new DiscussRecommend[size];
            }
        };
    }
}
