/*
 * Fragment counterpart of the list activity base: BaseFragment calls initViews to find the list,
 * refresh layout and empty view, then initData builds the adapter, refresh header and listeners.
 * It does not start a refresh itself; callers use scrollToTopAndRefresh. A pull calls loadData
 * with REFRESH_TYPE_KEY after a 300 ms delay, load-more calls it with LOADING_TYPE_KEY, and
 * subclasses end either one with finishRefresh, which also decides whether more pages may load.
 */
package com.beldador.nothing.version2.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;

public abstract class BaseListFragment extends BaseFragment implements LoadMoreAdapter.LoadMoreListener, PtrHandler {
    protected EmptyRecyclerView recyclerView;
    /**
     * Declared as SimplePtrFrameLayout so setRefreshEnabled can reach its setEnable flag.
     */
    public SimplePtrFrameLayout refreshLayout;
    protected LoadMoreAdapter adapter;
    protected TextView emptyView;
    protected int currentPage;


    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.base_fragment_list);
        refreshLayout = rootView.findViewById(R.id.base_fragment_refresh_layout);
        emptyView = rootView.findViewById(R.id.empty_view);
    }


    @Override
    public void initData() {
        initArgs();
        // setupList needs the adapter created in setupRecyclerView; setupListeners runs last,
        // after the refresh handler is set.
        setupRecyclerView();
        setupList(recyclerView);
        initRefreshHeader();
        setupListeners();
    }

    /**
     * Empty here, so the fragment has no presenter unless a subclass overrides this.
     */
    @Override
    public void initPresenter() {
    }

    /**
     * 初始化一些其他监听事件
     */
    public abstract void setupListeners();

    /**
     * 设置是否能刷新
     *
     * @param enabled boolean
     */
    public void setRefreshEnabled(boolean enabled) {
        // Ignored when the refresh layout has not been found yet, that is before initViews has
        // run.
        if (refreshLayout != null)
            refreshLayout.setEnable(enabled);
    }

    /**
     * 配置RecyclerView
     */
    public void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        BaseAdapter2 adapterConfig = createAdapterConfig();
        // getContext() is available here because initData runs from onActivityCreated, after
        // attach.
        adapter = new LoadMoreAdapter(adapterConfig, getContext());

        adapter.attachRecyclerView(recyclerView, this);

        recyclerView.setAdapter(adapter);
        emptyView.setText(getEmptyText());
        recyclerView.setEmptyView(emptyView, 1);
    }

    /**
     * Lets subclasses change the empty text and mode after setup; the mode is handed to
     * EmptyRecyclerView unchanged.
     */
    public void setEmptyView(String content, int mode) {
        emptyView.setText(content);
        recyclerView.setEmptyView(emptyView, mode);
    }

    /**
     * 下拉刷新
     */
    private void initRefreshHeader() {
        SimpleRefreshHeader header = new SimpleRefreshHeader(getContext());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);

        // Sets the library's private mPagingTouchSlop to 0 by reflection; if the field is missing
        // or inaccessible the error is only printed and the header setup above still stands.
        try {
            //修改PtrFrameLayout的mPagingTouchSlop 的属性
            Field mPagingTouchSlopField = PtrFrameLayout.class.getDeclaredField("mPagingTouchSlop");
            mPagingTouchSlopField.setAccessible(true);
            mPagingTouchSlopField.set(refreshLayout, 0);
            mPagingTouchSlopField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 滚动到顶部，并且刷新
     */
    public void scrollToTopAndRefresh() {
        recyclerView.smoothScrollToPosition(0);
        refreshLayout.post(() -> refreshLayout.autoRefresh());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Posted on the frame, so loadData runs 300 ms later on the main thread rather than inside
        // this callback.
        frame.postDelayed(() -> loadData(REFRESH_TYPE_KEY), 300);
    }

    @Override
    public void onLoadMore() {
        loadData(LOADING_TYPE_KEY);
    }


    /**
     * isLoadMore switches the adapter's load-more on or off, e.g. pass false once the last page
     * has arrived.
     */
    public void finishRefresh(boolean isLoadMore) {
        recyclerView.setStartCheck(true);
        refreshLayout.refreshComplete();
        adapter.setLoadMoreEnabled(isLoadMore);
    }


    public abstract void setupList(RecyclerView recyclerView);

    /**
     * 加载数据
     *
     * @param type String
     */
    public abstract void loadData(String type);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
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
     * 当数据为空的时候显示的文字
     *
     * @return 文字内容
     */
    public abstract String getEmptyText();

    /**
     * 初始化参数
     */
    public abstract void initArgs();
}
