/*
 * Shows a list of Child names in the RecyclerView given to the constructor, laid out in wrapping
 * rows by a flexbox layout manager. setItems installs a new manager on each call, keeps the given
 * list by reference, and hides the RecyclerView when that list is null or empty. CityListAdapter
 * calls setItems with its selection after every toggle, so this adapter displays the current
 * selection.
 */
package com.beldador.nothing.version2.marketing.blogger.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.beldador.nothing.R;
import com.beldador.nothing.version2.http.javabean.Child;

import java.util.ArrayList;
import java.util.List;

public class BrandChildAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Child> items;
    private RecyclerView recyclerView;
    public BrandChildAdapter(Context context, RecyclerView recyclerView){
        this.context = context;
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
    }

    public void setItems(List<Child> children){
        // A fresh FlexboxLayoutManager replaces the previous one on every call; items flow left to
        // right, wrap onto new rows, and stretch along the cross axis to the row's height.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW); //布局方向
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        recyclerView.setLayoutManager(manager);
        // Stores the caller's list itself rather than a copy, so the caller's later changes show
        // up at the next notify.
        items = children;
        if (items != null && items.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();

    }

    public Child getItem(int position){
        return items.get(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BrandChildHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero items.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public BrandChildHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_choose_show,parent,false);
        return new BrandChildHolder(view);
    }

    public void bindHolder(BrandChildHolder holder, int position) {
        // Only the name is bound; position must be a valid index into items.
        holder.title.setText(items.get(position).getName());
    }

    /**
     * Caches the tv_text title and the item_layout container from item_brand_choose_show.
     */
    public class BrandChildHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private LinearLayout layout;
        public BrandChildHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_text);
            layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
