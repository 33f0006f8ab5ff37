/*
 * Lists products related to one item in a two-column grid with pull-to-refresh and load-more
 * paging. The item, category and color ids from the intent are sent as query filters. initData
 * wires the grid and refresh header, then triggers one automatic refresh. Both pull-to-refresh and
 * load-more go through loadProducts, which keeps the paging offset in startRow and replaces or
 * appends adapter data depending on the type it was given.
 */
package com.beldador.nothing.activity.match;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.match.adapter.CommendMatchDelegate;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.QueryOfficailProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.QueryOfficailProductResponseDTO;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SimilarProductActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener,PtrHandler {
    /**
     * Extra keys read by readIntentExtras; a missing extra leaves the matching field null, and it
     * is sent as is in the request.
     */
    public static final String CATEGORY_ID_EXTRA = "category_id";
    public static final String COLOR_ID_EXTRA = "color_id";
    public static final String ID_EXTRA = "id";

    String categoryId;
    String colorId;
    String itemId;

    TitleBar actionBar;

    private PtrFrameLayout refreshLayout;

    private EmptyRecyclerView recyclerView;

    private LoadMoreAdapter productAdapter;

    CommendMatchDelegate adapter;
    List<Product> products = new ArrayList<>();

    private TextView emptyView;

    private ViewGroup container;

    /**
     * Offset of the next page. Refresh resets it to 0 and then sets it to the returned page size,
     * and each load-more adds the page size. Example: with a page size of 20, refresh gives 20,
     * and the next load-more gives 40.
     */
    private int startRow;

    /**
     * These two values pick between replacing the list (refresh) and appending to it (load-more)
     * inside loadProducts.
     */
    public static final String TYPE_REFRESH = "REFRESH_TYPE";
    public static final String TYPE_LOADING = "LOADING_TYPE";

    private String refreshType = TYPE_REFRESH;

    /**
     * Mirrors the server's has-next-page flag; the adapter receives the same value to decide
     * whether to offer more loading.
     */
    boolean hasNextPage = true;
    String lastNumId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_similar_product);

        // Runs inside initView, so the ids are set before initData starts the first request.
        readIntentExtras();

        actionBar = new TitleBar(activity, R.id.activity_similar_product_action_bar);
        actionBar.getBackButton().setVisibility(View.VISIBLE);
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.getTitleView().setText("相似单品");

        recyclerView = (EmptyRecyclerView) findViewById(R.id.activity_similar_list_view);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.activity_similar_pro_refresh_layout);
        emptyView =  (TextView)findViewById(R.id.empty_view);
        recyclerView.setEmptyView(emptyView, 1);
    }

    private void readIntentExtras(){
        Intent intent=  getIntent();
        categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA);
        colorId = intent.getStringExtra(COLOR_ID_EXTRA);
        itemId = intent.getStringExtra(ID_EXTRA);
    }

    @Override
    protected void initData() {
        // Order matters: the adapter must exist and the PtrHandler must be set before autoRefresh,
        // because autoRefresh reaches onRefreshBegin and then loadProducts, which uses
        // productAdapter.
        setupList();
        setupRefreshHeader();
        autoRefresh();
    }


    private void setupList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommendMatchDelegate(this);
        // LoadMoreAdapter wraps the item delegate and reports to this activity as
        // LoadMoreListener, so scrolling to the end calls onLoadMore with TYPE_LOADING.
        productAdapter = new LoadMoreAdapter(adapter, this);
        productAdapter.attachRecyclerView(recyclerView, this);

        recyclerView.setAdapter(productAdapter);

    }

    protected void autoRefresh(){
        // Posting queues autoRefresh on the view's message queue, so it runs after the current
        // initialization step returns.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    private void setupRefreshHeader(){
        SimpleRefreshHeader header = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.setPtrHandler(this);
    }


    private void openDetail(String id, boolean open) {
        Intent intent = new Intent(activity, ProductItemDetailActivity.class);
        intent.putExtra("productId", id);
        intent.putExtra("intent_key_from_stack", true);
        if(open){
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }else{
            overridePendingTransition(R.anim.back_from_left, R.anim.back_from_right);
        }
        startActivity(intent);
    }

    private void loadProducts(final String type) {
        // Only a refresh rewinds to the first row; load-more keeps the offset built up by earlier
        // responses.
        if (type.equals(TYPE_REFRESH)) {
            startRow = 0;
        }
        QueryOfficailProductRequestDTO dto = new QueryOfficailProductRequestDTO();
        dto.setId(itemId);
        dto.setCategoryId(categoryId);
        dto.setColorId(colorId);
        dto.setStartRow(startRow);
        dto.setType(1);

        // The start id is sent only when lastNumId holds a non-empty value.
        if(!StringUtils.isEmpty(lastNumId)){
            dto.setStartId(lastNumId);
        }

        HttpUtils.postEntitySimple(activity, ServerConfig.productListUrl, HttpUtils.toJsonEntity(dto), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String result, String desc, String data) {
                // Runs before the result check, so the refresh header and load-more footer stop
                // whether or not the result is "1".
                finishRefresh();

                if (result.equals("1")) {
                    QueryOfficailProductResponseDTO responseDTO = JSON.parseObject(data, QueryOfficailProductResponseDTO.class);

                    hasNextPage = responseDTO.isHasNextPage();
                    productAdapter.setHasMore(responseDTO.isHasNextPage());

                    if(products != null && products.size() != 0){
                        lastNumId = products.get(products.size() - 1).getNumId();
                    }

                    // Refresh replaces the adapter data and restarts startRow at the page size;
                    // loading appends and advances startRow by the page size.
                    switch (type) {
                        case SimilarProductActivity.TYPE_REFRESH:
                            startRow = responseDTO.getPageSize();
                            productAdapter.setData(responseDTO.getList());
                            break;
                        case SimilarProductActivity.TYPE_LOADING:
                            startRow += responseDTO.getPageSize();
                            productAdapter.addData(responseDTO.getList());
                            break;
                    }
                }
            }
        });
    }

    /**
     * One method ends both spinners because the same request path serves pull-to-refresh and
     * load-more.
     */
    private void finishRefresh(){
        refreshLayout.refreshComplete();
        productAdapter.loadMoreComplete();
        recyclerView.setStartCheck(true);
    }

    @Override
    public void onLoadMore() {
        loadProducts(TYPE_LOADING);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default check, which allows a pull only when the content cannot
        // scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadProducts(TYPE_REFRESH);
    }
}
