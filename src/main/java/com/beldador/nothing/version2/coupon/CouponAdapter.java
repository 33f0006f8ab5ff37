/*
 * Binds CouponBean items to coupon rows whose button label and state depend on whether the coupon
 * is already received and on the mode chosen at construction. A receiveFlag of 1 always disables
 * the button with a received label; otherwise receive mode shows a claim label and the other mode
 * a use label. Button taps go to an optional CouponClickListener with the coupon's ids and the row
 * position.
 */
package com.beldador.nothing.version2.coupon;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.CouponBean;

public class CouponAdapter extends BaseAdapter2<CouponBean, BaseAdapter2.CommonViewHolder> {
    private CouponClickListener listener;
    private boolean receiveMode = false;//领取模式

    public CouponAdapter(Context context,boolean receiveMode) {
        super(context);
        this.receiveMode = receiveMode;
    }

    public void setListener(CouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final CouponBean item, final int position) {
        if (item.getReceiveFlag() == 1) {
            holder.setEnabled(R.id.item_coupon_use_btn, false);
            // Colour and enabled state are set in both branches, so a row bound earlier to a
            // received coupon gets enabled again for an unreceived one.
            holder.setTextColor(R.id.item_coupon_use_btn, R.color.C15);
            holder.setText(R.id.item_coupon_use_btn, "已领取");
        } else {
            holder.setTextColor(R.id.item_coupon_use_btn, R.color.white);
            holder.setEnabled(R.id.item_coupon_use_btn, true);
            if (receiveMode) {
                holder.setText(R.id.item_coupon_use_btn, "立即领取");
            } else {
                holder.setText(R.id.item_coupon_use_btn, "立即使用");
            }

        }

        holder.setText(R.id.item_coupon_price, item.getFaceValue());
        holder.setText(R.id.item_coupon_price_use_condition, item.getApplyDesc());
        holder.setText(R.id.item_coupon_shop_use_condition, item.getOutName());
        holder.setText(R.id.item_coupon_use_time, item.getUseDateRange());


        holder.findView(R.id.item_coupon_use_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (null != listener) {
                    // The position is the one captured at bind time, so it refers to the adapter's
                    // items as they were then.
                    listener.onCouponClick(item.getCouponId(), item.getCouponPubId(), position);
                }
            }
        });
    }

    @Override
    public int getLayoutRes(int i) {
        return R.layout.item_coupon;
    }

    /**
     * Implemented by both the popup, which claims the coupon by its couponPubId, and the coupon
     * screen, which returns its couponId.
     */
    public interface CouponClickListener {
        void onCouponClick(String couponId, String couponPubId, int position);
    }
}
