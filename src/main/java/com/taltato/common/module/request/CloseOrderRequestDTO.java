/*
 * Request object holding a coupon id, an address id, frontType, settleType, a remark list and a
 * product list, which can cross Android component boundaries as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The nested CartProduct follows the same pattern for one product line
 * and is also used by CreateOrderRequestDTO.
 */
package com.taltato.common.module.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltato.common.module.bean.RemarkBean;

import java.util.ArrayList;
import java.util.List;

public class CloseOrderRequestDTO extends BaseRequestDTO  implements Parcelable {

    private String cartCouponId;
    private String buyAddressId;
    /**
     * Starts at 1 for objects made with the no-arg constructor; an unparcelled copy takes whatever
     * value was written.
     */
    private int frontType = 1;
    private int settleType;
    private List<RemarkBean> userRemark;
    private List<CartProduct> productList;

    public CloseOrderRequestDTO() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping any two reads
     * would shift every later value into the wrong field.
     */
    protected CloseOrderRequestDTO(Parcel in) {
        cartCouponId = in.readString();
        buyAddressId = in.readString();
        frontType = in.readInt();
        settleType = in.readInt();
        // readList adds into an existing list, so a fresh one is created first; a list written as
        // null comes back empty rather than null.
        userRemark = new ArrayList<RemarkBean>();
        in.readList(userRemark,RemarkBean.class.getClassLoader());
        productList = new ArrayList<CartProduct>();
        in.readList(productList,CartProduct.class.getClassLoader());
    }

    /**
     * Lets Parcel users rebuild this request from a parcel; newArray supplies typed arrays when
     * requests are parcelled as arrays.
     */
    public static final Creator<CloseOrderRequestDTO> CREATOR = new Creator<CloseOrderRequestDTO>() {
        @Override
        public CloseOrderRequestDTO createFromParcel(Parcel in) {
            return new CloseOrderRequestDTO(in);
        }

        @Override
        public CloseOrderRequestDTO[] newArray(int size) {
            return new CloseOrderRequestDTO[size];
        }
    };

    public String getCartCouponId() {
        return cartCouponId;
    }

    public void setCartCouponId(String cartCouponId) {
        this.cartCouponId = cartCouponId;
    }

    public String getBuyAddressId() {
        return buyAddressId;
    }

    public void setBuyAddressId(String buyAddressId) {
        this.buyAddressId = buyAddressId;
    }

    public int getFrontType() {
        return frontType;
    }

    public void setFrontType(int frontType) {
        this.frontType = frontType;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public List<RemarkBean> getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(List<RemarkBean> userRemark) {
        this.userRemark = userRemark;
    }

    public List<CartProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<CartProduct> productList) {
        this.productList = productList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cartCouponId);
        dest.writeString(buyAddressId);
        dest.writeInt(frontType);
        dest.writeInt(settleType);
        // Each element goes through Parcel.writeValue, so an element type must be one it supports;
        // CartProduct qualifies as a Parcelable.
        dest.writeList(userRemark);
        dest.writeList(productList);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static class CartProduct implements Parcelable{
        private String colorId;
        private int number;
        private String prodId;
        private String sizeId;

        public String getColorId() {
            return colorId;
        }

        public void setColorId(String colorId) {
            this.colorId = colorId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getProdId() {
            return prodId;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        /**
         * The order must stay colorId, number, prodId, sizeId to match the Parcel constructor
         * below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(colorId);
            dest.writeInt(number);
            dest.writeString(prodId);
            dest.writeString(sizeId);

        }

        public CartProduct() {

        }

        protected CartProduct(Parcel in) {
            colorId = in.readString();
            number = in.readInt();
            prodId = in.readString();
            sizeId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readList finds this field by reflection when it rebuilds each CartProduct from the
         * product list.
         */
        public static final Creator<CartProduct> CREATOR = new Creator<CartProduct>() {
            @Override
            public CartProduct createFromParcel(Parcel in) {
                return new CartProduct(in);
            }

            @Override
            public CartProduct[] newArray(int size) {
                return new CartProduct[size];
            }
        };
    }
}
