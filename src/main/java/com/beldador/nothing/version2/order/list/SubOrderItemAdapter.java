/*
 * Binds the goods of one order inside a row of the order list, showing size, colour, name, price,
 * count and picture. It is created per parent row with that row's position. Tapping an item posts
 * the same item-click DataEvent as the parent row, using the parent position. Tapping the picture
 * opens the product detail page instead.
 */
package com.beldador.nothing.version2.order.list;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.mall.detail.ProductDetailActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.OrderListResponseDTO;

import org.greenrobot.eventbus.EventBus;

public class SubOrderItemAdapter extends BaseAdapter2<OrderListResponseDTO.OrderList.Orders, BaseAdapter2.CommonViewHolder> {
    private Context context;
    /**
     * The parent order's position in OrderListAdapter, not this item's index; it is what
     * OrderListActivity needs to find the order.
     */
    private int position;

    public SubOrderItemAdapter(Context context, int mainPosition) {
        super(context);
        this.context = context;
        this.position = mainPosition;
    }

    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder holder, final OrderListResponseDTO.OrderList.Orders orders, int index) {
        holder.setText(R.id.item_order_info_size, orders.getSizeName());
        holder.setText(R.id.item_order_info_color, orders.getColorName());
        holder.setText(R.id.tv_pro_name, orders.getProdName());
        holder.setText(R.id.tv_good_price, "¥ " + orders.getPrice());
        holder.setText(R.id.tv_count, "x" + orders.getNumber());
        // getPicture() is dereferenced directly, so an item without a picture object throws here.
        holder.loadImageIfChanged(R.id.iv_good_pic, orders.getPicture().getUrl());
        holder.findView(R.id.sub_order_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataEvent dataEvent = new DataEvent();
                dataEvent.type = OrderListActivity.ITEM_CLICK_ACTION;
                // Posts the parent position so the activity opens the order's detail, the same as
                // tapping the order row.
                dataEvent.data = position;
                EventBus.getDefault().post(dataEvent);
            }
        });
        // The picture has its own listener, so a tap on it opens the product page.
        holder.findView(R.id.iv_good_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProductDetail(orders.getProdId());
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.view_goods_order_info;
    }

    private void startProductDetail(String productId) {
        ProductDetailActivity.start(context, productId);
    }
}
