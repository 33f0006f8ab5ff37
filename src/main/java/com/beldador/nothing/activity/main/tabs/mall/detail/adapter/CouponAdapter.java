/*
 * Shows a single coupon row whose only changing content is the price given to setPrice; the base
 * adapter's String items are never read. setPrice stores the value and redraws. bindItem does
 * nothing until the price is positive. Once it is, bindItem fixes the coupon container at 80dp,
 * writes the price and wires a click that posts a DataEvent on the default EventBus, so the tap
 * reaches listeners through the bus rather than through a callback.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示可以领取的优惠券，默认使用一张图片.
 */
public class CouponAdapter extends BaseRecyclerAdapter<String, BaseRecyclerAdapter.ViewHolder> {
    /**
     * Coupon amount. It stays 0 until setPrice is called, and bindItem treats 0 as having no price
     * to show.
     */
    private int price;

    public CouponAdapter(Context context) {
        super(context);
    }

    public void setPrice(int price){
        this.price = price;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder viewHolder, String item, int position) {
        // 未有价格信息，不展示优惠券
        if (0 >= price){
            return;
        }
        FrameLayout layout = (FrameLayout) viewHolder.getView(R.id.coupon_layout);
        ViewGroup.LayoutParams pp = layout.getLayoutParams();
        pp.height = DisplayUtils.dpToPx(80.0F);
        layout.setLayoutParams(pp);

        // 设置金额
        viewHolder.setText(R.id.pro_coupon_price, "" + price);
        viewHolder.getView(R.id.coupon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The posted bean carries the container's view id, so receivers can tell this tap
                // apart from other events of the same type.
                onCouponClick(R.id.coupon_layout);
            }
        });
    }

    /**
     * 点击优惠券响应事件，通过EventBus发出
     */
    private void onCouponClick(int viewId) {
        DataEvent event = new DataEvent();
        VideoEventBean bean = new VideoEventBean();
        bean.setViewId(viewId);
        event.type = "EVENT_VIDEO";
        event.data = bean;
        EventBus.getDefault().post(event);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pro_coupon;
    }

    @Override
    public int getItemCount() {
        // 目前有且只有一张优惠券
        return 1;
    }
}
