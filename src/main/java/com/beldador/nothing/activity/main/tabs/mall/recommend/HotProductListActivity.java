/*
 * Lists popular products in a two-column grid with pull-to-refresh and load-more paging. The pull
 * header's onRefreshBegin and the LoadMoreAdapter's onLoadMore both call loadData. loadData
 * requests one page starting at startRow and, on success, either replaces or appends the wrapper's
 * data and advances startRow by the page size. initData pulls the first page through a posted
 * autoRefresh, and every request's subscription goes into a CompositeDisposable that onDestroy
 * disposes.
 */
package com.beldador.nothing.activity.main.tabs.mall.recommend;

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
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.response.HotProListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class HotProductListActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener, PtrHandler {

    private TitleBar titleBar;

    private PtrFrameLayout refreshLayout;
    private RecyclerView listView;

    private RecommendProductAdapter adapter;
    /**
     * Wraps adapter. Data is set and appended through this wrapper, which also holds the has-more
     * flag and the load-more indicator.
     */
    private LoadMoreAdapter wrapperAdapter;

    /**
     * Offset of the next page to request. It is reset to 0 on refresh and grows by each successful
     * page's size.
     */
    private int startRow;

    /**
     * Created in initData before the first request, because loadData's onSubscribe adds to it.
     */
    private CompositeDisposable disposables;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_recommend_brand);
    }

    @Override
    public void initViews() {
        refreshLayout = (PtrFrameLayout) findViewById(R.id.activity_recommend_brand_refresh_layout);
        listView = (RecyclerView) findViewById(R.id.activity_recommend_brand_list_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = new TitleBar(this, R.id.activity_recommend_brand_title_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("人气单品");

        disposables = new CompositeDisposable();
        initRecyclerView();

        initRefreshHeader();

        autoRefresh();
    }

    private void autoRefresh() {
        // Posted rather than called directly, so the refresh starts after initData returns instead
        // of in the middle of setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    private void initRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(manager);

        listView.addItemDecoration(new RecyclerView.ItemDecoration() {


            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
                // Hard-coded to match the 2 columns given to the GridLayoutManager above, so the
                // two values must change together.
                int spanCount = 2;
                int spanSize = spanSizeLookup.getSpanSize(childAdapterPosition);
                // Only single-span cells get spacing; an item spanning the whole row gets no
                // offsets.
                if (spanSize == 1) {
                    int spanIndex = spanSizeLookup.getSpanIndex(childAdapterPosition, spanCount);
                    // Example: position 0 has span index 0 and gets 3dp on its right, and position
                    // 1 has index 1 and gets 3dp on its left. Neighbours therefore sit 6dp apart,
                    // with 6dp below each cell.
                    if (spanIndex == 0) {
                        // 最左侧
                        outRect.right = DisplayUtils.dpToPx(3.0F);
                    } else {
                        outRect.left = DisplayUtils.dpToPx(3.0F);
                    }
                    outRect.bottom = DisplayUtils.dpToPx(6.0F);
                }
            }
        });

        adapter = new RecommendProductAdapter(this);
        wrapperAdapter = new LoadMoreAdapter(adapter, this);
        wrapperAdapter.attachRecyclerView(listView, this);
        listView.setAdapter(wrapperAdapter);
    }

    private void initRefreshHeader() {
        SimpleRefreshHeader simpleRefreshHeader = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(simpleRefreshHeader);
        refreshLayout.addPtrUIHandler(simpleRefreshHeader);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setEnabledNextPtrAtOnce(false);
        refreshLayout.disableWhenHorizontalMove(true);
    }


    @Override
    public void initListeners() {
        refreshLayout.setPtrHandler(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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

    private void loadData(final String type) {
        CommonListRequestDTO requestDTO = new CommonListRequestDTO();
        // A refresh always restarts from the first row and drops whatever offset earlier load-more
        // calls had reached.
        if (type.equals("REFRESH")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        HttpUtils.request(HttpUtils.getApiService().findGrassHotProdList(requestDTO), new HttpUtils.ResponseCallback<HotProListResponseDTO>() {
            @Override
            public void onSuccess(HotProListResponseDTO responseDTO) {
                wrapperAdapter.setHasMore(responseDTO.isHasNextPage());
                finishLoading();
                switch (type) {
                    case "REFRESH":
                        // Example with a page size of 20: a refresh sets startRow to 20, and later
                        // load-more calls then ask from 20, then 40, and so on.
                        startRow = responseDTO.getPageSize();
                        wrapperAdapter.setData(responseDTO.getList());
                        break;
                    case "LOADING":
                        startRow += responseDTO.getPageSize();
                        wrapperAdapter.addData(responseDTO.getList());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // startRow is left unchanged on failure, so the next load more asks for the same
                // page again.
                ToastUtils.showMessage(message);
                finishLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * Clears both the pull header and the load-more footer, since either one may have started the
     * request.
     */
    private void finishLoading() {
        refreshLayout.refreshComplete();
        wrapperAdapter.loadMoreComplete();
    }


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HotProductListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposing the collected subscriptions stops late responses from updating a destroyed
            // activity.
            disposables.dispose();
        }
    }
}
