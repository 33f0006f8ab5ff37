/*
 * Binds discount records to list rows, reusing row views through a holder stored as each view's
 * tag. The owning screen fills the list returned by getItems and then calls notifyDataSetChanged.
 * getView renders the row at a position and passes the row above it to bindItem, so a date header
 * appears only where the month-day changes. In collect mode, rows show a margin and a divider
 * instead of date headers. Tapping a row records an analytics event and opens the row's content
 * URL in a web view when the URL is not empty.
 */
package com.beldador.nothing.activity.index.discount.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.DateFormatter;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.version2.http.javabean.DiscountInfor;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends BaseAdapter{

    Activity activity;
    /**
     * Backing list, returned as-is by getItems so callers change it in place before notifying.
     */
    private List<DiscountInfor> items;
    private DateFormatter dateFormatter;
    /**
     * Fixed at construction; chooses which decoration views bindItem shows.
     */
    private boolean collectMode;

    public DiscountAdapter(Activity activity,boolean collectMode) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.dateFormatter = new DateFormatter();
        this.collectMode = collectMode;
    }

    public List<DiscountInfor> getItems(){
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView==null){
            convertView = View.inflate(activity, R.layout.item_discount,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The strike-through is applied only when a row is first inflated; recycled rows keep
            // the flags on their paint.
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The row above supplies the date for comparison; the first row has none and passes null.
        final DiscountInfor item = items.get(position);
        if (position>0) {
            DiscountInfor prevItem = items.get(position - 1);
            bindItem(item, prevItem, holder);
        }else{
            bindItem(item, null, holder);
        }
        // The listener is replaced on every bind so a recycled view opens the item now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "Discount_item");
                if(!StringUtils.isEmpty(item.getContentUrl()))
                    StartActivityUtil.openWebView(activity, item.getContentUrl());
            }
        });
        return convertView;
    }
    private void bindItem(DiscountInfor item, DiscountInfor prevItem, ViewHolder holder) {
        // A missing picture passes an empty URL to the image loader.
        String picUrl = item.getPicture() != null? item.getPicture().getUrl():"";
        ImageLoaderHelper.displayTaggedDefault(picUrl, holder.pictureView, true);
        String currency = StringUtils.getCurrencySymbol(item.getCurrency());
        String priceDisplay = null;
        // Prices that are null or not positive leave the display string null, and it is passed to
        // setTextOrHide in that state.
        if(item.getPrice() != null && item.getPrice() > 0) {
            priceDisplay = currency + StringUtils.formatPrice(item.getPrice()) + "  ";
        }
        String priceConverDisplay = null;
        if (item.getConvertPrice() != null && item.getConvertPrice() > 0){
            // The converted price always uses the symbol for currency code 1, whatever the item's
            // own currency.
            String converMoney = StringUtils.getCurrencySymbol(1) + StringUtils.formatPrice(item.getConvertPrice());
            priceConverDisplay = "(约" + converMoney + ")  ";
        }
        String priceOriginalDisplay = null;
        if (item.getOriginalPrice() != null && item.getOriginalPrice() > 0){
            priceOriginalDisplay = currency + StringUtils.formatPrice(item.getOriginalPrice());
        }
        String date = dateFormatter.formatMonthDayFromString(item.getCreateTime());
        String prevDate = "";
        // For the first row, prevItem is null and the exception is ignored, so prevDate stays
        // empty; a formatter failure is handled the same way.
        try{
            prevDate = dateFormatter.formatMonthDayFromString(prevItem.getCreateTime());
        }catch(Exception ignored){}
        if(collectMode) {
            holder.topMarginView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.topLineView.setVisibility(View.GONE);
        }else{
            holder.topMarginView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.topLineView.setVisibility(View.VISIBLE);
            // Consecutive items with the same month-day show the date only on the first, so rows 3
            // and 4 from one day give row 4 no header.
            if(date.equalsIgnoreCase(prevDate)){
                holder.dateView.setVisibility(View.GONE);
            }else {
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(date);
            }
        }

        // Highlight value 1 selects colour C16 and any other value selects C15; the colour is set
        // on every bind because recycled rows keep the old one.
        if (item.getSubTitleHighlight() == 1){
            holder.subtitleView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C16));
        }else{
            holder.subtitleView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C15));
        }
        ViewHelper.setTextOrHide(holder.priceView, priceDisplay);
        ViewHelper.setTextOrHide(holder.originalPriceView, priceOriginalDisplay);
        ViewHelper.setTextOrHide(holder.convertPriceView, priceConverDisplay);
        ViewHelper.setTextOrHide(holder.titleView, item.getTitle());
        ViewHelper.setTextOrHide(holder.subtitleView, item.getSubTitle());
    }

    /**
     * Caches the row's child views so rebinding a recycled view does not search for them again.
     */
    class ViewHolder{
        TextView dateView;
        TextView priceView;
        TextView convertPriceView;
        TextView originalPriceView;
        TextView titleView;
        TextView subtitleView;
        ImageView pictureView;
        View topLineView;
        View lineView;
        View topMarginView;

        ViewHolder(View etv) {
            dateView = (TextView) etv.findViewById(R.id.tv_date);
            titleView = (TextView) etv.findViewById(R.id.tv_title);
            subtitleView = (TextView) etv.findViewById(R.id.tv_subtitle);
            priceView = (TextView) etv.findViewById(R.id.tv_price);
            convertPriceView = (TextView) etv.findViewById(R.id.tv_conver_price);
            originalPriceView = (TextView) etv.findViewById(R.id.tv_original_price);
            pictureView = (ImageView) etv.findViewById(R.id.iv_picture);
            lineView = etv.findViewById(R.id.v_line);
            topLineView = etv.findViewById(R.id.ll_top_line);
            topMarginView = etv.findViewById(R.id.v_top_margin);
        }
    }
}
