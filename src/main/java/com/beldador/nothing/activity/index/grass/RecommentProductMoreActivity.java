/*
 * Shows a paged, pull-to-refresh list of popular products from one endpoint, filtered by a source
 * type taken from the intent. autoRefresh triggers onRefresh, which resets the cursor and calls
 * loadData. onLoadMore calls loadData with the cursor that the last successful page left. Only a
 * code of "1" updates the list and cursor; any other answer, or a failure, just closes the loading
 * indicators.
 */
package com.beldador.nothing.activity.index.grass;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.SeedGrassRequestDTO;
import com.beldador.nothing.module.model.dto.response.SeedGrassListResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;

public class RecommentProductMoreActivity extends BaseActivity implements XListView.XListViewListener{
    XListView listView;
    ProductAdapter adapter;
    private String startTime;
    private int sourceType = 0;
    /**
     * Intent key for the source type; when the extra is missing the value becomes 0.
     */
    public static String EXTRA_SOURCE_TYPE = "sourceType";
    private int startRow = 0;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_recomment_product_more);
        listView  = (XListView) findViewById(R.id.xlv_list);
        // Reads sourceType from the intent, which must happen before autoRefresh sends the first
        // request.
        initTitleBar();
        adapter = new ProductAdapter(this,"GrowGrass_HotProduct_item");
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports a next page.
        listView.setPullLoadEnable(false);
        listView.autoRefresh();
    }

    @Override
    protected void initData() {

    }
    private void loadData() {
        SeedGrassRequestDTO requestDTO = new SeedGrassRequestDTO();
        requestDTO.setStartTime(startTime);
        requestDTO.setStartRow(startRow);
        requestDTO.setSourceType(sourceType);
        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.grassHotListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String responseData) {
                if (code.equals("1")) {
                    SeedGrassListResponseDTO responseDTO = JSON.parseObject(responseData, SeedGrassListResponseDTO.class);
                    // The server's firstTime becomes the cursor that is sent with the next page
                    // request.
                    startTime = responseDTO.getFirstTime();
                    // startRow 0 means a refresh, so the list is replaced; a null list
                    // adds nothing.
                    if (startRow == 0) {
                        //该数据为第一组数据时
                        adapter.getDataList().clear();
                        if(responseDTO.getList() != null) {
                            adapter.getDataList().addAll(responseDTO.getList());
                        }
                    } else if (responseDTO.getList() != null) {
                        adapter.getDataList().addAll(responseDTO.getList());
                    }
                    adapter.notifyDataSetChanged();
                    if (responseDTO.getHasNextPage()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // The next offset is the total row count, so two pages of 20 give startRow 40.
                    startRow = adapter.getDataList().size();
                }
                // Runs after every success callback, including a non-"1" code, so the indicators
                // never stay open.
                stopLoading();
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                stopLoading();
            }
        });
    }
    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(activity, R.id.activity_special_list_actionbar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommentProductMoreActivity.this.finish();
            }
        });
        titleBar.getTitleView().setText("人气单品");
        sourceType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, 0);
    }

    @Override
    public void onRefresh() {
        startTime = null;
        startRow = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }
    private void stopLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
