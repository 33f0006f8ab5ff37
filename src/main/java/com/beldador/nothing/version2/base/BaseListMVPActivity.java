/*
 * Base for MVP list screens with pull-to-refresh: it supplies the layout and finds the refresh
 * layout, list and empty tip, leaving title, header setup and refresh start to subclass calls. A
 * subclass must call initRefreshHeader before autoRefresh, because onRefreshBegin, which forwards
 * the frame to loadData, is reached only once this activity is the PtrHandler.
 */
package com.beldador.nothing.version2.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 刷新、加载的基类
 */
public abstract class BaseListMVPActivity<V, P extends MvpContract.Presenter<V>>
        extends BaseMVPActivity<V, P>
        implements PtrHandler {

    protected int viewType;

    protected PtrFrameLayout refreshLayout;
    protected RecyclerView recyclerView;

    protected TextView emptyView;
    protected TitleBar titleBar;

    /**
     * Distinct values for subclasses to tell a refresh from a load-more; nothing here reads them.
     */
    protected final static int MODE_REFRESH = 0x01;
    protected final static int MODE_LOAD_MORE = 0x02;
    /**
     * Both page counters start at 1 and isLoading at false; only subclasses update them.
     */
    protected int currentPage = 1;
    protected boolean isLoading = false;
    protected int pageIndex = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_base_list_v2);
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.base_refresh_layout);
        recyclerView = findViewById(R.id.base_list_view);
        emptyView = findViewById(R.id.empty_tips);
    }

    protected void initTitleBar(String title) {
        titleBar = new TitleBar(this, R.id.base_list_title_bar);
        titleBar.getTitleView().setText(title);
    }

    /**
     * Only shows the empty tip; nothing here hides it again.
     */
    protected void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    protected void autoRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    protected void initRefreshHeader() {
        //设置下拉刷新头部
        SimpleRefreshHeader header = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * The frame is passed on so the subclass can end the refresh on it when its load finishes.
     */
    public abstract void loadData(PtrFrameLayout frame);

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData(frame);
    }
}
