/*
 * Lists recommended products for one menu; the screen title and menu id arrive as intent extras.
 * BaseListActivity drives this class through the createAdapter, createRequestDTO and loadData
 * hooks. The adapter and request built by the first two hooks are kept in fields, and loadData
 * reuses them for each page, so a request must exist before loadData runs.
 */
package com.beldador.nothing.activity.index.unused;

import com.beldador.nothing.base.BaseListActivity;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.activity.index.unused.adapter.RecommendProdAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindRecommendRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommentProdResponse;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.StringUtils;

public class ShopCateProdListActivity extends BaseListActivity {

    RecommendProdAdapter adapter;

    FindRecommendRequestDTO request;

    public static final String TITLE_FLAG = "title_flag";
    public static final String DID_FLAG = "did_flag";

    @Override
    protected String getActionBarTitle() {
        String title = getIntent().getStringExtra(TITLE_FLAG);
        // A missing title extra gives an empty title instead of null.
        return StringUtils.nullToEmpty(title);
    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new RecommendProdAdapter(this);
        return adapter;
    }

    @Override
    protected BaseListRequestDTO createRequestDTO() {
        String item_first_menu_id = getIntent().getStringExtra(DID_FLAG);

        request = new FindRecommendRequestDTO();
        request.setQueryType(3);
        request.setMenuId(StringUtils.nullToEmpty(item_first_menu_id));

        return request;
    }

    @Override
    protected void loadData() {
        HttpHelper.request(activity, ServerConfig.recommendProdByTypeUrl, request, new HttpHelper.ResponseHandler<FindRecommentProdResponse>() {
            @Override
            public void onSuccess(FindRecommentProdResponse response) {
                // The first page replaces the list and later pages append to it. updatePaging then
                // hands the response back to the base class to update its paging state.
                if(isFirstPage()) {
                    adapter.getDataList().clear();
                }
                adapter.getDataList().addAll(response.getList());
                adapter.notifyDataSetChanged();
                updatePaging(response);
            }
        });
    }
}
