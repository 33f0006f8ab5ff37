/*
 * Lists recommendation boxes from prodBoxListMoreUrl in an XListView. boxType picks one of two
 * variants according to the "flag" intent extra. initActionBar runs inside initView and sets
 * boxType before initData starts the list, so every request carries the chosen type. onRefresh
 * reloads from row 0 and replaces the adapter's boxes. Further pages come through the adapter's
 * loadMore override, because XListView's own pull-load is switched off. Both request paths share
 * startRow and hasNextPage, and loadingMore guards the paging path.
 */
package com.beldador.nothing.activity.main.tabs.search;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.search.adapter.ProductBoxAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.GetProdBoxListRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommendSingleSetResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

/**
 * 类 RecommendSingleSetListActivity 的描述：推荐单品合集 / 推荐品牌列表页面
 */
public class RecommendSingleSetListActivity extends BaseActivity implements
        XListView.XListViewListener {
    // 带此标记时展示推荐品牌
    public static final String FROM_SEED_GRASS_FLAG = "from_seed_grass_flag";

    XListView listView;
    ProductBoxAdapter adapter;
    /**
     * Set just before loadMoreData and cleared in its finish callback, so loadMore calls that
     * overlap a request are dropped.
     */
    boolean loadingMore;
    boolean hasNextPage=true;
    private int startRow = 0;
    /**
     * 1 by default, 2 when the screen is opened with FROM_SEED_GRASS_FLAG. Every request sends
     * this value.
     */
    private int boxType = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recommend_single_set_list);
        initActionBar();
        listView = (XListView) findView(R.id.xlv_list);
    }

    @Override
    protected void initData() {
        if (listView != null){
            listView.setXListViewListener(this);
            // Pull-load stays off, so paging depends on the adapter calling loadMore.
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
            adapter = new ProductBoxAdapter(this) {
                @Override
                protected void loadMore() {
                    // The end-of-list check runs before the in-flight check. A call made while a
                    // page is loading therefore still shows the loading toast but sends nothing.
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

    /**
     * 刷新停止列表
     */
    private void stopLoadingView() {
        if (listView != null){
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    /**
     * 初始化头部
     */
    public void initActionBar() {
        TitleBar titleBar = new TitleBar(activity,
                R.id.activity_special_list_actionbar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        String flag = getIntent().getStringExtra("flag");
        // The extra is matched without regard to case. A missing or different value falls back to
        // type 1.
        if (!StringUtils.isEmpty(flag) && flag.equalsIgnoreCase(FROM_SEED_GRASS_FLAG)) {
            titleBar.getTitleView().setText("推荐品牌");
            boxType = 2;
        } else {
            titleBar.getTitleView().setText("推荐单品合集");
            boxType = 1;
        }
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        if (!hasNextPage) {
            return;
        }
        GetProdBoxListRequestDTO dto = new GetProdBoxListRequestDTO();
        dto.setStartRow(startRow);
        dto.setBoxType(boxType);
        HttpUtils.postEntity(activity, ServerConfig.prodBoxListMoreUrl,
                HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String state, String message,
                                          String data) {
                        if (state.equals("1")) {
                            FindRecommendSingleSetResponseDTO dto = JSON.parseObject(data,
                                    FindRecommendSingleSetResponseDTO.class);
                            // Appends the page to the boxes already shown. startRow then advances
                            // by the page size the server reports, not by the number of items
                            // received: startRow 10 with pageSize 10 gives 20.
                            adapter.getBoxes().addAll(dto.getList());
                            adapter.notifyDataSetChanged();
                            hasNextPage = dto.getHasNextPage();
                            startRow = startRow + dto.getPageSize();
                        }
                    }
                }, new HttpUtils.FinishCallback() {

                    @Override
                    public void onFinish() {
                        loadingMore = false;
                    }
                });
    }

    /**
     * @see XListView.XListViewListener#onRefresh()
     */
    @Override
    public void onRefresh() {
        GetProdBoxListRequestDTO dto = new GetProdBoxListRequestDTO();
        // A refresh always restarts at row 0.
        dto.setStartRow(0);
        dto.setBoxType(boxType);
        // No finish callback is given. The refresh and load-more indicators are stopped at the end
        // of onSuccess, whatever state comes back.
        HttpUtils.postEntitySimple(activity, ServerConfig.prodBoxListMoreUrl,
                HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String state, String message,
                                          String data) {
                        if (state.equals("1")) {
                            FindRecommendSingleSetResponseDTO dto = JSON.parseObject(data,
                                    FindRecommendSingleSetResponseDTO.class);
                            // Replaces the current boxes instead of appending. hasNextPage and
                            // startRow change only when the state is "1".
                            adapter.getBoxes().clear();
                            adapter.getBoxes().addAll(dto.getList());
                            adapter.notifyDataSetChanged();
                            hasNextPage = dto.getHasNextPage();
                            // The offset becomes one page past the start, so the next loadMore
                            // continues after the refreshed page.
                            startRow = dto.getPageSize();
                        }
                        stopLoadingView();
                    }
                });
    }

    /**
     * @see XListView.XListViewListener#onLoadMore()
     */
    @Override
    public void onLoadMore() {

    }

}
