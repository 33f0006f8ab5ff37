/*
 * Shows a paged list of products through the shared list base class, filtered by the brand,
 * product, category, colour and type values passed in the launching intent. getActionBarTitle
 * reads those extras into fields. createRequestDTO copies them into the query. loadData posts that
 * query to the address held in brandId and hands each response to onDataLoaded.
 */
package com.beldador.nothing.activity.goods;

import com.beldador.nothing.base.BaseListActivity;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.QueryOfficailProductRequestDTO;
import com.beldador.nothing.module.model.dto.response.SeedGrassListResponseDTO;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.IntentKeys;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class ProductListActivity extends BaseListActivity {

    String brandId;
    String productId;
    String categoryId;
    String colorId;
    /**
     * Defaults to 0 and stays 0 when the intent carries no KEY_TYPE extra, because it is passed as
     * the getIntExtra fallback.
     */
    int type = 0;

    String title;


    @Override
    protected String getActionBarTitle() {
        // Reads every intent extra here as well as the title, so the fields used by
        // createRequestDTO and loadData are filled in this method; nullToEmpty keeps a missing
        // title from showing as text.
        title = StringUtils.nullToEmpty(getIntent().getStringExtra(IntentKeys.KEY_TITLE_NAME));
        brandId = getIntent().getStringExtra(IntentKeys.KEY_URL);
        productId = getIntent().getStringExtra(IntentKeys.KEY_ID);
        categoryId = getIntent().getStringExtra(IntentKeys.KEY_CATEGORY_ID);
        colorId = getIntent().getStringExtra(IntentKeys.KEY_COLOR_ID);
        type = getIntent().getIntExtra(IntentKeys.KEY_TYPE, type);

        // Both brandId and productId are required: brandId is the request target in loadData and
        // productId is the query id, so an empty value of either shows an error toast and closes
        // the screen.
        if(StringUtils.isEmpty(brandId) || StringUtils.isEmpty(productId)){
            ToastUtils.showMessage("参数错误");
            finish();
        }

        return title+"";
    }

    @Override
    protected ListAdapter createAdapter() {
        return new ProductAdapter(this);
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    protected BaseListRequestDTO createRequestDTO() {
        QueryOfficailProductRequestDTO requestDTO = new QueryOfficailProductRequestDTO();
        requestDTO.setId(productId);
        requestDTO.setCategoryId(categoryId);
        requestDTO.setType(type);
        requestDTO.setColorId(colorId);
        return requestDTO;
    }

    @Override
    protected void loadData() {
        HttpHelper.request(activity, brandId, requestDTO, new HttpHelper.ResponseHandler<SeedGrassListResponseDTO>() {
            @Override
            public void onSuccess(SeedGrassListResponseDTO responseDTO) {
                // An empty first page shows a "not found" toast, but the response is still passed
                // to onDataLoaded so the list is updated with the empty result.
                if (isFirstPage() && responseDTO.getList().size() <= 0) {
                    ToastUtils.showMessage("未找到单品");
                }

                onDataLoaded(responseDTO);
            }
        });
    }
}
