/*
 * Builds a hidden header view that shows a horizontal row of product boxes for a grass category.
 * The constructor inflates the layout and caches its child views in a CategoryViewHolder. bindData
 * reveals the header and attaches a ProductBoxAdapter once a response holds at least one box.
 */
package com.beldador.nothing.activity.index.grass.header;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.adapter.ProductBoxAdapter;
import com.beldador.nothing.module.model.dto.response.FindGrassCategoryProdBoxListResponseDTO;

public class CategoryHeader {

    /**
     * Caches the four child views, looked up once from the inflated header, so binding needs no
     * further findViewById calls.
     */
    public static class CategoryViewHolder {

        public RecyclerView recyclerView;
        public TextView fromText;
        public LinearLayout hotSetLayout;
        public TextView titleText;

        public CategoryViewHolder(View view) {
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
            fromText = (TextView) view.findViewById(R.id.tv_come_from);
            hotSetLayout = (LinearLayout)view.findViewById(R.id.ll_hot_set);
            titleText = (TextView)view.findViewById(R.id.tv_title);
        }
    }

    private Activity activity;
    public View view;
    public CategoryViewHolder holder;

    public CategoryHeader(Activity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.head_grass_category_infro, null);
        // The header starts hidden so that an empty or failed response leaves no blank header;
        // only bindData makes it visible.
        view.setVisibility(View.GONE);
        holder = new CategoryViewHolder(view);
    }

    public void bindData(FindGrassCategoryProdBoxListResponseDTO response) {
        // A null response, a null list and an empty list are all treated alike. The outer view is
        // not touched here, so it stays in whatever state it already had.
        if(response == null || response.getList() == null || response.getList().size() == 0) {
            holder.hotSetLayout.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        holder.hotSetLayout.setVisibility(View.VISIBLE);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(new ProductBoxAdapter(activity, response.getList()));
    }
}
