/*
 * Base adapter that holds its rows in an ArrayList, created empty by the constructor, and inflates
 * one layout for each row.
 */
package com.beldador.nothing.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    protected List<T> dataList;
    LayoutInflater inflater;
    private int layoutId;
    protected Activity activity;

    public ViewHolderAdapter(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.dataList = new ArrayList<T>();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing for a position outside the list, such as -1 or
        // getCount().
        try {
            return dataList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates layoutId without a parent only when no recycled view is offered; a recycled
        // convertView is returned as it is.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
        }
        return convertView;
    }
    /**
     * Package-private and abstract, so only subclasses in com.beldador.nothing.base can implement
     * it.
     */
    abstract void bindView(T entity, ViewHolderAdapter<T>.ViewHolder viewHolder, int position);

    /**
     * Empty holder type named in bindView's signature.
     */
    public class ViewHolder {
    }


}
