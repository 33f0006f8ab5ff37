/*
 * Draws the steps of a return process as a vertical timeline from a list of flow items. The first
 * row gets the orange marker and C1 text, and later rows get a gray marker with C15 text and a C2
 * title. The connecting line is hidden on the row that ends the list. Callers fill the list
 * through getItems.
 */
package com.beldador.nothing.activity.goods.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.FindReturnListResponseDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.DateUtil;
import com.beldador.nothing.util.ViewHelper;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货流程项
 */

public class ReturnPriceAdapter extends BaseAdapter {
    List<FindReturnListResponseDTO.Item> items = new ArrayList<>();
    Activity activity;

    public ReturnPriceAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers fill it directly.
     */
    public List<FindReturnListResponseDTO.Item> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ReturnPriceAdapter.ReturnItemHolder holder;
        //第一次创建
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_return_price, null);
            holder = new ReturnPriceAdapter.ReturnItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReturnPriceAdapter.ReturnItemHolder) convertView.getTag();
        }
        //设置第一个
        if (i == 0) {
            // Both markers are set in each branch because a recycled view may come from the other
            // kind of row.
            holder.orangeFlag.setVisibility(View.VISIBLE);
            holder.grayFlag.setVisibility(View.GONE);
            // With one item the first row is also the last, so its orange line is hidden; with 3
            // items, row 0 shows its line, row 1 shows its gray bottom line and row 2 shows none.
            if (items.size() == 1) {
                holder.orangeLine.setVisibility(View.GONE);
            } else {
                holder.orangeLine.setVisibility(View.VISIBLE);
            }
            applyTextColor(holder, R.color.C1);
        } else {
            //其他
            holder.grayFlag.setVisibility(View.VISIBLE);
            holder.orangeFlag.setVisibility(View.GONE);
            if (items.size() - 1 == i) {
                holder.grayLineBottom.setVisibility(View.GONE);
            } else {
                holder.grayLineBottom.setVisibility(View.VISIBLE);
            }
            applyTextColor(holder, R.color.C15);
            // This runs after applyTextColor, so the title ends as C2 while the subtitle and time
            // stay C15.
            holder.titleText.setTextColor(AppResources.getColor(R.color.C2));
        }
        //设置数据
        final FindReturnListResponseDTO.Item item = items.get(i);
        ViewHelper.setTextOrEmpty(holder.titleText, StringUtils.nullToEmpty(item.flowTitle));
        String subTitle = StringUtils.nullToEmpty(item.flowContent);
        // The subtitle goes through setTextOrHide while title and time use setTextOrEmpty, so
        // missing flow content is handled differently from a missing title.
        ViewHelper.setTextOrHide(holder.subTitleText, subTitle);
        ViewHelper.setTextOrEmpty(holder.timeText, DateUtil.formatDateTime(item.createTime));
        return convertView;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it separately for each of the
     * three texts.
     */
    private void applyTextColor(ReturnItemHolder holder, int color) {
        holder.titleText.setTextColor(AppResources.getColor(color));
        holder.subTitleText.setTextColor(AppResources.getColor(color));
        holder.timeText.setTextColor(AppResources.getColor(color));
    }

    /**
     * Holds the markers, lines and texts of one item_return_price row so that recycled rows skip
     * the lookups.
     */
    class ReturnItemHolder {
        public LinearLayout grayFlag;
        public View grayLineTop;
        public View grayLineBottom;
        public LinearLayout orangeFlag;
        public View orangeLine;

        public TextView titleText;
        public TextView subTitleText;
        public TextView timeText;

        ReturnItemHolder(View view) {
            grayFlag = (LinearLayout) view.findViewById(R.id.ll_gray_flag);
            grayLineTop = view.findViewById(R.id.v_gray_line_top);
            grayLineBottom = view.findViewById(R.id.v_gray_line_bottom);
            orangeFlag = (LinearLayout) view.findViewById(R.id.ll_orange_flag);
            orangeLine = view.findViewById(R.id.v_orange_bottom);

            titleText = (TextView) view.findViewById(R.id.tv_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_sub_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
