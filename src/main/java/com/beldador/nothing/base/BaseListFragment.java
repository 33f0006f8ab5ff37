/*
 * Fragment form of the paged list. onCreateView inflates the shared list layout, hides its action
 * bar, runs the subclass's initView, creates the adapter and request, and starts an automatic
 * refresh. onRefresh resets the start time and start row before loadData runs. The subclass passes
 * each response to onDataLoaded, which fills the adapter and toggles an empty view, and
 * updatePaging then advances the request.
 */
package com.beldador.nothing.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.response.BaseListResponseDTO;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

public abstract class BaseListFragment extends BaseFragment implements XListView.XListViewListener{
    protected Activity activity;

    public XListView listView;
    protected ListAdapter adapter;
    protected View rootView;

    protected BaseListRequestDTO requestDTO;
    protected abstract BaseListRequestDTO createRequestDTO();

    private RelativeLayout rootLayout;
    private View emptyView;

    public XListView getListView() {
        return listView;
    }

    protected abstract ListAdapter createAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken from getActivity here because the inflation and header creation below need a
        // context.
        activity = getActivity();
        rootView = View.inflate(activity, R.layout.activity_base_list, null);
        listView = (XListView) rootView.findViewById(R.id.xlv_list);
        rootLayout=(RelativeLayout) rootView.findViewById(R.id.rl_root);
        emptyView=rootView.findViewById(R.id.list_empty_view);
        hideActionBar();
        // initView runs before createAdapter, so adapter and requestDTO are still null inside it.
        initView();
        adapter = createAdapter();
        requestDTO = createRequestDTO();
        if (hasHeaderView()) {
            // The header is added before setAdapter, which ListView required on older platform
            // versions.
            listView.addHeaderView(View.inflate(activity, R.layout.item_head, null));
        }
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.autoRefresh();
        return rootView;
    }

    @Override
    public void onLoadMore(){
        loadData();
    };

    @Override
    public void onRefresh(){
        // Clearing startTime makes the next onDataLoaded treat its response as the first page.
        requestDTO.setStartTime(null);
        requestDTO.setStartRow(0);
        loadData();
    };

    protected abstract void loadData();

    protected boolean hasHeaderView(){
        return true;
    }

    protected abstract void initView();

    protected void onViewReady() {

    }

    protected boolean isFirstPage() {
        // True only before a response has set a non-empty start time, or after onRefresh cleared
        // it.
        if (StringUtils.isEmpty(requestDTO.getStartTime())) {
            return true;
        } else {
            return false;
        }
    }

    protected void updatePaging(BaseListResponseDTO baseListResponseDTO) {
        // On null, the paging state stays unchanged; only the refresh and load-more animations stop.
        if (baseListResponseDTO == null) {
            stopRefreshing();
            return;
        }
        requestDTO.setStartTime(baseListResponseDTO.getFirstTime());
        // 本地做分页
        requestDTO.setStartRow(adapter.getDataSize());
        listView.setPullLoadEnable(baseListResponseDTO.hasNextPage);
        stopRefreshing();
    }


    protected void hideActionBar() {
        rootView.findViewById(R.id.action_bar).setVisibility(View.GONE);
    }

    /***
     * 停止下拉刷新的动画
     */
    protected void stopRefreshing() {
        if (listView != null) {
            listView.stopRefresh();// 停止下拉刷新动画
            listView.stopLoadMore();// 停止上拉加载动画
        }
    }

    protected void onDataLoaded(BaseListResponseDTO baseListResponseDTO) {
        if (isFirstPage()) {
            adapter.getDataList().clear();
        }
        // A non-empty page hides the empty view; an empty or null page shows it only on the first
        // page, so an empty later page leaves both the rows and the view as they were.
        if (baseListResponseDTO != null && baseListResponseDTO.getList() != null
                && baseListResponseDTO.getList().size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else if (isFirstPage()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // A null response or list adds nothing, but the adapter is still notified and updatePaging
        // still stops the animations.
        if (baseListResponseDTO != null && baseListResponseDTO.getList() != null) {
            adapter.getDataList().addAll(baseListResponseDTO.getList());
        }
        adapter.notifyDataSetChanged();
        updatePaging(baseListResponseDTO);
    }
}
