package com.beldador.nothing.version2.instation.purchase;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.AddCartRequestDTO;
import com.taltato.common.module.request.VideoProListRequestDTO;
import com.taltato.common.module.response.VideoProListResponseDTO;

import java.util.ArrayList;

/**
 * 加入购物车contract
 */
public interface PurchaseContract {


    /**
     * Screen side. The presenter calls these after unwrapping the server responses.
     */
    interface PurchaseView extends MvpContract.View2 {
        /**
         * show product list
         *
         * @param productList product list
         */
        void showProductList(ArrayList<VideoProListResponseDTO.ProBean> productList);

        /**
         * add to cart success
         */
        void onAddToCartSuccess();

        /**
         * read cart product count
         *
         * @param count cart product count
         */
        void showProductCount(int count);
    }


    /**
     * Actions the activity triggers. The presenter validates them and forwards them to the data
     * source.
     */
    interface PurchasePresenter {
        /**
         * fetch product list
         *
         * @param dto dto
         */
        void fetchProductList(VideoProListRequestDTO dto);

        /**
         * add to cart
         * @param dto dto
         */
        void addToCart(AddCartRequestDTO dto);

        /**
         * fetch product count
         */
        void fetchProductCount();
    }


    /**
     * Network layer. Results come back through ProductListView, not through return values.
     */
    interface PurchaseDataSource {
        /**
         * fetch product list
         * @param dto dto
         */
        void fetchProductList(VideoProListRequestDTO dto);

        /**
         * add to cart
         * @param dto dto
         */
        void addToCart(AddCartRequestDTO dto);

        /**
         * fetch product count
         */
        void fetchProductCount();
    }

    /**
     * Callbacks from the data source to the presenter. Errors arrive through onMessage from
     * MessageListener.
     */
    interface ProductListView extends MessageListener {
        /**
         * read product list response
         *
         * @param data product list response
         */
        void onProductListLoaded(VideoProListResponseDTO data);

        /**
         * add to cart success
         */
        void onAddToCartSuccess();

        /**
         * read cart product count
         *
         * @param count cart product count
         */
        void showProductCount(int count);
    }
}
