/*
 * Backs a list of shipment tracking entries. setItems swaps in a new list and asks the list view
 * to redraw, and getView fills one recycled row per entry. The first row gets an orange marker
 * with C1 text, and every later row gets a gray marker with a C2 title and C15 time. The line
 * below a marker is hidden on the last row, so the timeline stops there. The views of each row are
 * looked up once and cached in a holder stored as the row's tag.
 */
package com.beldador.nothing.version2.order.logistics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.ViewHelper;
import com.taltato.common.module.response.ExpressionInfoResponseDTO;
import com.taltato.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends BaseAdapter {

    /**
     * Starts as an empty list rather than null, but setItems may later store null, which getCount
     * reports as zero rows.
     */
    private List<ExpressionInfoResponseDTO.DetailInfo> items;
    private Context context;

    public LogisticsAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(List<ExpressionInfoResponseDTO.DetailInfo> items) {
        // Keeps the caller's list object itself, so later changes the caller makes to it appear at
        // the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the list shows no rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null only for a null or empty list; otherwise position must lie inside the list.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when setItems replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and attaches a holder. A recycled row gets its holder back
        // from the tag, which avoids repeated view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.logistics_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets both markers' visibility, so a recycled row never keeps the markers of
        // the row it last showed.
        if (position == 0) {   //显示橙色标志
            holder.orangeFlag.setVisibility(View.VISIBLE);
            holder.grayFlag.setVisibility(View.GONE);
            // With one entry, the newest entry is also the last, so nothing should hang below the
            // orange marker. One item hides the line; three items show it.
            if (items.size() == 1)
                holder.orangeBottom.setVisibility(View.GONE);
            else
                holder.orangeBottom.setVisibility(View.VISIBLE);
            applyColors(holder, R.color.C1);
        } else {   //显示灰色标志
            holder.grayFlag.setVisibility(View.VISIBLE);
            holder.orangeFlag.setVisibility(View.GONE);
            // With 3 entries, row 2 hides its lower gray line and row 1 keeps it.
            if (items.size() - 1 == position)
                holder.grayLineBottom.setVisibility(View.GONE);
            else
                holder.grayLineBottom.setVisibility(View.VISIBLE);
            applyColors(holder, R.color.C15);
            // Runs after applyColors, which has just set the title to C15 as well, so the title
            // ends up C2 while the time stays C15.
            holder.titleText.setTextColor(AppResources.getColor(R.color.C2));
        }

        ExpressionInfoResponseDTO.DetailInfo detailInfo = items.get(position);
        ViewHelper.setTextOrEmpty(holder.titleText, StringUtils.getStatusText(detailInfo.getStatus()));
        ViewHelper.setTextOrEmpty(holder.timeText, detailInfo.getTime());
        return convertView;
    }

    /**
     * Gives the title and the time the same color, resolved from a color resource id.
     */
    private void applyColors(ViewHolder holder, int colorRes) {
        holder.titleText.setTextColor(AppResources.getColor(colorRes));
        holder.timeText.setTextColor(AppResources.getColor(colorRes));
    }

    private static class ViewHolder {

        public LinearLayout grayFlag,    //状态灰色标志
                orangeFlag;     //状态橙色标志
        public View grayLineTop,        //灰色线条上半截
                grayLineBottom,     //灰色线条下半截
                orangeBottom;      //橙色线条下半截
        public TextView titleText,      //状态说明文字
                timeText;       //状态更新时间
        ViewHolder(View view) {
            grayFlag = (LinearLayout) view.findViewById(R.id.ll_gray_flag);
            grayLineTop = view.findViewById(R.id.v_gray_line_top);
            grayLineBottom = view.findViewById(R.id.v_gray_line_bottom);
            orangeFlag = (LinearLayout) view.findViewById(R.id.ll_orange_flag);
            orangeBottom = view.findViewById(R.id.v_orange_bottom);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
