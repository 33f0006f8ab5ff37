/*
 * Binds each item, a list of products, as one page holding a three-column grid whose cells are
 * drawn by a HotProAdapter.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.taltato.common.module.bean.ProBean;
import com.taltato.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProPagerAdapter extends BaseAdapter2<ArrayList<ProBean>, BaseAdapter2.CommonViewHolder> {


    private Map<Integer, Boolean> decoratedPositions = new HashMap<Integer, Boolean>();

    public ProPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(BaseAdapter2.CommonViewHolder holder, ArrayList<ProBean> list, int position) {
        RecyclerView proList = (RecyclerView) holder.findView(R.id.item_pro_list);
        // Each bind builds a new grid layout manager and HotProAdapter, so a recycled page view
        // drops the inner adapter it held for its previous page.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        HotProAdapter hotProAdapter = new HotProAdapter(context);
        proList.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the inner grid does not take scroll gestures from the
        // surrounding scrolling container.
        proList.setNestedScrollingEnabled(false);
        proList.setAdapter(hotProAdapter);
        // Items are set after the adapter is attached, so the grid shows this page's products as
        // soon as it lays out.
        hotProAdapter.setItems(list);
    }


    // Adds the three-column spacing decoration once per position
    private void addItemDecoration(RecyclerView recyclerView, int pos) {
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view); //获取view 在adapter中的位置。
                GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
                int column = spanSizeLookup.getSpanIndex(itemPosition, 3);
                if (column == 0) {
                    outRect.left = DisplayUtils.dpToPx(20.0F);
                    outRect.right = DisplayUtils.dpToPx(4.0F);
                } else if (column == 2) {
                    outRect.left = DisplayUtils.dpToPx(4.0F);
                    outRect.right = DisplayUtils.dpToPx(20.0F);
                } else {
                    outRect.left = DisplayUtils.dpToPx(12.0F);
                    outRect.right = DisplayUtils.dpToPx(12.0F);
                }
            }
        };

        if (decoratedPositions.containsKey(pos)) {
            return;
        }
        recyclerView.addItemDecoration(decoration);
        decoratedPositions.put(pos, true);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_pro_pager_list;
    }
}
