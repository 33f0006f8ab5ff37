/*
 * Shows brand names as rows, with an optional section header, and broadcasts the brand the user
 * taps. The caller fills the live list from getBrands, sets selectedPosition to where the second
 * section begins and then refreshes the list. Each tap on a name posts a DataEvent carrying that
 * Brand on the default EventBus, for whatever subscriber handles it.
 */
package com.beldador.nothing.activity.announcement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.taltato.common.module.event.DataEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {

    Activity activity;
    List<Brand> brands = new ArrayList<>();
    /**
     * Index of the first row of the second section. With 0 there is no "used" section, so only row
     * 0 gets a header, and its title is blank.
     */
    int selectedPosition = 0;
    public BrandAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns the backing list itself, so callers add or clear brands through it and must call
     * notifyDataSetChanged afterwards.
     */
    public List<Brand> getBrands() {
        return brands;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(activity,R.layout.item_brand,null);
            holder = new ViewHolder();
            holder.titleLayout = convertView.findViewById(R.id.ll_title);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.nameView = convertView.findViewById(R.id.item_brand_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(brands.get(position).getName());
        // the first item heads the "used brands" section, selectedPosition starts the next section
        if(position == 0 && selectedPosition != 0) {
            holder.titleView.setText("使用过的品牌");
            holder.titleLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Example with selectedPosition 3: row 0 shows the titled header, row 3 shows a header
            // with empty text, and all other rows hide it. Every branch sets the header's
            // visibility, because a recycled row keeps the state of the row it last showed.
            if(position == selectedPosition) {
                holder.titleView.setText("");
                holder.titleLayout.setVisibility(View.VISIBLE);
            }
            else holder.titleLayout.setVisibility(View.GONE);
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final, so the event carries whatever brand sits at that
                // index in the list when the tap happens.
                EventBus.getDefault().post(new DataEvent(brands.get(position)));
            }
        });
        return convertView;
    }

    class ViewHolder{
        LinearLayout titleLayout;
        TextView titleView;
        TextView nameView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
