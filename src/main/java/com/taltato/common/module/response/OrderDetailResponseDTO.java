/*
 * Describes an order as three nested levels: the order itself, a list of ShopOrder entries and,
 * inside each of those, a list of Orders entries. The whole tree can be passed between Android
 * components as a Parcelable. Each level writes its fields to a Parcel in one fixed sequence in
 * writeToParcel and reads them back in the same sequence in a protected Parcel constructor, which
 * its CREATOR calls. Lists go through writeList and readList, so each element is flattened by its
 * own writeToParcel and rebuilt by its own CREATOR. That is why all three classes implement
 * Parcelable.
 */
package com.taltato.common.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Money is held in doubles and times in longs. A field never set keeps 0, 0.0 or null, and
 * writeToParcel sends exactly those defaults.
 */
public class OrderDetailResponseDTO implements Parcelable{
    private long createTime;
    private long endPaySeconds;
    private String orderNo;
    private int orderStatus;
    private double payAmount;
    private String takeAddress;
    private String takeName;
    private String takePhone;
    private String userId;
    /**
     * After a Parcel round trip this list is not null, because the reading constructor creates a
     * fresh ArrayList before filling it.
     */
    private List<ShopOrder> shopOrderList;
    private String customUserName;
    private String customUserId;

    public String getCustomUserName() {
        return customUserName;
    }

