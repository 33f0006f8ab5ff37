/*
 * Declares the parts of the shop mall screen as nested interfaces: a loader with no-argument load
 * calls, a requester that takes request DTOs for network calls, and two view contracts that
 * receive the results. ShopMallModel implements the requester and reports to a ShopMallView.
 * ShopMallFragment implements ShopMallRefreshView, which splits replacing and appending the
 * product list into separate calls.
 */
package com.beldador.nothing.activity.main.tabs.mall.shop;

import com.beldador.nothing.module.model.dto.request.SysMenuRequestDTO;
import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.bean.ProBean;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.response.CategoryResponseDTO;
import com.taltato.common.module.response.RecommendProResponseDTO;
import com.taltato.common.module.response.ShopBannerListResponseDTO;
import com.taltato.common.module.response.ShopMallListData;

import java.util.List;

/**
 * desc: 商城 UIContract
 */
public interface ShopMallContract {

    // 加载器
    interface ShopMallLoader{

        void loadBanners();

        void loadCategories();

        void loadProductList();

        /**
         * ShopMallFragment calls this from its load-more callback when the product feed needs
         * another page.
         */
        void loadNextPage();

        /**
         * On pull-to-refresh the fragment calls this before the banner, category and product-list
         * loads, so the feed starts again from its first page.
         */
        void resetPaging();
    }

    // 请求器
    interface ShopMallRequester{

        void requestBanners(BaseRequestDTO dto);

        void requestCategories(SysMenuRequestDTO dto);

        void requestHotPros(BaseRequestDTO dto);

        void requestProductList(CommonListRequestDTO dto);

        void requestRecommendPros(CommonListRequestDTO dto);
    }

    interface ShopMallView extends MessageListener {

        void showBanners(List<ShopBannerListResponseDTO.ShopBannerBean> banners);    // 展示轮播图数据

        void showCategories(List<CategoryResponseDTO.CategoryBean> categories);    // 展示分类数据

        void showHotPros(List<ProBean> products);        // 展示热门商品数据

        /**
         * ShopMallModel reads hasNextPage and pageSize from the recommended-product response and
         * passes them here with the combined list.
         */
        void showProductList(List<ShopMallListData> products, boolean hasNextPage, int pageSize);    // 展示商品列表数据

        void showRecommendPros(RecommendProResponseDTO dto);  // 展示商品推荐
    }

    /**
     * ShopMallFragment implements this contract; it takes no page size and keeps a fresh list
     * apart from a list that continues the current one.
     */
    interface ShopMallRefreshView extends MvpContract.View2 {

        void showBanners(List<ShopBannerListResponseDTO.ShopBannerBean> banners);    // 展示轮播图数据

        void showCategories(List<CategoryResponseDTO.CategoryBean> categories);    // 展示分类数据

        void showHotPros(List<ProBean> products);        // 展示热门商品数据

        void showProductList(List<ShopMallListData> products, boolean hasNextPage);    // 刷新商品列表数据

        void appendProductList(List<ShopMallListData> products, boolean hasNextPage);  // 添加商品列表数据
    }
}
