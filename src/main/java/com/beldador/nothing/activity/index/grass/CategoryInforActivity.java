/*
 * Shows one menu category as a header built from a product-box request and a paged list from a
 * recommendation request. A refresh clears both stored responses and fires both requests. Each
 * callback stores a response, using an empty DTO when the code is not "1" or the call fails, and
 * then calls showResults, which renders only once both are present. Later pages come from
 * onLoadMore and go straight into showSeedGrass without touching the header. startTime and
 * startRow form the paging cursor: onRefresh resets it, and each page advances it from the list
 * size.
 */
package com.beldador.nothing.activity.index.grass;

import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.activity.index.grass.header.CategoryHeader;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.FindGrassCategoryProdBoxListRequestDTO;
import com.beldador.nothing.module.model.dto.request.SeedGrassRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindGrassCategoryProdBoxListResponseDTO;
import com.beldador.nothing.module.model.dto.response.SeedGrassListResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.beldador.nothing.widget.XListView;
import com.taltato.common.util.StringUtils;

public class CategoryInforActivity extends BaseActivity implements XListView.XListViewListener{
    XListView listView;
    ProductAdapter adapter;
    CategoryHeader header;
    private String startTime;
    /**
     * Never changed here, so every list request sends 0.
     */
    private int sourceType = 0;
    private int startRow = 0;
    private String menuId;
    private String title;
    /**
     * Null until the product-box request answers after a refresh; showResults waits for this field
     * and the next one.
     */
    FindGrassCategoryProdBoxListResponseDTO prodBoxResponse = null;
    SeedGrassListResponseDTO seedGrassResponse = null;
    public static final String EXTRA_MENU_ID = "menu_id";
    public static final String EXTRA_TITLE =  "title";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_category_infor);

        listView  = (XListView) findViewById(R.id.xlv_list);
        initTitleBar();
        header = new CategoryHeader(this);
        listView.addHeaderView(header.view);
        adapter = new ProductAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.autoRefresh();

    }


    @Override
    protected void initData() {

    }
    private void initTitleBar() {
        menuId = getIntent().getStringExtra(EXTRA_MENU_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);

        if (StringUtils.isEmpty(menuId)) {
            finish();
        }
        TitleBar titleBar = new TitleBar(activity, R.id.activity_special_list_actionbar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryInforActivity.this.finish();
            }
        });
        if (!StringUtils.isEmpty(title)) {
            titleBar.getTitleView().setText(title);
        }
    }
    // Shows the list only once both requests have answered
    private void showResults() {
        // Whichever callback arrives first returns here without effect; the second one renders
        // both results.
        if (prodBoxResponse != null && seedGrassResponse != null) {
            stopLoading();
            header.bindData(prodBoxResponse);
            // The list is filled 600 ms after the header is bound, and the response is read when
            // the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSeedGrass(seedGrassResponse);
                        }
                    });
                }
            }, 600);
        }
    }

    private void loadProdBoxList() {
        FindGrassCategoryProdBoxListRequestDTO requestDTO = new FindGrassCategoryProdBoxListRequestDTO();
        requestDTO.setMenuId(menuId);
        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.grassCategoryProdBoxListUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String responseData) {
                // An empty DTO makes the field non-null even when the code is not "1", so
                // showResults can still proceed.
                prodBoxResponse = new FindGrassCategoryProdBoxListResponseDTO();
                if (code.equals("1")) {
                    prodBoxResponse = JSON.parseObject(responseData, FindGrassCategoryProdBoxListResponseDTO.class);
                }
                showResults();
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                prodBoxResponse = new FindGrassCategoryProdBoxListResponseDTO();
                showResults();
            }
        });
    }
    private void showSeedGrass(SeedGrassListResponseDTO seedGrassListResponseDTO) {
        if(seedGrassListResponseDTO == null){
            return;
        }
        // The cursor time is taken from the response even when its list is null.
        startTime = seedGrassListResponseDTO.getFirstTime();
        // The first page replaces the list. A null list adds nothing.
        if (startRow == 0) {
            //该数据为第一组数据时
            adapter.getDataList().clear();
            if(seedGrassListResponseDTO.getList() != null) {
                adapter.getDataList().addAll(seedGrassListResponseDTO.getList());
            }
        } else if (seedGrassListResponseDTO.getList() != null) {
            adapter.getDataList().addAll(seedGrassListResponseDTO.getList());
        }
        adapter.notifyDataSetChanged();
        if (seedGrassListResponseDTO.getHasNextPage()) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        // The next offset is the total row count, so pages of 20 and then 15 leave startRow at 35.
        startRow = adapter.getDataList().size();
    }
    private void loadSeedGrass() {
        SeedGrassRequestDTO seedGrassRequestDTO = new SeedGrassRequestDTO();
        seedGrassRequestDTO.setStartTime(startTime);
        seedGrassRequestDTO.setStartRow(startRow);
        seedGrassRequestDTO.setSourceType(sourceType);
        seedGrassRequestDTO.setMenuId(menuId);
        HttpUtils.postEntityWithErrorHandler(activity, ServerConfig.grassCategoryRecommendListUrl, HttpUtils.toJsonEntity(seedGrassRequestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String responseData) {
                seedGrassResponse = new SeedGrassListResponseDTO();
                if (code.equals("1")) {
                    seedGrassResponse = JSON.parseObject(responseData, SeedGrassListResponseDTO.class);
                }
                // With startRow 0 the page belongs to a refresh and must wait for the product box;
                // a load-more page is shown at once, but only on code "1".
                if (startRow == 0) {
                    showResults();
                }else{
                    if (code.equals("1")) {
                        showSeedGrass(seedGrassResponse);
                    }
                    stopLoading();
                }
            }
        }, new HttpUtils.FailureCallback() {
            @Override
            public void onFailure() {
                // A failed refresh still stores an empty response so showResults can finish; a
                // failed load-more only closes the indicators.
                if (startRow == 0) {
                    seedGrassResponse = new SeedGrassListResponseDTO();
                    showResults();
                }else{
                    stopLoading();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing both responses first makes showResults wait for the new answers rather than
        // reuse the previous ones.
        prodBoxResponse = null;
        seedGrassResponse = null;
        startTime = null;
        startRow = 0;
        // The order of the two requests does not matter, because rendering waits for both to
        // answer.
        loadSeedGrass();
        loadProdBoxList();
    }

    @Override
    public void onLoadMore() {
        loadSeedGrass();
    }
    private void stopLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }
}
