/*
 * Shows brand names for a search or picker list and posts the tapped Brand as a DataEvent on the
 * default EventBus. The searching flag changes only how row 0 looks: outside search mode it is
 * drawn in color C8, while every other row uses C2. The caller fills the list from getBrands,
 * toggles setSearching and then refreshes the view.
 */
package com.beldador.nothing.activity.announcement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.taltato.common.module.event.DataEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrandSearchAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Brand> brands = new ArrayList<>();

    /**
     * Read on every getView call, so a change made through setSearching shows only once rows are
     * rebound, for example after notifyDataSetChanged.
     */
    boolean searching;

    public BrandSearchAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns the live backing list; changes made through it appear after the adapter is notified.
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
            convertView = View.inflate(activity,R.layout.item_brand_search,null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.item_brand_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Both branches set the text color, so a recycled row that was once row 0 does not keep
        // the C8 color.
        if(searching == false && position == 0){
            holder.nameView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C8));
            holder.nameView.setText( "" + brands.get(position).getName());
        }else{
            holder.nameView.setTextColor(MyApplication.instance2.getResources().getColor(R.color.C2));
            holder.nameView.setText(brands.get(position).getName());
        }
        // The listener goes on the whole row and replaces the one from the row's earlier position,
        // so a tap always reports the brand bound there now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(brands != null){
                    EventBus.getDefault().post(new DataEvent(brands.get(position)));
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView nameView;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public boolean isSearching() {
        return searching;
    }
}
