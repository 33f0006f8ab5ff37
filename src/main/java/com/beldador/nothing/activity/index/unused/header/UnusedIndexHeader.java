/*
 * Builds the header for the second-hand product list. The header has an all-items entry, a
 * horizontally scrolling hot-products strip, a new-arrivals title and a "more" link. The
 * constructor inflates the layout, adds it to the given XListView itself and wires the more link.
 * Callers then fill it with bindMenuDetail and bindHotList, which can be called in either order.
 * Each of those methods hides its section when given no data.
 */
package com.beldador.nothing.activity.index.unused.header;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.unused.UnusedProdInMoreActivity;
import com.beldador.nothing.activity.index.unused.UnusedProdIndexActivity;
import com.beldador.nothing.activity.index.unused.adapter.ProductRecyclerAdapter;
import com.beldador.nothing.module.model.dto.response.FindHotUnUsedListReposeDTO;
import com.beldador.nothing.module.model.dto.response.GetMenuDetailReponseDTO;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

public class UnusedIndexHeader {
    UnusedProdIndexActivity activity;
    public View headView;
    LinearLayout allItemLayout;
    LinearLayout hotLayout;
    public LinearLayout newTitleLayout;
    LinearLayout moreLayout;

    /**
     * Constructing the header also registers it with listView, so callers must not add headView
     * again. Building a second instance for the same list would add a second header.
     */
    public UnusedIndexHeader(UnusedProdIndexActivity activity, XListView listView) {
        this.activity = activity;

        headView = View.inflate(activity, R.layout.head_unused_prod_index, null);

        allItemLayout = (LinearLayout) headView.findViewById(R.id.ll_head_of_all_item);

        // 热门模块
        hotLayout = (LinearLayout) headView.findViewById(R.id.ll_hot_unused);

        // 新上架标题
        newTitleLayout = (LinearLayout) headView.findViewById(R.id.ll_new_unused_title);

        // 更多入口
        moreLayout = (LinearLayout) headView.findViewById(R.id.ll_more);

        listView.addHeaderView(headView);

        bindMoreClick();
    }

    private void bindMoreClick() {
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the more-products screen and passes no extras.
                activity.startActivity(new Intent(activity, UnusedProdInMoreActivity.class));
            }
        });
    }

    /**
     * 绑定 全部二手 入口
     * @param menu 菜单详情
     */
    public void bindMenuDetail(GetMenuDetailReponseDTO menu) {
        // A null menu hides the whole all-items entry instead of showing empty views.
        if (menu == null) {
            allItemLayout.setVisibility(View.GONE);
        } else {
            allItemLayout.setVisibility(View.VISIBLE);
            ImageView imageView = ((ImageView) allItemLayout.findViewById(R.id.iv_img));
            TextView textView = ((TextView) allItemLayout.findViewById(R.id.tv_content));
            // If the cover is missing or its URL is empty, an empty string is passed instead, so
            // the image loader is still called for this view.
            if (menu.coverPicture == null || StringUtils.isEmpty(menu.coverPicture.getUrl())) {
                ImageLoaderHelper.displayDefault("", imageView);
            } else {
                ImageLoaderHelper.displayDefault(menu.coverPicture.getUrl(), imageView);
            }
            // An empty subName hides the text view rather than showing blank text.
            if (!StringUtils.isEmpty(menu.subName)) {
                textView.setText(menu.subName+"");
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 绑定产品热门列表
     * @param hotList 热门列表
     */
    public void bindHotList(FindHotUnUsedListReposeDTO hotList) {
        // A null response, a null list and an empty list all hide the hot section, so the header
        // shrinks instead of showing an empty strip.
        if (hotList == null || hotList.list == null || hotList.list.size() == 0) {
            hotLayout.setVisibility(View.GONE);
        } else {
            hotLayout.setVisibility(View.VISIBLE);
            // Every call builds a new horizontal layout manager and a new adapter over
            // hotList.list. The adapter also receives the fixed string "Unused_morehot".
            RecyclerView rvList = ((RecyclerView) headView.findViewById(R.id.rv_hot_unused_list));
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(new ProductRecyclerAdapter(activity, hotList.list, "Unused_morehot"));
        }
    }
}
