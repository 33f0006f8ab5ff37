/*
 * Lists recommendation boxes of one box type in a vertical list with pull-to-refresh and load-more
 * paging. The box type is read from the launching intent. After that, both the pull header's
 * onRefreshBegin and the LoadMoreAdapter's onLoadMore call loadData, which requests a page for
 * that type starting at startRow and replaces or appends the wrapper's data on success. initData
 * posts an autoRefresh for the first page, and onDestroy disposes every request subscription
 * collected in a CompositeDisposable.
 */
package com.beldador.nothing.activity.main.tabs.mall.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.RecommendBoxRequestDTO;
import com.taltato.common.module.response.RecommendBrandListResponseDTO;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 合集列表页面.
 */
public class RecommendBrandActivity extends BaseActivity implements
        LoadMoreAdapter.LoadMoreListener, PtrHandler {

    /**
     * Intent extra key shared by start(Context, int) and readIntent.
     */
    private static final String KEY_BOX_TYPE = "intent_box_type";

    private TitleBar titleBar;

    private PtrFrameLayout refreshLayout;
    private RecyclerView listView;

    private RecommendBrandAdapter adapter;
    private LoadMoreAdapter wrapperAdapter;

    /**
     * Paging offset for the next request. A refresh sets it to 0, and each successful page adds
     * its page size.
     */
    private int startRow;

    /**
     * Box type sent with every page request; it is 2 when the activity was opened through
     * start(Context) without an extra.
     */
    private int boxType;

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
        titleBar.getTitleView().setText("推荐合集");

        disposables = new CompositeDisposable();

        // Must run before autoRefresh, because every loadData call reads boxType.
        readIntent();
        initRecyclerView();

        initRefreshHeader();

        autoRefresh();
    }

    private void autoRefresh() {
        // Deferred through post so the refresh begins after initData finishes.
        refreshLayout.post(() -> refreshLayout.autoRefresh());
    }

    private void readIntent() {
        boxType = getIntent().getIntExtra(KEY_BOX_TYPE, 2);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new RecommendBrandAdapter(this);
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
        RecommendBoxRequestDTO requestDTO = new RecommendBoxRequestDTO();
        requestDTO.setBoxType(boxType);
        // A refresh restarts at row 0 but keeps the same box type, so it reloads the list from the
        // top.
        if (type.equals("REFRESH")) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        HttpUtils.request(HttpUtils.getApiService().getProdBoxListMore(requestDTO), new HttpUtils.ResponseCallback<RecommendBrandListResponseDTO>() {
            @Override
            public void onSuccess(RecommendBrandListResponseDTO responseDTO) {
                wrapperAdapter.setHasMore(responseDTO.isHasNextPage());
                finishLoading();
                switch (type) {
                    case "REFRESH":
                        // Example with a page size of 10: after a refresh startRow is 10, and the
                        // next two load-more calls request from 10 and then 20, leaving startRow
                        // at 30.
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
                // On failure startRow stays where it was, so retrying load more requests the same
                // page.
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
     * Ends both the header and the footer indicators, because the same callbacks serve refresh and
     * load more.
     */
    private void finishLoading() {
        refreshLayout.refreshComplete();
        wrapperAdapter.loadMoreComplete();
    }


    /**
     * Starts without a box type extra, so readIntent falls back to 2.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RecommendBrandActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int boxType) {
        Intent intent = new Intent();
        intent.setClass(context, RecommendBrandActivity.class);
        intent.putExtra(KEY_BOX_TYPE, boxType);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing every collected subscription keeps late responses from updating a destroyed
        // activity.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
