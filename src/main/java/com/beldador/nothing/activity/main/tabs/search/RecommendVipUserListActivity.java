/*
 * Lists recommended users from recommendedVipUserMoreUrl in an XListView. onRefresh reloads from
 * row 0 and replaces the adapter's users. Further pages come through the adapter's loadMore
 * override, which calls loadMoreData with the running startRow. startRow and hasNextPage are
 * shared by both request paths. loadingMore stops the paging path from overlapping itself, and the
 * title bar is built during initView.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.search.adapter.UserListAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.RecommendVipUserListRequestDTO;
import com.beldador.nothing.module.model.dto.response.RecommendVipUserListResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;

public class RecommendVipUserListActivity extends BaseActivity implements
        XListView.XListViewListener {
    XListView listView;
    UserListAdapter adapter;
    /**
     * True while a paging request is in flight. It is cleared in that request's finish callback.
     */
    boolean loadingMore;
    /**
     * Offset of the next page. Each successful load adds the server-reported page size to it, and
     * a refresh resets it to one page.
     */
    int startRow = 0;
    boolean hasNextPage = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recommend_vip_user_list);
        initActionBar();
        listView = (XListView) findView(R.id.xlv_list);
    }

    @Override
    protected void initData() {
        if (listView != null){
            listView.setXListViewListener(this);
            // XListView's own pull-load is off, so more users arrive only through the adapter's
            // loadMore hook.
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
            adapter = new UserListAdapter(this) {
                @Override
                protected void loadMore() {
                    // Reports the end of the list before the in-flight check runs. A call made
                    // during a load shows the loading toast but starts no request.
                    if (!hasNextPage){
                        showToast("已经加载全部");
                        return;
                    }
                    showToast("加载更多");
                    if (loadingMore) {
                        return;
                    }
                    loadingMore = true;
                    loadMoreData();
                }
            };
            listView.setAdapter(adapter);
            listView.startRefresh();
        }
    }

    private void stopLoadingView() {
        if (listView != null){
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // Stops here if a refresh arriving in between has reported that no pages remain.
        if (!hasNextPage) {
            return;
        }
        RecommendVipUserListRequestDTO dto = new RecommendVipUserListRequestDTO();
        dto.setStartRow(startRow);
        HttpUtils.postEntity(activity, ServerConfig.recommendedVipUserMoreUrl,
                HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String state, String message,
                                          String data) {
                        if (state.equals("1")) {
                            RecommendVipUserListResponseDTO dto = JSON.parseObject(data,
                                    RecommendVipUserListResponseDTO.class);
                            adapter.getUsers().addAll(dto.getList());
                            adapter.notifyDataSetChanged();
                            // Advances by the reported page size: from 20 with pageSize 10, the
                            // next request starts at row 30.
                            startRow = startRow + dto.getPageSize();
                            hasNextPage = dto.getHasNextPage();
                        }
                    }
                }, new HttpUtils.FinishCallback() {

                    @Override
                    public void onFinish() {
                        loadingMore = false;
                    }
                });
    }

    @Override
    public void onRefresh() {
        RecommendVipUserListRequestDTO dto = new RecommendVipUserListRequestDTO();
        dto.setStartRow(0);
        // Reset before sending, so paging opens again even after an earlier load reached the end.
        // A successful response then overwrites it.
        hasNextPage = true;
        HttpUtils.postEntitySimple(activity, ServerConfig.recommendedVipUserMoreUrl,
                HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String state, String message,
                                          String data) {
                        if (state.equals("1")) {
                            RecommendVipUserListResponseDTO dto = JSON.parseObject(data,
                                    RecommendVipUserListResponseDTO.class);
                            // Clears the list and refills it with the first page. The indicators
                            // are stopped below whether or not the state is "1".
                            adapter.getUsers().clear();
                            adapter.getUsers().addAll(dto.getList());
                            adapter.notifyDataSetChanged();
                            // Set to the page size so the next loadMore starts right after the
                            // refreshed page.
                            startRow = dto.getPageSize();
                            hasNextPage = dto.getHasNextPage();
                        }
                        stopLoadingView();
                    }
                });
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The back arrow closes the screen.
     */
    public void initActionBar() {
        TitleBar titleBar = new TitleBar(activity,
                R.id.activity_special_list_actionbar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("推荐博主");
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
