/*
 * Base activity for a refreshable, paged list screen. initData wires everything in a fixed order
 * and ends by scrolling to the top and starting a pull-to-refresh, so the first load goes through
 * the same path as a manual pull. Both user actions funnel into the subclass's loadData: a pull
 * calls it with "REFRESH", and the adapter's load-more callback calls it with "LOADING". The
 * subclass supplies layout manager, adapter config, title, empty text and arguments, and calls
 * finishRefresh when a load ends.
 */
package com.beldador.nothing.version2.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 用于各种列表刷新
 */
public abstract class BaseListActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener, PtrHandler {
    protected LinearLayout bottomLayout;
    protected EmptyRecyclerView recyclerView;
    protected PtrFrameLayout refreshLayout;
    private TextView emptyView;
    protected int currentPage;
    protected LoadMoreAdapter adapter;
    protected int viewType;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_base_list_new);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.activity_base_list_recycler);
        refreshLayout = findViewById(R.id.activity_base_list_refresh_layout);
        emptyView = findViewById(R.id.activity_base_list_empty_view);
        bottomLayout = findViewById(R.id.activity_base_list_bottom_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments are read first so the title, adapter config and empty text built below can
        // depend on them.
        initArgs();
        initTitleBar();
        setupRecyclerView();                    //配置recyclerView
        // Runs after setupRecyclerView, so the subclass sees the layout manager and the wrapping
        // LoadMoreAdapter already in place.
        setupList(recyclerView);
        // Must come before scrollToTopAndRefresh, whose autoRefresh reaches onRefreshBegin only
        // through the handler set here.
        initRefresh();
        scrollToTopAndRefresh();
    }

    private TitleBar titleBar;

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_base_list_title_bar);
        titleBar.getTitleView().setText(getTitleText());
        titleBar.getBarLayout().setVisibility(isTitleBarVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * 配置RecyclerView
     */
    public void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        BaseAdapter2 adapterConfig = createAdapterConfig();
        // The subclass's adapter is wrapped in a LoadMoreAdapter; attaching it with this activity
        // as the LoadMoreListener routes its load-more callback to onLoadMore.
        adapter = new LoadMoreAdapter(adapterConfig, this);

        adapter.attachRecyclerView(recyclerView, this);

        recyclerView.setAdapter(adapter);
        // getEmptyText is read only once here, so later changes to its result are not shown.
        emptyView.setText(getEmptyText());
        recyclerView.setEmptyView(emptyView, 1);
    }

    /**
     * 设置列表
     */
    public abstract void setupList(RecyclerView recyclerView);

    /**
     * 加载数据
     */
    public abstract void loadData(String type);

    /**
     * Left empty: the refresh handler is set in initData, and the first load comes from
     * scrollToTopAndRefresh.
     */
    @Override
    public void initListeners() {
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        //设置下拉刷新头部
        SimpleRefreshHeader header = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    /**
     * 滚动到顶部，并且刷新
     */
    public void scrollToTopAndRefresh() {
        recyclerView.smoothScrollToPosition(0);
        // Posted so it runs after the current UI message, once the layout set up in initData has
        // been applied.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData("LOADING");
    }

    /**
     * Subclasses call this when either kind of load finishes, to close the refresh header and call
     * setStartCheck(true) on the list.
     */
    protected void finishRefresh() {
        refreshLayout.refreshComplete();
        recyclerView.setStartCheck(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to the library's default check, which lets a pull start only when the content
        // is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Subclasses tell a pull from a load-more by this literal "REFRESH" versus "LOADING" from
        // onLoadMore.
        loadData("REFRESH");
    }

    /**
     * 创建布局管理器
     *
     * @return 布局管理器
     */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * 配置适配器
     *
     * @return 适配器
     */
    public abstract BaseAdapter2 createAdapterConfig();

    /**
     * 标题
     *
     * @return 标题内容
     */
    public abstract String getTitleText();

    /**
     * 标题栏是否显示
     *
     * @return 是否显示
     */
    public abstract boolean isTitleBarVisible();

    /**
     * 文字
     *
     * @return 文字内容
     */
    public abstract String getEmptyText();

    /**
     * 初始化参数
     */
    public abstract void initArgs();
}
