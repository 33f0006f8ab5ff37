/*
 * Paged list screen built on the fragment base activity. initView inflates the shared list layout,
 * sets up the title bar, asks the subclass for an adapter and a request, then configures
 * pull-to-refresh. A refresh resets the request's start time and start row before calling the
 * subclass's loadData. The subclass hands each response to onDataLoaded, which replaces or appends
 * rows, and updatePaging then advances the request from the response and the adapter size.
 */
package com.beldador.nothing.base;

import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.response.BaseListResponseDTO;
import com.beldador.nothing.widget.XListView;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

public abstract class BaseListActivity extends BaseFragmentActivity implements XListView.XListViewListener {

    protected XListView listView;
    protected ListAdapter adapter;

    protected BaseListRequestDTO requestDTO;

    protected abstract String getActionBarTitle();

    protected abstract ListAdapter createAdapter();

    protected abstract BaseListRequestDTO createRequestDTO();

    protected abstract void loadData();

    /**
     * Subclasses return false to skip the item_head header; when it is present, its background
     * follows whether the list has rows, in updatePaging.
     */
    protected boolean hasHeaderView(){
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_base_list);
        listView = (XListView) findViewById(R.id.xlv_list);
        initActionBar();
        // The adapter and request are created after the layout and title bar but before setupList,
        // which binds the adapter and can trigger loading.
        adapter = createAdapter();
        requestDTO = createRequestDTO();
        if (hasHeaderView()) {
            headerView = View.inflate(this, R.layout.item_head, null);
            listView.addHeaderView(headerView);
        }
        setupList();
    }

    protected void setupList() {
        configureList(true);
    }

    /**
     * firstLoading true asks the list to autoRefresh at once; load-more stays off until a response
     * reports a next page.
     */
    protected void configureList(boolean firstLoading) {
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        if (firstLoading) {
            listView.autoRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Clearing startTime makes isFirstPage true, so the next onDataLoaded replaces the rows
        // instead of appending to them.
        requestDTO.setStartTime(null);
        requestDTO.setStartRow(0);
        loadData();
    }

    protected boolean isFirstPage() {
        // Depends only on startTime: after a response whose firstTime is empty, the next load-more
        // also counts as a first page and clears the list.
        if (StringUtils.isEmpty(requestDTO.getStartTime())) {
            return true;
        } else {
            return false;
        }
    }

    private View headerView;

    protected void updatePaging(BaseListResponseDTO baseListResponseDTO) {
        if (headerView != null) {
            // White behind a non-empty list and transparent when it is empty; this runs even for a
            // null response.
            if (adapter.getDataList().size() > 0) {
                headerView.setBackgroundResource(R.color.white);
            } else {
                headerView.setBackgroundResource(android.R.color.transparent);
            }
        }
        if (baseListResponseDTO == null) {
            return;
        }
        requestDTO.setStartTime(baseListResponseDTO.getFirstTime());
        // 本地做分页
        requestDTO.setStartRow(adapter.getDataSize());
        // hasNextPage switches pull-up loading on or off for the next scroll.
        listView.setPullLoadEnable(baseListResponseDTO.hasNextPage);
        stopLoading();
    }

    protected void initActionBar() {
        TitleBar titleBar = new TitleBar(activity, R.id.action_bar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getTitleView().setText("" + getActionBarTitle());
    }

    /***
     * 停止下拉刷新的动画
     */
    protected void stopLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    protected void onDataLoaded(BaseListResponseDTO baseListResponseDTO) {
        // Expects a non-null response with a non-null list, since getList() is read without a
        // check.
        if (isFirstPage()) {
            adapter.getDataList().clear();
        }
        adapter.getDataList().addAll(baseListResponseDTO.getList());
        adapter.notifyDataSetChanged();
        updatePaging(baseListResponseDTO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this,ev);
        return super.dispatchTouchEvent(ev);
    }
}
