/*
 * Holds one page of income records plus paging data. Each IncomeBean carries trade figures and can
 * cross Android component boundaries through Parcelable. A bean is written by writeToParcel and
 * rebuilt by the Parcel constructor through CREATOR, and both walk the thirteen fields in one
 * fixed order. Keeping that order the same in both is the one rule a change here must respect. The
 * outer DTO is not Parcelable; only IncomeBean is.
 */
package com.taltato.common.module.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the income list. firstTime keeps the next pages to the same snapshot.
 */
public class IncomeListResponseDTO {

    private List<IncomeBean> list;
    private int pageSize;
    private boolean hasNextPage;
    /**
     * Copied through unchanged; nothing in this class reads, parses or compares it.
     */
    private String firstTime;

    public List<IncomeBean> getList() {
        return list;
    }

    public void setList(List<IncomeBean> list) {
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

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * One income or withdrawal. tradeType 1 is an income from an order; timeGather is set on the
     * screen to the month heading shown above it.
     */
    public static class IncomeBean implements Parcelable {

        private String id;
        /**
         * A plain int with no range check, so any code the source sends is kept as it is.
         */
        private int tradeType;
        private String productName;
        private String orderNo;
        private String alipayOrderId;
        private String sourceName;
        private int orderStatus;
        /**
         * The three amounts are kept side by side and nothing here derives one from the others, so
         * each must be set on its own.
         */
        private double bloggerIncome;
        private double bloggerSettleProfile;
        private double tradeAmount;
        private String createTime;
        private String settlementTime;
        /**
         * Although it is filled in after loading, it is still written to and read from the Parcel,
         * last in both, so the heading stays with the bean when the bean is passed between
         * components.
         */
        private String timeGather;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getTradeType() {
            return tradeType;
        }

        public void setTradeType(int tradeType) {
            this.tradeType = tradeType;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getAlipayOrderId() {
            return alipayOrderId;
        }

        public void setAlipayOrderId(String alipayOrderId) {
            this.alipayOrderId = alipayOrderId;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public double getBloggerIncome() {
            return bloggerIncome;
        }

        public void setBloggerIncome(double bloggerIncome) {
            this.bloggerIncome = bloggerIncome;
        }

        public double getBloggerSettleProfile() {
            return bloggerSettleProfile;
        }

        public void setBloggerSettleProfile(double bloggerSettleProfile) {
            this.bloggerSettleProfile = bloggerSettleProfile;
        }

        public double getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(double tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getSettlementTime() {
            return settlementTime;
        }

        public void setSettlementTime(String settlementTime) {
            this.settlementTime = settlementTime;
        }

        public String getTimeGather() {
            return timeGather;
        }

        public void setTimeGather(String timeGather) {
            this.timeGather = timeGather;
        }

        /**
         * Leaves every field at its default (null, 0 or 0.0) so the bean can be built first and
         * then filled through setters.
         */
        public IncomeBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected IncomeBean(Parcel in) {
            // A Parcel holds no field names, only values in sequence. Reading a string where an
            // int was written, or skipping a value, shifts every later field and yields wrong
            // values or a read failure.
            this.id = in.readString();
            this.tradeType = in.readInt();
            this.productName = in.readString();
            this.orderNo = in.readString();
            this.alipayOrderId = in.readString();
            this.sourceName = in.readString();
            this.orderStatus = in.readInt();
            this.bloggerIncome = in.readDouble();
            this.bloggerSettleProfile = in.readDouble();
            this.tradeAmount = in.readDouble();
            this.createTime = in.readString();
            this.settlementTime = in.readString();
            this.timeGather = in.readString();
        }

        /**
         * Must stay in step with the Parcel constructor: a field added to the class has to go in
         * at the same position in both methods, or it is lost when the bean is copied.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeInt(this.tradeType);
            dest.writeString(this.productName);
            dest.writeString(this.orderNo);
            dest.writeString(this.alipayOrderId);
            dest.writeString(this.sourceName);
            dest.writeInt(this.orderStatus);
            dest.writeDouble(this.bloggerIncome);
            dest.writeDouble(this.bloggerSettleProfile);
            dest.writeDouble(this.tradeAmount);
            dest.writeString(this.createTime);
            dest.writeString(this.settlementTime);
            dest.writeString(this.timeGather);
        }

        /**
         * Returns 0 because the bean holds no file descriptors, which is the only special content
         * this flag reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild beans from a
         * Parcel; renaming it or making it non-static breaks unparcelling.
         */
        public static final Creator<IncomeBean> CREATOR = new Creator<IncomeBean>() {
            @Override
            public IncomeBean createFromParcel(Parcel source) {
                return new IncomeBean(source);
            }

            @Override
            public IncomeBean[] newArray(int size) {
                // Returns an array of nulls of the given size for the framework to fill; it
                // creates no beans itself.
                return new IncomeBean[size];
            }
        };
    }
}
