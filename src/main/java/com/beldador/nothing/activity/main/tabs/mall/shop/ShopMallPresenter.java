/*
 * Drives the shop mall tab. Each loader method builds a request DTO and passes it to a
 * ShopMallModel, and the model reports results back through the show methods, which forward them
 * to the refresh view. Besides the model, the only state is startRow, the paging offset. A
 * product-list load resets it to 0 and then sets it from the returned size, and each
 * recommended-products page moves it forward by that page's size. Subscriptions arrive through
 * onSubscribe and are handed to the base presenter.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop;

import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.bean.ProBean;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.response.CategoryResponseDTO;
import com.taltato.common.module.response.RecommendProResponseDTO;
import com.taltato.common.module.response.ShopBannerListResponseDTO;
import com.taltato.common.module.response.ShopMallListData;

import java.util.ArrayList;
import java.util.List;

public class ShopMallPresenter extends BasePresenter<ShopMallContract.ShopMallRefreshView> implements ShopMallContract.ShopMallLoader, ShopMallContract.ShopMallView {

    /**
     * Created in initModel with this presenter as its callback; every load method uses it, so
     * initModel has to run before any of them.
     */
    private ShopMallModel model;
    /**
     * Row offset sent with the next recommended-products request; written only by loadProductList,
     * showProductList and showRecommendPros.
     */
    private int startRow;

    protected ShopMallPresenter(ShopMallContract.ShopMallRefreshView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new ShopMallModel(this);
    }

    @Override
    public void onMessage(String message) {
        // Calls showLoading before the message text, the same call the result handlers make before
        // updating the list.
        view.showLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        addDisposable(d);
    }

    @Override
    public void resetPaging() {
        BaseRequestDTO requestDTO = new BaseRequestDTO();
        // Issues the banner request with a plain BaseRequestDTO; the result comes back through
        // showBanners.
        model.requestBanners(requestDTO);
    }

    @Override
    public void loadProductList() {
        CommonListRequestDTO requestDTO = new CommonListRequestDTO();
        // A fresh list load always starts from row 0, discarding any offset left from earlier
        // pages.
        startRow = 0;
        requestDTO.setStartRow(startRow);

        model.requestProductList(requestDTO);
    }


    @Override
    public void loadBanners() {
        SysMenuRequestDTO requestDTO = new SysMenuRequestDTO();
        // Requests categories with menu type 2; the result comes back through showCategories.
        requestDTO.setMenuType(2);

        model.requestCategories(requestDTO);
    }

    @Override
    public void loadCategories() {
        BaseRequestDTO requestDTO = new BaseRequestDTO();
        // Requests hot products; the result comes back through showHotPros.
        model.requestHotPros(requestDTO);
    }


    @Override
    public void loadNextPage() {
        CommonListRequestDTO requestDTO = new CommonListRequestDTO();
        // Sends the current offset without changing it; the offset only moves when
        // showRecommendPros receives the page.
        requestDTO.setStartRow(startRow);
        model.requestRecommendPros(requestDTO);
    }

    @Override
    public void showBanners(List<ShopBannerListResponseDTO.ShopBannerBean> shopBannerBeans) {
        view.showBanners(shopBannerBeans);
    }

    @Override
    public void showCategories(List<CategoryResponseDTO.CategoryBean> categoryBeans) {
        view.showCategories(categoryBeans);
    }

    @Override
    public void showHotPros(List<ProBean> prodBeans) {
        view.showHotPros(prodBeans);
    }

    @Override
    public void showProductList(List<ShopMallListData> list, boolean hasNextPage, int size) {
        view.showLoading();
        // The returned count becomes the next offset, e.g. a first load of 10 rows makes the next
        // page start at row 10.
        startRow = size;
        view.showProductList(list, hasNextPage);
    }

    @Override
    public void showRecommendPros(RecommendProResponseDTO recommendProResponseDTO) {
        view.showLoading();
        // A null response appends nothing and leaves the offset unchanged.
        if (recommendProResponseDTO != null) {
            // Advances by the response's page size rather than by the number of beans received:
            // offset 10 with page size 20 becomes 30.
            startRow += recommendProResponseDTO.getPageSize();
            List<RecommendProResponseDTO.RecommendProBean> list = recommendProResponseDTO.getList();
            List<ShopMallListData> datalist = new ArrayList<>();
            for (RecommendProResponseDTO.RecommendProBean bean : list) {
                ShopMallListData shopMallListData = new ShopMallListData();
                // Item type 0 is the data type that ShopRecommendAdapter maps to its
                // single-product view type.
                shopMallListData.setItemType(0);
                shopMallListData.setProBean(bean);
                datalist.add(shopMallListData);
            }
            view.appendProductList(datalist, recommendProResponseDTO.isHasNextPage());
        }
    }
}
