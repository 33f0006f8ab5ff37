/*
 * Builds wheel item views on demand from the list, reusing any TextView handed back as convertView
 * and creating a styled one otherwise; the data set observer hooks do nothing.
 */
package com.beldador.nothing.widget.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wheel adapter over an array or list: each item is shown as its toString() text, centred in a
 * TextView.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final List<T> items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to array
        // elements show in the wheel.
        this(context, Arrays.asList(items));
    }

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so the wheel gets a count of 0.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= items.size()) {
            // Indexes outside the list give null instead of an exception.
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        T item = items.get(index);
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
        // Clearing the text matters when the recycled view last showed an item.
        view.setText("");
        return view;
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(context.getResources().getColor(R.color.C3));
        // 10 dp converted to pixels for the current screen density, applied above and below the
        // text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setSingleLine();
        return view;
    }

    /**
     * No change is ever reported: the pages set a new adapter for new items.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
