/*
 * Shows the products recommended for one match in a two-column grid, paged by a start-row offset.
 * A pull-to-refresh, which fires once on its own when the screen opens, requests from row 0 and
 * replaces the list. The load-more footer requests the next page and appends it. Both paths go
 * through loadProducts, which keeps startRow as the offset for the next request and stops both the
 * header and the footer on every response. RecommendProductAdapter supplies the rows inside a
 * LoadMoreAdapter that handles paging.
 */
package com.beldador.nothing.activity.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.adapter.RecommendProductAdapter;
import com.beldador.nothing.module.model.dto.request.FindRecommendProductByMatchRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommendProductByMatchResponse;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MatchRecommendMoreActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener, PtrHandler {
    private RecyclerView recyclerView;
    private RecommendProductAdapter productAdapter;
    private LoadMoreAdapter recyclerAdapter;

    private CompositeDisposable compositeDisposable;

    /**
     * The key is private, so start() is the way to pass the match id.
     */
    private static final String EXTRA_MATCH_ID = "INTENT_MATCH_ID";
    private String matchId;
    private PtrFrameLayout refreshLayout;

    /**
     * Offset of the next page: a refresh resets it to 0, and each successful response advances it
     * by its page size.
     */
    private int startRow;

    private TitleBar titleBar;

    @Override
    public void initLayout() {
        setContentView(R.layout.common_list_view);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, R.id.common_list_title_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("推荐单品");
        recyclerView = (RecyclerView) findViewById(R.id.common_list);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.common_list_refresh_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // parseIntent must come first so that matchId and compositeDisposable exist before
        // autoRefresh sends the first request.
        parseIntent();
        initRecyclerView();
        initRefreshHeader();
        autoRefresh();
    }

    private void parseIntent() {
        matchId = getIntent().getStringExtra(EXTRA_MATCH_ID);
        compositeDisposable = new CompositeDisposable();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Items one span wide get 3dp on their inner side and 6dp below, which gives a 6dp gap
        // between the columns. Items whose span size is not 1 get no extra offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
                int spanSize = spanSizeLookup.getSpanSize(position);
                if (spanSize == 1) {
                    // Span index 0 is the left column, so its space goes on the right; the right
                    // column takes it on the left.
                    if (spanSizeLookup.getSpanIndex(position, 2) == 0) {
                        outRect.right = DisplayUtils.dpToPx(3.0F);
                    } else {
                        outRect.left = DisplayUtils.dpToPx(3.0F);
                    }
                    outRect.bottom = DisplayUtils.dpToPx(6.0F);
                }
            }
        });
        productAdapter = new RecommendProductAdapter(this);
        recyclerAdapter = new LoadMoreAdapter(productAdapter,this);
        // Passing this as the listener makes the footer call onLoadMore.
        recyclerAdapter.attachRecyclerView(recyclerView, this);
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void initRefreshHeader() {
        SimpleRefreshHeader refreshHeader = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.disableWhenHorizontalMove(true);
        // This activity is the PtrHandler, so each pull calls checkCanDoRefresh and then
        // onRefreshBegin.
        refreshLayout.setPtrHandler(this);
    }

    protected void autoRefresh() {
        // Posted so the refresh is triggered on a later pass of the UI thread rather than inside
        // initData.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * The action is "REFRESH" or "LOADING"; only a refresh resets the offset, and a load more
     * reuses the current startRow.
     */
    private void loadProducts(final String action) {
        if (action.equals("REFRESH")) {
            startRow = 0;
        }
        FindRecommendProductByMatchRequestDTO requestDTO = new FindRecommendProductByMatchRequestDTO();
        requestDTO.setMatchId(matchId);
        requestDTO.setStartRow(startRow);
        HttpUtils.request(HttpUtils.getApiService().findRecommendProductByMatch(requestDTO), new HttpUtils.ResponseCallback<FindRecommendProductByMatchResponse>() {
            @Override
            public void onSuccess(FindRecommendProductByMatchResponse data) {
                // The spinner and footer are stopped before the data is applied, and this happens
                // on both success and failure.
                finishLoading();
                recyclerAdapter.setHasMore(data.isHasNextPage());
                switch (action) {
                    case "REFRESH":
                        // Example: a refresh whose page size is 20 sets startRow to 20, and the
                        // next load more requests from 20 and then moves it to 40.
                        startRow = data.getPageSize();
                        recyclerAdapter.setData(data.getList());
                        break;
                    case "LOADING":
                        startRow += data.getPageSize();
                        recyclerAdapter.addData(data.getList());
                        break;
                }
            }

            @Override
            public void onFailure(String err, String msg) {
                // A failure leaves startRow unchanged, so the next attempt asks for the same
                // offset.
                finishLoading();
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (compositeDisposable != null) {
                    compositeDisposable.add(d);
                }
            }
        });
    }

    public static void start(Context context, String matchId) {
        Intent intent = new Intent();
        intent.setClass(context, MatchRecommendMoreActivity.class);
        intent.putExtra(EXTRA_MATCH_ID, matchId);
        context.startActivity(intent);
    }

    private void finishLoading() {
        recyclerAdapter.loadMoreComplete();
        refreshLayout.refreshComplete();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the default handler reports that the list can be
        // pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadProducts("REFRESH");
    }

    @Override
    public void onLoadMore() {
        loadProducts("LOADING");
    }
}
