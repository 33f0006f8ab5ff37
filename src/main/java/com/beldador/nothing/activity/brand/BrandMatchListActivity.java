/*
 * Shows a brand's looks as a paged list, reached from the brand page with the brand id and name as
 * intent extras. BaseListActivity drives it through the overridden hooks: getActionBarTitle reads
 * the extras, createRequestDTO builds the request from brandId, and loadData fetches a page.
 * Because createRequestDTO uses the brandId read in getActionBarTitle, the title hook has to run
 * first.
 */
package com.beldador.nothing.activity.brand;

import com.beldador.nothing.activity.index.unused.adapter.RecommendProdAdapter;
import com.beldador.nothing.base.BaseListActivity;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindProductListByBrandRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindRecommentProdResponse;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ServerConfig;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class BrandMatchListActivity extends BaseListActivity {

    FindProductListByBrandRequestDTO productRequest;

    RecommendProdAdapter lookAdapter;

    String brandId;

    String brandName;

    @Override
    protected String getActionBarTitle() {
        brandId = getIntent().getStringExtra("intent_key_brand_id");
        brandName = getIntent().getStringExtra("intent_key_brand_name");
        // A missing brand id only shows an error toast; the page still opens and requests with an
        // empty id.
        if (StringUtils.isEmpty(brandId)) {
            ToastUtils.showMessage("参数错误");
        }
        return brandName + "的LOOK";
    }

    @Override
    protected ListAdapter createAdapter() {
        lookAdapter = new RecommendProdAdapter(this, true);
        return lookAdapter;
    }

    @Override
    protected BaseListRequestDTO createRequestDTO() {
        productRequest = new FindProductListByBrandRequestDTO();
        productRequest.setBrandId(brandId);
        return productRequest;
    }

    @Override
    protected void loadData() {
        HttpHelper.request(activity, ServerConfig.brandMatchListUrl, productRequest, new HttpHelper.ResponseHandler<FindRecommentProdResponse>
                () {
            @Override
            public void onSuccess(FindRecommentProdResponse response) {
                // The first page replaces the rows; later pages are appended after them.
                if (isFirstPage()) {
                    lookAdapter.getDataList().clear();
                }
                lookAdapter.getDataList().addAll(response.getList());
                lookAdapter.notifyDataSetChanged();
                // Hands the reply to the base class, which updates the paging state for the next
                // loadData call.
                updatePaging(response);
            }
        });
    }

}
