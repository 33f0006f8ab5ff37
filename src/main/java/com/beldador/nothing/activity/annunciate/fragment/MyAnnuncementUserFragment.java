/*
 * Shows a paged list of products for one brand on top of the shared list-fragment base.
 * createAdapter supplies the recommended-product adapter that holds the rows. createRequestDTO
 * builds a request carrying brandId and keeps it in the request field. loadData posts that same
 * request object to the brand match list endpoint, so createRequestDTO must have run before
 * loadData.
 */
package com.beldador.nothing.activity.annunciate.fragment;

import com.beldador.nothing.activity.index.unused.adapter.RecommendProdAdapter;
import com.beldador.nothing.base.BaseListFragment;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindProductListByBrandRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommentProdResponse;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;

public class MyAnnuncementUserFragment extends BaseListFragment {
    String brandId;
    RecommendProdAdapter adapter;

    FindProductListByBrandRequestDTO request;

    @Override
    protected void initView() {

    }

    @Override
    protected ListAdapter createAdapter() {
        adapter = new RecommendProdAdapter(activity);
        return adapter;
    }
    String cachedId;


    @Override
    protected BaseListRequestDTO createRequestDTO() {
        request = new FindProductListByBrandRequestDTO();
        request.setBrandId(brandId);
        return request;
    }

    @Override
    protected void loadData() {
        HttpHelper.request(activity, ServerConfig.brandMatchListUrl, request, new HttpHelper.ResponseHandler<FindRecommentProdResponse>() {
            @Override
            public void onSuccess(FindRecommentProdResponse response) {
                // On the first page the old rows are dropped so a reload replaces the list; on
                // later pages the response is appended to what is already shown.
                if (isFirstPage()) {
                    adapter.getDataList().clear();
                }
                adapter.getDataList().addAll(response.getList());
                adapter.notifyDataSetChanged();
                updatePaging(response);
            }
        });
    }
}