    public void setCustomUserName(String customUserName) {
        this.customUserName = customUserName;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndPaySeconds() {
        return endPaySeconds;
    }

    public void setEndPaySeconds(long endPaySeconds) {
        this.endPaySeconds = endPaySeconds;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }

    public String getTakeName() {
        return takeName;
    }

    public void setTakeName(String takeName) {
        this.takeName = takeName;
    }

    public String getTakePhone() {
        return takePhone;
    }

    public void setTakePhone(String takePhone) {
        this.takePhone = takePhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ShopOrder> getShopOrderList() {
        return shopOrderList;
    }

    public void setShopOrderList(List<ShopOrder> shopOrderList) {
        this.shopOrderList = shopOrderList;
    }

    /**
     * One shop's part of the order, holding its own list of Orders items. It must stay Parcelable
     * because the parent writes shopOrderList with writeList, which flattens each element through
     * this class's writeToParcel.
     */
    public static class ShopOrder implements Parcelable{
        private String buyShopId;
        private String buyShopName;
        private long createTime;
        private double discountMoney;
        private double freight;
        private long endPaySeconds;
        private String logoUrl;
        private String orderNo;
        private int orderStatus;
        private String remark;
        private double totalMoney;
        private double terminalMoney;
        private List<Orders> subOrderList;
        private String expressionId;
        private String refundExpressionId;

        public long getEndTakeSeconds() {
            return endTakeSeconds;
        }

        public void setEndTakeSeconds(long endTakeSeconds) {
            this.endTakeSeconds = endTakeSeconds;
        }

        /**
         * endTakeSeconds and sendTime are declared in the middle of the class, yet the Parcel
         * methods write and read them after refundExpressionId, at the very end. What must match
         * is their position in the Parcel, not in the source.
         */
        private long endTakeSeconds;

        public String getRefundExpressionId() {
            return refundExpressionId;
        }

        public void setRefundExpressionId(String refundExpressionId) {
            this.refundExpressionId = refundExpressionId;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        private long sendTime;

        public String getExpressionId() {
            return expressionId;
        }

        public void setExpressionId(String expressionId) {
            this.expressionId = expressionId;
        }

        public long getEndPaySeconds() {
            return endPaySeconds;
        }

        public void setEndPaySeconds(long endPaySeconds) {
            this.endPaySeconds = endPaySeconds;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getBuyShopId() {
            return buyShopId;
        }

        public void setBuyShopId(String buyShopId) {
            this.buyShopId = buyShopId;
        }

        public String getBuyShopName() {
            return buyShopName;
        }

        public void setBuyShopName(String buyShopName) {
            this.buyShopName = buyShopName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public double getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(double discountMoney) {
            this.discountMoney = discountMoney;
        }

        public double getFreight() {
            return freight;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getTerminalMoney() {
            return terminalMoney;
        }

        public void setTerminalMoney(double terminalMoney) {
            this.terminalMoney = terminalMoney;
        }

        public List<Orders> getSubOrderList() {
            return subOrderList;
        }

        public void setSubOrderList(List<Orders> subOrderList) {
            this.subOrderList = subOrderList;
        }

        /**
         * Returns 0, declaring that none of the values written below is a file descriptor needing
         * special handling.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in a fixed sequence that the Parcel constructor mirrors call for call,
         * because Parcel values carry no names. For example, if discountMoney and freight were
         * swapped here only, both being doubles, the read would put the freight amount into
         * discountMoney with no error. A mismatch between types would instead misread every later
         * value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.buyShopId);
            dest.writeString(this.buyShopName);
            dest.writeLong(this.createTime);
            dest.writeDouble(this.discountMoney);
            dest.writeDouble(this.freight);
            dest.writeLong(this.endPaySeconds);
            dest.writeString(this.logoUrl);
            dest.writeString(this.orderNo);
            dest.writeInt(this.orderStatus);
            dest.writeString(this.remark);
            dest.writeDouble(this.totalMoney);
            dest.writeDouble(this.terminalMoney);
            // writeList writes the element count and then each Orders through its own
            // writeToParcel. A null list is written as a count of -1.
            dest.writeList(this.subOrderList);
            dest.writeString(this.expressionId);
            dest.writeString(this.refundExpressionId);
            // These two go last here and are read last in the constructor. Any new field has to be
            // appended at the same position in both places.
            dest.writeLong(this.endTakeSeconds);
            dest.writeLong(this.sendTime);
        }

        /**
         * Leaves every field at its default, for building the object through setters rather than
         * from a Parcel.
         */
        public ShopOrder() {
        }

        /**
         * Rebuilds a ShopOrder by reading values in exactly the order writeToParcel wrote them. It
         * is protected, so outside code goes through CREATOR.
         */
        protected ShopOrder(Parcel in) {
            this.buyShopId = in.readString();
            this.buyShopName = in.readString();
            this.createTime = in.readLong();
            this.discountMoney = in.readDouble();
            this.freight = in.readDouble();
            this.endPaySeconds = in.readLong();
            this.logoUrl = in.readString();
            this.orderNo = in.readString();
            this.orderStatus = in.readInt();
            this.remark = in.readString();
            this.totalMoney = in.readDouble();
            this.terminalMoney = in.readDouble();
            // A fresh list is created first because readList appends into an existing list rather
            // than returning one, so a list written as -1 comes back empty, not null. The Orders
            // class loader lets the Parcel resolve the Orders class, and with it Orders.CREATOR,
            // for each element.
            this.subOrderList = new ArrayList<Orders>();
            in.readList(this.subOrderList, Orders.class.getClassLoader());
            this.expressionId = in.readString();
            this.refundExpressionId = in.readString();
            this.endTakeSeconds = in.readLong();
            this.sendTime = in.readLong();
        }

        /**
         * The Parcel framework looks up this static field by name to rebuild ShopOrder objects,
         * both on their own and as elements of the parent's shopOrderList. It must stay public
         * static final with exactly this name.
         */
        public static final Parcelable.Creator<ShopOrder> CREATOR = new Parcelable.Creator<ShopOrder>() {
            @Override
            public ShopOrder createFromParcel(Parcel source) {
                return new ShopOrder(source);
            }

            // Returns an array of nulls of the requested size, to be filled when an array of this
            // type is read.
            @Override
            public ShopOrder[] newArray(int size) {
                return new ShopOrder[size];
            }
        };

        /**
         * One item line inside a ShopOrder. It is Parcelable because ShopOrder writes subOrderList
         * with writeList, which flattens each element through this class.
         */
        public static class Orders implements Parcelable{
            private String colorName;
            private long createTime;
            /**
             * An int, unlike the long endPaySeconds on the two outer classes. A value above
             * 2147483647 taken from those would need a narrowing cast, which changes it.
             */
            private int endPaySeconds;
            private double freight;
            private String id;
            private int number;
            private String orderNo;
            private int orderStatus;
            /**
             * Flattened with writeSerializable rather than as a Parcelable, so PictureInfo has to
             * be Serializable for this class to compile.
             */
            private PictureInfo picture;
            private double price;
            private String prodId;
            private String prodName;
            private String shopOrderNo;
            private String sizeName;
            private int status;
            private long takeTime;
            private double totalPrice;

            public Integer getReturnStatus() {
                return returnStatus;
            }

            public void setReturnStatus(Integer returnStatus) {
                this.returnStatus = returnStatus;
            }

            public double getRefundAmount() {
                return refundAmount;
            }

            public void setRefundAmount(double refundAmount) {
                this.refundAmount = refundAmount;
            }

            private double refundAmount;
            private String refundExpressionId;

            /**
             * A boxed Integer, so it can hold null as well as a number. writeValue and readValue
             * below carry that null across a Parcel round trip, which a plain writeInt could not
             * do.
             */
            private Integer returnStatus;

            public long getTakeTime() {
                return takeTime;
            }

            public void setTakeTime(long takeTime) {
                this.takeTime = takeTime;
            }

            public String getRefundExpressionId() {
                return refundExpressionId;
            }

            public void setRefundExpressionId(String refundExpressionId) {
                this.refundExpressionId = refundExpressionId;
            }

            public String getExpressionId() {
                return expressionId;
            }

            public void setExpressionId(String expressionId) {
                this.expressionId = expressionId;
            }

            private String expressionId;

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getEndPaySeconds() {
                return endPaySeconds;
            }

            public void setEndPaySeconds(int endPaySeconds) {
                this.endPaySeconds = endPaySeconds;
            }

            public double getFreight() {
                return freight;
            }

            public void setFreight(double freight) {
                this.freight = freight;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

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

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }



            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public PictureInfo getPicture() {
                return picture;
            }

            public void setPicture(PictureInfo picture) {
                this.picture = picture;
            }

            public String getProdId() {
                return prodId;
            }

            public void setProdId(String prodId) {
                this.prodId = prodId;
            }

            public String getProdName() {
                return prodName;
            }

            public void setProdName(String prodName) {
                this.prodName = prodName;
            }

            public String getShopOrderNo() {
                return shopOrderNo;
            }

            public void setShopOrderNo(String shopOrderNo) {
                this.shopOrderNo = shopOrderNo;
            }

            public String getSizeName() {
                return sizeName;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }


            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            /**
             * Leaves every field at its default, for building an item through setters.
             */
            public Orders() {
            }

            /**
             * Returns 0, declaring that no written value is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write sequence differs from the declaration order. refundExpressionId and
             * expressionId come right after prodId, and refundAmount and returnStatus come last.
             * The constructor below reads in this same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.colorName);
                dest.writeLong(this.createTime);
                dest.writeInt(this.endPaySeconds);
                dest.writeDouble(this.freight);
                dest.writeString(this.id);
                dest.writeInt(this.number);
                dest.writeString(this.orderNo);
                dest.writeInt(this.orderStatus);
                // A null picture is written as a null marker, which readSerializable turns back
                // into null, so a missing picture survives the round trip.
                dest.writeSerializable(this.picture);
                dest.writeDouble(this.price);
                dest.writeString(this.prodId);
                dest.writeString(this.refundExpressionId);
                dest.writeString(this.expressionId);
                dest.writeString(this.prodName);
                dest.writeString(this.shopOrderNo);
                dest.writeString(this.sizeName);
                dest.writeInt(this.status);
                dest.writeLong(this.takeTime);
                dest.writeDouble(this.totalPrice);
                dest.writeDouble(this.refundAmount);
                dest.writeValue(this.returnStatus);
            }

            /**
             * Reads each value at the same position writeToParcel wrote it. It is protected, so
             * rebuilding goes through CREATOR.
             */
            protected Orders(Parcel in) {
                this.colorName = in.readString();
                this.createTime = in.readLong();
                this.endPaySeconds = in.readInt();
                this.freight = in.readDouble();
                this.id = in.readString();
                this.number = in.readInt();
                this.orderNo = in.readString();
                this.orderStatus = in.readInt();
                // The cast throws ClassCastException if the object at this position is of another
                // type, as happens when write and read sequences drift apart.
                this.picture = (PictureInfo) in.readSerializable();
                this.price = in.readDouble();
                this.prodId = in.readString();
                this.refundExpressionId = in.readString();
                this.expressionId = in.readString();
                this.prodName = in.readString();
                this.shopOrderNo = in.readString();
                this.sizeName = in.readString();
                this.status = in.readInt();
                this.takeTime = in.readLong();
                this.totalPrice = in.readDouble();
                this.refundAmount = in.readDouble();
                // readValue returns an Object, so the cast to Integer is needed. A null written by
                // writeValue comes back as null.
                this.returnStatus = (Integer) in.readValue(Integer.class.getClassLoader());
            }

            /**
             * Used by ShopOrder's readList to rebuild each element, located through the Orders
             * class loader passed there.
             */
            public static final Parcelable.Creator<Orders> CREATOR = new Parcelable.Creator<Orders>() {
                @Override
                public Orders createFromParcel(Parcel source) {
                    return new Orders(source);
                }

                @Override
                public Orders[] newArray(int size) {
                    return new Orders[size];
                }
            };
        }
    }

    /**
     * Returns 0 because no value written by this level or its children is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * shopOrderList is written between userId and customUserName, so the whole nested tree of
     * ShopOrder and Orders values sits in the middle of the Parcel. The reading constructor must
     * consume all of it before it can read the last two strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeLong(this.endPaySeconds);
        dest.writeString(this.orderNo);
        dest.writeInt(this.orderStatus);
        dest.writeDouble(this.payAmount);
        dest.writeString(this.takeAddress);
        dest.writeString(this.takeName);
        dest.writeString(this.takePhone);
        dest.writeString(this.userId);
        // Writes the element count, or -1 for a null list, followed by each ShopOrder through its
        // own writeToParcel, which in turn writes its Orders items.
        dest.writeList(this.shopOrderList);
        dest.writeString(this.customUserName);
        dest.writeString(this.customUserId);
    }

    /**
     * Leaves every field at its default, for building the order through setters rather than from a
     * Parcel.
     */
    public OrderDetailResponseDTO() {
    }

    /**
     * Reads the top-level values in the same sequence writeToParcel used. The readList call in the
     * middle recursively runs ShopOrder.CREATOR and Orders.CREATOR.
     */
    protected OrderDetailResponseDTO(Parcel in) {
        this.createTime = in.readLong();
        this.endPaySeconds = in.readLong();
        this.orderNo = in.readString();
        this.orderStatus = in.readInt();
        this.payAmount = in.readDouble();
        this.takeAddress = in.readString();
        this.takeName = in.readString();
        this.takePhone = in.readString();
        this.userId = in.readString();
        // A fresh list is created because readList only appends, so a null list written as -1 is
        // read back as an empty list. The ShopOrder class loader lets the Parcel resolve that
        // class and its CREATOR.
        this.shopOrderList = new ArrayList<ShopOrder>();
        in.readList(this.shopOrderList, ShopOrder.class.getClassLoader());
        this.customUserName = in.readString();
        this.customUserId = in.readString();
    }

    /**
     * Entry point for rebuilding the whole tree from a Parcel. It must stay public static final
     * with this name so the framework can find it.
     */
    public static final Parcelable.Creator<OrderDetailResponseDTO> CREATOR = new Parcelable.Creator<OrderDetailResponseDTO>() {
        @Override
        public OrderDetailResponseDTO createFromParcel(Parcel source) {
            return new OrderDetailResponseDTO(source);
        }

        @Override
        public OrderDetailResponseDTO[] newArray(int size) {
            return new OrderDetailResponseDTO[size];
        }
    };
}
