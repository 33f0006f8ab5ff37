/*
 * Sits between the detail activity and ProductDetailModel. Its request methods wrap ids into DTOs
 * and call the model, and the model calls back here so that results reach the view. Only the
 * detail request shows the loading indicator, which is hidden when the detail arrives or when any
 * request reports a failure. Subscriptions from every request are collected with addDisposable.
 */
package com.beldador.nothing.activity.main.tabs.mall.detail;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.ProDetailRequestDTO;
import com.taltato.common.module.request.VideoCouponListRequestDTO;
import com.taltato.common.module.response.ProDetailResponseDTO;
import com.taltato.common.module.response.VideoCouponListResponseDTO;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class ProductDetailPresenter extends BasePresenter<ProductDetailContract.ProductDetailView>
        implements ProductDetailContract.Presenter, ProductDetailContract.ModelCallback{

    /**
     * Set by initModel; the request methods assume it has already run.
     */
    private ProductDetailContract.Model model;

    protected ProductDetailPresenter(ProductDetailContract.ProductDetailView productDetailView) {
        super(productDetailView);
    }

    @Override
    public void initModel() {
        model = new ProductDetailModel(this);
    }

    @Override
    public void requestProductDetail(String proId) {
        view.showLoading();
        ProDetailRequestDTO bean = new ProDetailRequestDTO();
        bean.setProdId(proId);
        model.requestProductDetail(bean);
    }

    @Override
    public void requestCartCount() {
        model.requestCartCount();
    }

    @Override
    public void requestCouponList(String proId) {
        //请求优惠券
        VideoCouponListRequestDTO couponListRequestDTO = new VideoCouponListRequestDTO();
        // The coupon request takes a list, so the single id is wrapped; for example, "42" becomes
        // ["42"].
        List<String > proIds = new ArrayList<>();
        proIds.add(proId);
        couponListRequestDTO.setProdIdList(proIds);
        model.requestCouponList(couponListRequestDTO);
    }

    @Override
    public void onMessage(String message) {
        // Hides loading on any failure, including cart and coupon failures, which never showed it.
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void showProductDetail(ProDetailResponseDTO bean) {
        view.hideLoading();
        view.showProductDetail(bean);
    }

    @Override
    public void showCartCount(int i) {
        view.showCartCount(i);
    }

    @Override
    public void showCouponList(VideoCouponListResponseDTO bean) {
        view.showCouponList(bean);
    }

}
