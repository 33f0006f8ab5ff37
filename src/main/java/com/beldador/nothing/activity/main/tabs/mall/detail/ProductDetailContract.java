/*
 * Declares the four roles of the product detail screen. The activity calls Presenter, the
 * presenter turns ids into request DTOs for Model, Model reports results through ModelCallback,
 * and the presenter passes them on to ProductDetailView. The callback and view interfaces mirror
 * the same three show methods, and ModelCallback inherits onMessage and onSubscribe from
 * MessageListener.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.ProDetailRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.ProDetailResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;

public interface ProductDetailContract {

    //Model层回调至Presenter层的接口
    interface ModelCallback extends MessageListener{
        //显示商品详情
        void showProductDetail(ProDetailResponseDTO bean);

        //显示购物车数量
        void showCartCount(int i);

        void showCouponList(VideoCouponListResponseDTO bean);
    }

    //Presenter层对产品详情页UI操作接口
    interface ProductDetailView extends MvpContract.View2{
        //显示商品详情
        void showProductDetail(ProDetailResponseDTO bean);

        //显示购物车数量
        void showCartCount(int i);

        void showCouponList(VideoCouponListResponseDTO bean);
    }

    //Activity层请求的接口
    interface Presenter{
        //请求商品详情
        void requestProductDetail(String proId);

        void requestCouponList(String proId);

        //请求购物车数量
        void requestCartCount();
    }

    //Activity层Model的接口
    interface Model{
        void requestProductDetail(ProDetailRequestDTO bean);

        /**
         * Takes no argument; the model builds this request itself.
         */
        void requestCartCount();

        void requestCouponList(VideoCouponListRequestDTO bean);
    }

}
