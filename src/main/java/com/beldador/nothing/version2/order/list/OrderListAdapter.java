/*
 * Binds each order in the list: its creation time, total, freight note, status text and a pay
 * button. It also fills a nested list of that order's goods. Taps on the row or the pay button are
 * not handled here. They are posted as DataEvents on the default EventBus carrying the row
 * position, and OrderListActivity receives them and looks up the order by that position.
 */
package com.beldador.nothing.version2.order.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.util.DateUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.response.OrderListResponseDTO;
import com.taltato.common.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class OrderListAdapter extends BaseAdapter2<OrderListResponseDTO.OrderList, BaseAdapter2.CommonViewHolder> {
    private static final String TAG = "OrderListAdapter";
    private Context context;

    public OrderListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The position captured by the listeners is the one passed at bind time, which the activity
     * later uses as an index into the adapter's items.
     */
    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder holder, OrderListResponseDTO.OrderList orderList, final int position) {
        holder.setText(R.id.order_list_place_time, DateUtil.formatDateTimeToMinute(orderList.getCreateTime()));
        holder.setText(R.id.item_order_tv_desc, "¥ " + orderList.getTerminalMoney());
        // A freight of exactly 0 shows the free-shipping note; any other value is printed in it,
        // e.g. a freight of 10 shows "（含运费￥10）".
        if (orderList.getFreight() == 0) {
            holder.setText(R.id.item_freight, " (免运费)");
        } else {
            holder.setText(R.id.item_freight, "（含运费￥" + orderList.getFreight() + "）");
        }
        //订单状态为1时显示“付款”按钮,否则隐藏
        holder.setVisible(R.id.item_order_pay_btn, orderList.getOrderStatus() == 1);
        holder.setText(R.id.item_order_tv_order_status, ViewUtil.getOrderStatusText(orderList.getOrderStatus()));
        RecyclerView subOrderList = (RecyclerView) holder.findView(R.id.item_order_info_list);
        // Each bind creates a new sub-adapter for the nested list and gives it this row's
        // position, so taps on any goods inside the order report the parent order.
        SubOrderItemAdapter adapter = new SubOrderItemAdapter(context, position);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        subOrderList.setLayoutManager(manager);
        subOrderList.setAdapter(adapter);
        adapter.setItems(orderList.getSubOrderList());
        holder.findView(R.id.order_list_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataEvent dataEvent = new DataEvent();
                dataEvent.type = OrderListActivity.ITEM_CLICK_ACTION;
                dataEvent.data = position;
                EventBus.getDefault().post(dataEvent);
            }
        });
        holder.findView(R.id.item_order_pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataEvent dataEvent = new DataEvent();
                dataEvent.type = OrderListActivity.PAY_CLICK_ACTION;
                dataEvent.data = position;
                EventBus.getDefault().post(dataEvent);
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_order_list_v2;
    }
}
