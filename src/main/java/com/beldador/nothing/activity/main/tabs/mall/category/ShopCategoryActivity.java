/*
 * Shows a category's products in a two-column grid with pull-to-refresh and load-more paging. The
 * title and category id arrive as intent extras written by start. initData builds the title bar,
 * refresh header and grid, then triggers an automatic refresh. Both refresh and load-more go
 * through loadData, which tracks the next start row across requests and either replaces or appends
 * the adapter's data; onDestroy disposes every collected request subscription.
 */
package com.beldador.nothing.activity.main.tabs.mall.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.ShopCategoryListRequestDTO;
import com.taltato.common.module.response.RecommendProResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class ShopCategoryActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener, PtrHandler {
    private PtrFrameLayout refreshLayout;
    private RecyclerView listView;
    private TitleBar titleBar;

    private LoadMoreAdapter adapter;
    private RecommendProAdapter recommendAdapter;
    /**
     * Offset of the next page to request; it is reset to zero on refresh and advanced by each
     * response's page size.
     */
    private int startRow;
    private String categoryId;
    /**
     * Collects request subscriptions so onDestroy can cancel any that are still pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    private static final String EXTRA_TITLE = "INTENT_TITLE";
    private static final String EXTRA_ID = "INTENT_ID";

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shop_category);
    }

    @Override
    public void initViews() {
        refreshLayout = (PtrFrameLayout) findViewById(R.id.shop_category_refresh_layout);
        listView = (RecyclerView) findViewById(R.id.shop_category_list_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initRefreshHeader();
        initRecyclerView();
        // Posted so the call runs after the view is attached and laid out, not during initData.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    private void initTitleBar() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleBar = new TitleBar(this, R.id.shop_category_title_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText(title);

        // The category id and the disposable container are set up here, so initTitleBar must run
        // before any loadData call.
        categoryId = getIntent().getStringExtra(EXTRA_ID);
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    private void initRefreshHeader() {
        SimpleRefreshHeader header = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Keeps the header shown during a refresh and stops horizontal drags from triggering a
        // pull.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setEnabledNextPtrAtOnce(false);
        refreshLayout.disableWhenHorizontalMove(true);
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(layoutManager);
        // Left column gets spacing on its right, right column on its left
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getSpanIndex gives the item's column. With two columns, a column-0 item gets 3dp
                // on its right and a column-1 item gets 3dp on its left, making a 6dp gutter, and
                // every item gets 6dp below.
                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
                // Hard-coded to match the GridLayoutManager's span count of two, so both must
                // change together.
                int spanCount = 2;
                int spanSize = lookup.getSpanIndex(position, spanCount);
                if (spanSize == 0) {
                    outRect.right = DisplayUtils.dpToPx(3.0F);
                } else {
                    outRect.left = DisplayUtils.dpToPx(3.0F);
                }
                outRect.bottom = DisplayUtils.dpToPx(6.0F);
            }
        };
        listView.addItemDecoration(itemDecoration);
        recommendAdapter = new RecommendProAdapter(this);
        // The load-more wrapper delegates item rendering to recommendAdapter and calls onLoadMore
        // on this activity; loadData works with the wrapper, not the inner adapter.
        adapter = new LoadMoreAdapter(recommendAdapter, this);
        adapter.attachRecyclerView(listView, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        refreshLayout.setPtrHandler(this);
    }

    /**
     * Packs the title and category id under the extra keys that initTitleBar reads back.
     */
    public static void start(Context context, String title, String id) {
        Intent intent = new Intent();
        intent.setClass(context, ShopCategoryActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the grid is scrolled to its top, using the library's default
        // check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData("REFRESH");
    }

    @Override
    public void onLoadMore() {
        loadData("LOADING");
    }

    /**
     * Only the strings REFRESH and LOADING are handled. Any other mode still sends a request but
     * leaves the data and start row untouched on success.
     */
    private void loadData(final String mode) {
        if (mode.equals("REFRESH")) {
            // A refresh always restarts from the first row, discarding the load-more offset.
            startRow = 0;
        }
        ShopCategoryListRequestDTO requestDTO = new ShopCategoryListRequestDTO();
        requestDTO.setStartRow(startRow);
        requestDTO.setId(categoryId);
        HttpUtils.request(HttpUtils.getApiService().getCategoryPro(requestDTO),
                new HttpUtils.ResponseCallback<RecommendProResponseDTO>() {
            @Override
            public void onSuccess(RecommendProResponseDTO responseDTO) {
                // Set before the mode branch so the footer state reflects the latest response in
                // both modes.
                adapter.setHasMore(responseDTO.isHasNextPage());
                switch (mode) {
                    case "REFRESH":
                        finishRefresh();
                        // The next page starts after this one. With a page size of 10, a refresh
                        // sets startRow to 10, and each later load-more adds 10 (20, 30 and so
                        // on).
                        startRow = responseDTO.getPageSize();
                        adapter.setData(responseDTO.getList());
                        break;
                    case "LOADING":
                        finishLoadMore();
                        startRow = startRow + responseDTO.getPageSize();
                        adapter.addData(responseDTO.getList());
                        break;
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                ToastUtils.showMessage(s1);
                // Both indicators are stopped whatever the mode, so neither spinner stays stuck
                // after an error.
                finishRefresh();
                finishLoadMore();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }
        });
    }

    public void finishRefresh() {
        refreshLayout.refreshComplete();
    }

    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests so their callbacks don't run against a destroyed
        // activity.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
