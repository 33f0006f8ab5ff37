/*
 * Hosts the announcement list screen: a pull-to-refresh layout wraps a RecyclerView whose
 * AnnouncementAdapter sits inside a LoadMoreAdapter for paging, above a header with a download
 * button. Pulls, reaching the end of the list and the initial setup are forwarded to
 * AnnouncementListPresenterImpl, and the fragment renders what the presenter sends back. A refresh
 * replaces the list, a load-more appends to it, and an error shows a toast, stops paging and ends
 * the refresh animation.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.AnnouncementBean;
import com.beldador.nothing.util.APPUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class AnnouncementListFragment extends BaseMVPFragment implements View.OnClickListener,
        AnnouncementListContract.AnnouncementListView, LoadMoreAdapter.LoadMoreListener, PtrHandler {
    private LoadMoreAdapter loadMoreWrapper;
    private AnnouncementAdapter adapter;
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout headLayout;
    private TextView downloadButton;

    @Override
    public MvpContract.Presenter createPresenter() {
        // The base fragment stores this as presenter; other methods cast it back to
        // AnnouncementListPresenterImpl to reach refresh, loadMore and loadHeader.
        return newPresenter();
    }

    public static AnnouncementListFragment newInstance() {
        return new AnnouncementListFragment();
    }

    public AnnouncementListPresenterImpl newPresenter() {
        return new AnnouncementListPresenterImpl(this);
    }

    @Override
    public void initViews(View view) {
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.fragment_announcement_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_announcement_list_view);
        headLayout = (RelativeLayout) view.findViewById(R.id.fragment_announcement_head_layout);
        downloadButton = (TextView) view.findViewById(R.id.btn_download);
    }

    @Override
    public void initData() {
        // The order matters: initRecyclerView creates loadMoreWrapper before initListener attaches
        // it, and the refresh layout gets its handler before autoRefresh starts a refresh.
        initRecyclerView();
        initListener();
        initRefreshLayout();
        ((AnnouncementListPresenterImpl) presenter).loadHeader();
        autoRefresh();
    }

    protected void autoRefresh() {
        // Posting defers the automatic refresh until the view is laid out; it then reaches
        // onRefreshBegin just as a manual pull does.
        refreshLayout.post(() -> refreshLayout.autoRefresh());
    }

    protected void initRefreshLayout() {
        SimpleRefreshHeader header = new SimpleRefreshHeader(mActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    private void initRecyclerView() {
        adapter = new AnnouncementAdapter(mActivity);
        // Rows are shown through the wrapper, so data changes go to loadMoreWrapper rather than to
        // adapter.
        loadMoreWrapper = new LoadMoreAdapter(adapter, mActivity);
        recyclerView.setAdapter(loadMoreWrapper);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
    }

    private void initListener() {
        downloadButton.setOnClickListener(this);
        loadMoreWrapper.attachRecyclerView(recyclerView, this);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
        // Serves as the error path: besides the toast, it stops further paging and ends a pending
        // refresh so the header spinner does not keep running.
        loadMoreWrapper.setHasMore(false);
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        ((AnnouncementListPresenterImpl) presenter).loadMore();
    }

    @Override
    public void showRefreshed(List<AnnouncementBean> list, boolean isNext) {
        // The paging flag is set and the refresh animation ends before the new page replaces the
        // list.
        loadMoreWrapper.setHasMore(isNext);
        refreshLayout.refreshComplete();
        loadMoreWrapper.setData(list);
    }

    @Override
    public void showLoadMore(List<AnnouncementBean> list, boolean isNext) {
        loadMoreWrapper.setHasMore(isNext);
        loadMoreWrapper.addData(list);
    }

    // The header is hidden when the flag is set
    @Override
    public void showHeader(boolean flag) {
        headLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list content is at its top, using the library's default
        // check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ((AnnouncementListPresenterImpl) presenter).refresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_download) {
            // Opens a fixed external download page through APPUtil.
            APPUtil.openUrl(mActivity, "https://sj.qq.com/myapp/detail.htm?apkName=com.beldador.nothing.blogger");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_announcement_list;
    }

    /**
     * Both loading hooks are empty; progress shows only in the refresh header.
     */
    @Override
    public void hideLoading() {}

    @Override
    public void showLoading() {}
}
