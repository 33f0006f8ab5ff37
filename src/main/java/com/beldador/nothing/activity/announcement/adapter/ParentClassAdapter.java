/*
 * Lists top-level categories and highlights the one whose id matches selectedId with the
 * translucent_08 background, while other rows get translucent_background. The owner fills
 * getClasses, sets selectedId and refreshes.
 */
package com.beldador.nothing.activity.announcement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.http.javabean.ParrentClass;

import java.util.ArrayList;
import java.util.List;

public class ParentClassAdapter extends BaseAdapter {

    private Activity activity;
    List<ParrentClass> classes = new ArrayList<>();
    /**
     * NONE_ID is a compile-time constant, so this starts as "-1" even though it is declared below.
     * That value highlights no row unless some class has that id.
     */
    public String selectedId = NONE_ID + "";
    public static final int NONE_ID = -1;

    public ParentClassAdapter(Activity activity){
        this.activity = activity;
    }

    public List<ParrentClass> getClasses() {
        return classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView holder;
        if(convertView == null){
            convertView = View.inflate(activity,R.layout.item_announcement_class,null);
            // The row's TextView itself is stored as the tag, so recycling needs no holder class.
            holder = (TextView)convertView.findViewById(R.id.item_announcement_class_tv);
            convertView.setTag(holder);
        }else{
            holder = (TextView) convertView.getTag();
        }
        holder.setText(classes.get(position).getName());
        // Both branches set the background, so a recycled row that was highlighted gets reset.
        if(selectedId.equals(classes.get(position).getId())){
            convertView.setBackgroundColor(MyApplication.instance2.getResources().getColor(R.color.translucent_08));
        }else{
            convertView.setBackgroundColor(MyApplication.instance2.getResources().getColor(R.color.translucent_background));
        }
        return convertView;
    }

}
