/*
 * Holds the stock count and price of one colour and size pair and passes it between screens as a
 * Parcelable. writeToParcel writes two strings, a long and a double, and the Parcel constructor
 * reads them back in that order, so both sides must change together.
 */
package com.taltato.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The stock of one colour and size of a product, with its price.
 */
public class ProStocks implements Parcelable {

    private String colorId;
    private String sizeId;
    /**
     * number is a long and is parcelled with writeLong and readLong; using the int calls on either
     * side would shift every later value.
     */
    private long number;
    private double price;

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ProStocks() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ProStocks(Parcel in) {
        this.colorId = in.readString();
        this.sizeId = in.readString();
        this.number = in.readLong();
        this.price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colorId);
        dest.writeString(this.sizeId);
        dest.writeLong(this.number);
        dest.writeDouble(this.price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name when it unparcels a ProStocks.
     */
    public static final Creator<ProStocks> CREATOR = new Creator<ProStocks>() {
        @Override
        public ProStocks createFromParcel(Parcel source) {
            return new ProStocks(source);
        }

        @Override
        public ProStocks[] newArray(int size) {
            return new ProStocks[size];
        }
    };
}
