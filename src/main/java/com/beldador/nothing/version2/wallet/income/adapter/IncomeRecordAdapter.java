/*
 * Binds income records to item_income_record rows and reports row taps to an optional listener.
 * Each bind picks one of three shapes (settled order, income, or withdrawal) from the record's
 * fields and sets the month-group header. Callers turn headers on with setShowTimeGather and set
 * the click listener; both settings apply to rows bound afterwards.
 */
package com.beldador.nothing.version2.wallet.income.adapter;

import android.content.Context;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.response.IncomeListResponseDTO;
import com.taltato.common.util.StringUtils;

/**
 * 收入记录: settled orders, incomes (trade type 1) and withdrawals, each with its time and amount.
 * With showTimeGather on, a row carrying a timeGather label starts a new month group.
 */
public class IncomeRecordAdapter extends BaseAdapter2<IncomeListResponseDTO.IncomeBean, BaseAdapter2.CommonViewHolder> {

    /**
     * Defaults to false, so headers stay hidden until a caller turns them on.
     */
    private boolean showTimeGather;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, IncomeListResponseDTO.IncomeBean item);
    }

    public IncomeRecordAdapter(Context context) {
        super(context);
    }

    public void setShowTimeGather(boolean showTimeGather) {
        this.showTimeGather = showTimeGather;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final IncomeListResponseDTO.IncomeBean item, final int position) {
        // Both conditions must hold. For example, with headers on, a record whose timeGather is
        // empty shows no header.
        boolean hasGroup = showTimeGather && !StringUtils.isEmpty(item.getTimeGather());
        // Visibility is set on every bind because rows are recycled, and a hidden header must not
        // keep an earlier row's label.
        holder.setVisible(R.id.item_income_record_group, hasGroup);
        if (hasGroup) {
            holder.setText(R.id.item_income_record_group, item.getTimeGather());
        }
        // A record with a product is a settled order; otherwise trade type 1 is an income and any
        // other type a withdrawal, as IncomeDetailActivity shows them.
        if (!StringUtils.isEmpty(item.getProductName())) {
            holder.setText(R.id.item_income_record_title, item.getProductName());
            // Settled orders show bloggerSettleProfile, not tradeAmount.
            holder.setText(R.id.item_income_record_money, "+" + StringUtils.formatMoney(item.getBloggerSettleProfile()));
        } else if (item.getTradeType() == 1) {
            holder.setText(R.id.item_income_record_title, "收入");
            holder.setText(R.id.item_income_record_money, "+" + StringUtils.formatMoney(item.getTradeAmount()));
        } else {
            holder.setText(R.id.item_income_record_title, "提现");
            // Every trade type other than 1 gets the minus sign and the withdrawal title.
            holder.setText(R.id.item_income_record_money, "-" + StringUtils.formatMoney(item.getTradeAmount()));
        }
        holder.setText(R.id.item_income_record_time, item.getCreateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one captured when this row was last bound.
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_income_record;
    }
}
