/*
 * Wraps a list of products tied to a video, where each ProBean carries price bounds, a status
 * value, a picture and colour, size and stock options. Only ProBean is Parcelable, so single
 * products can be passed between Android components but the wrapper cannot. ProBean writes and
 * reads its fields in one fixed order and handles the three option lists as typed Parcelable
 * lists.
 */
package com.taltato.common.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltato.common.module.bean.ProColors;
import com.taltato.common.module.bean.ProSizes;
import com.taltato.common.module.bean.ProStocks;

import java.util.ArrayList;
import java.util.List;

/**
 * Not Parcelable itself; only its ProBean items can be written to a Parcel.
 */
public class VideoProListResponseDTO {

    private ArrayList<ProBean> list;

    public ArrayList<ProBean> getList() {
        return list;
    }

    public void setList(ArrayList<ProBean> list) {
        this.list = list;
    }

    public static class ProBean implements Parcelable {
        private String id;
        private double maxPrice;
        private double minPrice;
        private String name;
        private int ntStatus;
        private double price;
        private PictureInfo picture;
        private List<ProColors> prodColors;
        private List<ProSizes> prodSizes;
        private List<ProStocks> prodStocks;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNtStatus() {
            return ntStatus;
        }

        public void setNtStatus(int ntStatus) {
            this.ntStatus = ntStatus;
        }

        public PictureInfo getPicture() {
            return picture;
        }

        public void setPicture(PictureInfo picture) {
            this.picture = picture;
        }

        public List<ProColors> getProdColors() {
            return prodColors;
        }

        public void setProdColors(List<ProColors> prodColors) {
            this.prodColors = prodColors;
        }

        public List<ProSizes> getProdSizes() {
            return prodSizes;
        }

        public void setProdSizes(List<ProSizes> prodSizes) {
            this.prodSizes = prodSizes;
        }

        public List<ProStocks> getProdStocks() {
            return prodStocks;
        }

        public void setProdStocks(List<ProStocks> prodStocks) {
            this.prodStocks = prodStocks;
        }

        public ProBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeDouble(this.maxPrice);
            dest.writeDouble(this.minPrice);
            dest.writeString(this.name);
            dest.writeInt(this.ntStatus);
            dest.writeDouble(this.price);
            // The picture goes through Java serialization, so PictureInfo must be Serializable; a
            // null picture is written and read back as null.
            dest.writeSerializable(this.picture);
            // writeTypedList leaves out per-element class names, so the reader must supply the
            // matching CREATOR; a null list is written as a negative count.
            dest.writeTypedList(this.prodColors);
            dest.writeTypedList(this.prodSizes);
            dest.writeTypedList(this.prodStocks);
        }

        /**
         * Reads back in the order writeToParcel used: id, the two price bounds, name, status,
         * price, picture, then colours, sizes and stocks.
         */
        protected ProBean(Parcel in) {
            this.id = in.readString();
            this.maxPrice = in.readDouble();
            this.minPrice = in.readDouble();
            this.name = in.readString();
            this.ntStatus = in.readInt();
            this.price = in.readDouble();
            this.picture = (PictureInfo) in.readSerializable();
            // createTypedArrayList rebuilds each element through the given CREATOR and returns
            // null when the stored count is negative, so a null list stays null, unlike readList,
            // which fills a list that already exists.
            this.prodColors = in.createTypedArrayList(ProColors.CREATOR);
            this.prodSizes = in.createTypedArrayList(ProSizes.CREATOR);
            this.prodStocks = in.createTypedArrayList(ProStocks.CREATOR);
        }

        /**
         * The static creator Android uses to turn a Parcel back into a ProBean or to size arrays
         * of them.
         */
        public static final Parcelable.Creator<ProBean> CREATOR = new Parcelable.Creator<ProBean>() {
            @Override
            public ProBean createFromParcel(Parcel source) {
                return new ProBean(source);
            }

            @Override
            public ProBean[] newArray(int size) {
                return new ProBean[size];
            }
        };
    }

}
