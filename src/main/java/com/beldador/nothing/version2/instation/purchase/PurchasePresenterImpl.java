/*
 * Sits between the purchase screen and PurchaseRemoteDataSource: the screen calls
 * fetchProductList, addToCart and fetchProductCount, the presenter shows loading and forwards to
 * the data source, and the data source answers through the ProductListView methods here, which
 * hide loading and pass results to the view. initModel must run before any request, because it is
 * the only place dataSource is assigned. Each request's Disposable comes back through onSubscribe
 * and is handed to addDisposable.
 */
package com.beldador.nothing.version2.instation.purchase;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.AddCartRequestDTO;
import com.taltato.common.module.request.VideoProListRequestDTO;
import com.taltato.common.module.response.VideoProListResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

/**
 * mvp实现
 */
public class PurchasePresenterImpl extends BasePresenter<PurchaseContract.PurchaseView> implements PurchaseContract.PurchasePresenter, PurchaseContract.ProductListView {
    private PurchaseContract.PurchaseDataSource dataSource;

    protected PurchasePresenterImpl(PurchaseContract.PurchaseView baseView) {
        super(baseView);
    }

    @Override
    public void initModel() {
        // The data source gets this presenter as its listener, so every response returns through
        // onProductListLoaded, onAddToCartSuccess, showProductCount or onMessage below.
        this.dataSource = new PurchaseRemoteDataSource(this);
    }

    @Override
    public void onProductListLoaded(VideoProListResponseDTO data) {
        // 隐藏加载
        view.hideLoading();

        // 加载数据
        view.showProductList(data.getList());
    }

    @Override
    public void onAddToCartSuccess() {
        // 隐藏加载
        view.hideLoading();
        // 添加到购物车成功
        view.onAddToCartSuccess();
    }

    @Override
    public void showProductCount(int count) {
        view.showProductCount(count);
    }

    @Override
    public void fetchProductList(VideoProListRequestDTO dto) {
        // 显示加载
        view.showLoading();

        // 获取商品列表
        dataSource.fetchProductList(dto);
    }

    @Override
    public void addToCart(AddCartRequestDTO dto) {
        // Checks run in order and the first failure only shows a toast, with no loading and no
        // request; for example, a size set but an empty colorId stops at the colour message. A
        // number of 0 is treated as out of stock.
        if (dto == null) {
            ToastUtils.showMessage("添加商品异常");
        } else if (StringUtils.isEmpty(dto.getSizeId())) {
            ToastUtils.showMessage("请先选择商品尺码");
        } else if (StringUtils.isEmpty(dto.getColorId())) {
            ToastUtils.showMessage("请先选择商品颜色");
        } else if (dto.getNumber() == 0) {
            ToastUtils.showMessage("该商品暂无库存");
        } else if (StringUtils.isEmpty(dto.getUserId())
                || StringUtils.isEmpty(dto.getOutId())
                || StringUtils.isEmpty(dto.getProdId())) {
            ToastUtils.showMessage("添加商品异常");
        } else {
            // 显示加载
            view.showLoading();
            // 添加到购物车
            dataSource.addToCart(dto);
        }
    }

    @Override
    public void fetchProductCount() {
        // 获取购物车数量
        dataSource.fetchProductCount();
    }

    @Override
    public void onMessage(String errorMsg) {
        // Every failed request ends here, so loading is hidden even for fetchProductCount, which
        // never showed it.
        view.hideLoading();
        view.showMessage(errorMsg);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        addDisposable(d);
    }
}
