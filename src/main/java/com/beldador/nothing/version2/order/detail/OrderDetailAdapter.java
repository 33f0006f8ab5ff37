/*
 * Shows the goods inside one order on its detail page, with a per-item button that leads to refund
 * or return screens. For each bound item, bindItem fills in size, colour, name, price, count and
 * picture, and makes a tap on the row open the product page. It then uses the order status and
 * whether a return record exists to set the button's visibility, label and target. One path opens
 * ReturnPriceInfoActivity for an existing refund. The other packs the item's fields into an
 * OrderDetailBean and opens RequestReturnGoodsActivity to start a new request.
 */
package com.beldador.nothing.version2.order.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.RequestReturnGoodsActivity;
import com.beldador.nothing.activity.goods.ReturnPriceInfoActivity;
import com.beldador.nothing.activity.main.tabs.mall.detail.ProductDetailActivity;
import com.beldador.nothing.util.DateUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.order.OrderDetailBean;
import com.taltato.common.module.response.OrderDetailResponseDTO;

public class OrderDetailAdapter extends BaseAdapter2<OrderDetailResponseDTO.ShopOrder.Orders, BaseAdapter2.CommonViewHolder> {
    private Context context;

    public OrderDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Fills one item row; index is not used, so the result depends only on the item's fields.
     */
    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder holder, final OrderDetailResponseDTO.ShopOrder.Orders orders, int index) {
        // Hides the button before the status switch, so a row whose status is not 2, 3, 4, 5 or 6
        // ends up with no button at all.
        holder.setVisible(R.id.item_order_info_btn,false);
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
                startProductDetail(orders.getProdId());
            }
        });
        // A non-null return status is the only sign that a return or refund was already applied
        // for; any value, even an empty one, counts.
        boolean hasReturnApply = true;
        if (orders.getReturnStatus()==null) {
            hasReturnApply = false;
        }

        // Only statuses 2, 3, 4, 5 and 6 get a button; any other value leaves it hidden and keeps
        // whatever click listener the view already had.
        switch (orders.getOrderStatus()){
            case 4:
                // For status 4 the button is not forced visible; updateTakeTime decides it from
                // the take time.
                updateTakeTime(holder,orders.getTakeTime());
                // When a return record exists, the label is the refund-details text and the tap
                // opens ReturnPriceInfoActivity; otherwise the label is the return-and-refund text
                // and the tap opens a new return request.
                holder.setText(R.id.item_order_info_btn, hasReturnApply ? "退款详情" : "退货退款");
                // hasReturnApply is reassigned above, so it is not effectively final and the
                // anonymous listener cannot capture it; this final copy is what the listener
                // reads.
                final boolean finalHasReturnApply = hasReturnApply;
                holder.findView(R.id.item_order_info_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(finalHasReturnApply){
                            // The cast needs an Activity as the adapter's context; any other
                            // Context throws ClassCastException when the button is tapped.
                            ReturnPriceInfoActivity.startForResult((Activity) context,orders.getOrderNo(),orders.getRefundExpressionId(),orders.getExpressionId(),orders.getRefundAmount());
                        } else {
                            // The bean carries the refund amount in terminalMoney, expressionId in
                            // remark and refundExpressionId in createTime, and these are the only
                            // values passed to the request screen.
                            OrderDetailBean bean = new OrderDetailBean();
                            bean.setOrderNo(orders.getOrderNo());
                            bean.setTerminalMoney(orders.getRefundAmount());
                            bean.setRemark(orders.getExpressionId());
                            bean.setCreateTime(orders.getRefundExpressionId());
                            RequestReturnGoodsActivity.startForResult((Activity) context,bean);
                        }
                    }
                });
                break;
            case 2:
                // Status 2 always shows the button; its label switches between refund details and
                // apply-for-refund based on the same return-record check as status 4.
                holder.setVisible(R.id.item_order_info_btn, true);
                holder.setText(R.id.item_order_info_btn, hasReturnApply ? "退款详情" : "申请退款");
                final boolean finalHasReturnApply1 = hasReturnApply;
                holder.findView(R.id.item_order_info_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(finalHasReturnApply1){
                            ReturnPriceInfoActivity.startForResult((Activity) context,orders.getOrderNo(),orders.getRefundExpressionId(),orders.getExpressionId(),orders.getRefundAmount());
                        } else {
                            OrderDetailBean bean = new OrderDetailBean();
                            bean.setOrderNo(orders.getOrderNo());
                            bean.setTerminalMoney(orders.getRefundAmount());
                            bean.setRemark(orders.getExpressionId());
                            bean.setCreateTime(orders.getRefundExpressionId());
                            RequestReturnGoodsActivity.startForResult((Activity) context,bean);
                        }
                    }
                });

                break;
                case 3:
                // Status 3 ignores any existing return record and always opens a new return
                // request.
                holder.setVisible(R.id.item_order_info_btn, true);
                holder.setText(R.id.item_order_info_btn, "退货退款");
                holder.findView(R.id.item_order_info_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailBean bean = new OrderDetailBean();
                        bean.setOrderNo(orders.getOrderNo());
                        bean.setTerminalMoney(orders.getRefundAmount());
                        bean.setRemark(orders.getExpressionId());
                        bean.setCreateTime(orders.getRefundExpressionId());
                        RequestReturnGoodsActivity.startForResult((Activity) context,bean);
                    }
                });
                break;
            case 5:
            case 6:
                // Statuses 5 and 6 share this branch and always open refund details.
                holder.setVisible(R.id.item_order_info_btn, true);
                holder.setText(R.id.item_order_info_btn, "退款详情");
                holder.findView(R.id.item_order_info_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReturnPriceInfoActivity.startForResult((Activity) context,orders.getOrderNo(),orders.getRefundExpressionId(),orders.getExpressionId(),orders.getRefundAmount());
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.view_goods_order_info;
    }

    private void startProductDetail(String productId) {
        ProductDetailActivity.start(context, productId);
    }

    /**
     * Shows the button only while DateUtil.isExpired, given the take time and 14, reports that it
     * has not expired; after that the status-4 row has no button.
     */
    private void updateTakeTime(CommonViewHolder holder,long time){
        if(DateUtil.isExpired(time,14)){
            holder.setVisible(R.id.item_order_info_btn,false);
        } else {
            holder.setVisible(R.id.item_order_info_btn,true);
        }
    }
}
