/*
 * Carries an order's final amount, number, creation time and remark, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.beldador.nothing.version2.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailBean implements Parcelable {

    private double terminalMoney;
    private String orderNo;
    private String createTime;
    private String remark;

    public double getTerminalMoney() {
        return terminalMoney;
    }

    public void setTerminalMoney(double terminalMoney) {
        this.terminalMoney = terminalMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (one double, then orderNo, createTime and remark as strings) must
        // match the reads in the Parcel constructor exactly; adding or reordering a field on one
        // side only would shift every later value.
        dest.writeDouble(this.terminalMoney);
        dest.writeString(this.orderNo);
        dest.writeString(this.createTime);
        dest.writeString(this.remark);
    }

    public OrderDetailBean() {
    }

    protected OrderDetailBean(Parcel in) {
        this.terminalMoney = in.readDouble();
        this.orderNo = in.readString();
        this.createTime = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel; it
     * delegates to the protected constructor.
     */
    public static final Creator<OrderDetailBean> CREATOR = new Creator<OrderDetailBean>() {
        @Override
        public OrderDetailBean createFromParcel(Parcel source) {
            return new OrderDetailBean(source);
        }

        @Override
        public OrderDetailBean[] newArray(int size) {
            return new OrderDetailBean[size];
        }
    };
}
