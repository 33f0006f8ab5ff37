/*
 * Shows one coupon row with its price and posts a video event on the default EventBus when the row
 * is tapped. The price set through setCouponPrice drives the whole row. Until the price is
 * positive, bindItem leaves the row exactly as it was inflated, with no height change, no text and
 * no click handler.
 */
package com.beldador.nothing.version2.instation.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter;
import com.beldador.nothing.version2.adapter.BaseRecyclerAdapter.ViewHolder;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends BaseRecyclerAdapter<String, ViewHolder> {
    private static final String TAG = "CouponAdapter";

    private int couponPrice;

    public CouponAdapter(Context context) {
        super(context);
    }

    public void setCouponPrice(int price) {
        this.couponPrice = price;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder holder, String item, int position) {
        if (couponPrice <= 0) {
            return;
        }

        // The row is forced to 80 dp only once a positive price is bound, so a row bound with a
        // price of 0 keeps the height from its layout.
        FrameLayout layout = (FrameLayout) holder.findView(R.id.coupon_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = DisplayUtils.dpToPx(80);
        layout.setLayoutParams(params);

        // The price is shown as its plain integer text; for example, 15 shows as "15".
        holder.setText(R.id.video_coupon_price, couponPrice + "");
        holder.findView(R.id.coupon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postViewEvent(R.id.coupon_layout);
            }
        });
    }

    /**
     * Wraps the clicked view id in a VideoEventBean inside a DataEvent typed "EVENT_VIDEO". The
     * view id is the only payload, so it is what tells this tap apart from other events posted
     * with the same type.
     */
    private void postViewEvent(int data) {
        DataEvent dataEvent = new DataEvent();
        VideoEventBean eventBean = new VideoEventBean();
        eventBean.setViewId(data);
        dataEvent.type = "EVENT_VIDEO";
        dataEvent.data = eventBean;
        EventBus.getDefault().post(dataEvent);
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the base adapter's items hold.
        return 1;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.activity_video_coupon;
    }
}
