/*
 * Shows the hot-blogger list: a RecyclerView inside a pull-to-refresh frame, fed page by page from
 * findHotBloggers. A pull, or the automatic one at start, resets the paging cursor and replaces
 * the list. Reaching the end through LoadMoreAdapter appends the next page. Both paths go through
 * loadData, which sends startRow and reports back into the adapter and the refresh frame. Request
 * subscriptions collect in disposables and are disposed in onDestroy.
 */
package com.beldador.nothing.version2.hotblogger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.common.discover.adapter.RecommendBloggerAdapter;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.DisCoverBloggerRequestDTO;
import com.taltato.common.module.response.RecommendBloggerResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 最热博主
 */
public class HotBloggerActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener, PtrHandler {
    private TitleBar titleBar;
    private RecyclerView bloggerList;
    private PtrFrameLayout refreshLayout;
    /**
     * Created in initTitleBar, so it exists before the first loadData. onDestroy checks for null
     * in case initData never ran.
     */
    private CompositeDisposable disposables;

    /**
     * Wraps discoverAdapter. List data is set and appended through this outer adapter, which also
     * tracks whether more pages exist.
     */
    private LoadMoreAdapter adapter;
    private RecommendBloggerAdapter discoverAdapter;

    /**
     * Offset of the next page to request. startTime is only ever reset to null here.
     */
    private int startRow;
    private String startTime;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_hot_blogger);

    }

    @Override
    public void initViews() {
        bloggerList = findViewById(R.id.hot_blogger_list_view);
        refreshLayout = findViewById(R.id.hot_blogger_refresh_layout);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
        initRefreshLayout();

        // Runs last, after initRefreshLayout has set the handler, so the refresh it triggers
        // reaches onRefreshBegin.
        autoRefresh();
    }

    private void initTitleBar() {
        disposables = new CompositeDisposable();
        titleBar = new TitleBar(this, R.id.activity_hot_blogger_title_bar);
        titleBar.getLeftButton().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("最热博主");
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        bloggerList.setLayoutManager(layoutManager);

        discoverAdapter = new RecommendBloggerAdapter(this);
        adapter = new LoadMoreAdapter(discoverAdapter, this);
        adapter.attachRecyclerView(bloggerList, this);
        bloggerList.setAdapter(adapter);

        bloggerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first row gets a 20dp gap above it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtils.dpToPx(20.0F);
                }
            }
        });
    }

    private void initRefreshLayout() {
        SimpleRefreshHeader header = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Horizontal drags do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    protected void autoRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onLoadMore() {
        loadData("LOADING");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The cursor goes back to 0 before the request, so a refresh always asks for the first
        // page.
        resetPaging();
        loadData("REFRESH");
    }

    private void resetPaging() {
        startRow = 0;
        startTime = null;
    }

    private void loadData(String loadType) {
        DisCoverBloggerRequestDTO dto = new DisCoverBloggerRequestDTO();
        dto.setStartRow(startRow);
        dto.setStartTime(startTime);
        dto.setType(2);

        HttpUtils.request(HttpUtils.getApiService().findHotBloggers(dto), new HttpUtils.ResponseCallback<RecommendBloggerResponseDTO>() {
            @Override
            public void onSuccess(RecommendBloggerResponseDTO data) {

                // This applies to both load types and is set before the branch.
                adapter.setHasMore(data.isHasNextPage());
                // Any other loadType string leaves the list and the indicators untouched.
                switch (loadType) {
                    case "REFRESH":
                        // A refresh sets the cursor to one page and a load-more adds one. For
                        // example, with a page size of 10, a refresh gives 10 and two more loads
                        // give 30.
                        startRow = data.getPageSize();
                        refreshLayout.refreshComplete();
                        adapter.setData(data.getList());
                        break;
                    case "LOADING":
                        startRow = startRow + data.getPageSize();
                        adapter.loadMoreComplete();
                        adapter.addData(data.getList());
                        break;
                }
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage(message);
                // The cursor is not advanced on failure, so the next load-more asks for the same
                // page again. Only the pending indicator is cleared.
                switch (loadType) {
                    case "REFRESH":
                        refreshLayout.refreshComplete();
                        break;
                    case "LOADING":
                        adapter.loadMoreComplete();
                        break;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Collected so that onDestroy can dispose requests still in flight.
                disposables.add(d);
            }
        });
    }

    /**
     * Launches with a bare intent, because the screen reads no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, HotBloggerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
