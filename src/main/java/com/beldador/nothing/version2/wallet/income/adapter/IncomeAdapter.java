/*
 * Binds each estimated-income record to one row of item_income, showing the product name, creation
 * time, the blogger's income prefixed with "+", and a status label. It only binds rows; the list
 * it shows comes from BaseAdapter2.
 */
package com.beldador.nothing.version2.wallet.income.adapter;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.util.StringUtils;

/**
 * 预估收入: one row per order, with its product, time, the blogger's estimated income and whether
 * the order still counts.
 */
public class IncomeAdapter extends BaseAdapter2<IncomeListResponseDTO.IncomeBean, BaseAdapter2.CommonViewHolder> {

    public IncomeAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(CommonViewHolder holder, IncomeListResponseDTO.IncomeBean item, int position) {
        // All four fields are set on every bind, so a recycled row never keeps text from an
        // earlier record.
        holder.setText(R.id.item_income_title, item.getProductName());
        holder.setText(R.id.item_income_time, item.getCreateTime());
        // The sign is added here; the figure itself is formatted by StringUtils.formatMoney.
        holder.setText(R.id.item_income_money, "+" + StringUtils.formatMoney(item.getBloggerIncome()));
        // Order status 0 marks an order that no longer counts.
        holder.setText(R.id.item_income_status, item.getOrderStatus() == 0 ? "订单失效" : "预估收入");
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Every row uses the same layout, whatever the view type.
        return R.layout.item_income;
    }
}
