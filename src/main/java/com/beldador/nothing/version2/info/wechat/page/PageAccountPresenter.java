/*
 * Sits between PageAccountActivity and PageModelImpl. Bind requests are validated and only then
 * passed on with the loading dialog shown; unbind is forwarded without checks. Results come back
 * through the PageCallback methods and are relayed to the view, with loading hidden on success.
 * Each subscription is handed to BasePresenter's addDisposable.
 */
package com.beldador.nothing.version2.info.wechat.page;

import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.GetClassesResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.util.StringUtils;

import io.reactivex.disposables.Disposable;

/**
 * 添加微信公众号
 */

public class PageAccountPresenter extends BasePresenter<PageAccountContract.PageView> implements PageAccountContract.PagePresenter, PageAccountContract.PageCallback {
    private PageAccountContract.PageModel model;

    protected PageAccountPresenter(PageAccountContract.PageView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The model gets this presenter as its callback, and model stays null until initModel has
        // run.
        model = new PageModelImpl(this);
    }

    @Override
    public void onBindSuccess() {
        view.hideLoading();
        view.onBindSuccess();
    }

    @Override
    public void onUnbindSuccess() {
        view.hideLoading();
        view.onUnbindSuccess();
    }

    /**
     * No hideLoading here, because loadClasses never shows the loading dialog.
     */
    @Override
    public void onAreasLoaded(GetClassesResponseDTO dto) {
        view.onAreasLoaded(dto);
    }

    /**
     * The view's showMessage also hides loading, which ends a failed bind or unbind.
     */
    @Override
    public void onMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    @Override
    public void bindAccount(BindAccountRequestDTO requestDTO) {
        // The checks run in order, and the first failure shows its message and stops with no
        // request sent; e.g. a missing second region reports the second-region message even if the
        // third is also missing.
        if (requestDTO == null) {
            view.showMessage("保存失败, 请稍后重试");
            return;
        }

        if (StringUtils.isEmpty(requestDTO.getNickName())) {
            view.showMessage("公众号名称不能为空!");
            return;
        }

        if (StringUtils.isEmpty(requestDTO.getFansNum())) {
            view.showMessage("粉丝数不能为空!");
            return;
        }

        // Assumes the fans list has at least three entries, which saveAccount always builds.
        if (StringUtils.isEmpty(requestDTO.getFans().get(0).getAreaId())) {
            view.showMessage("请选择粉丝地域分布第一的地址");
            return;
        }

        if (StringUtils.isEmpty(requestDTO.getFans().get(1).getAreaId())) {
            view.showMessage("请选择粉丝地域分布第二的地址");
            return;
        }

        if (StringUtils.isEmpty(requestDTO.getFans().get(2).getAreaId())) {
            view.showMessage("请选择粉丝地域分布第三的地址");
            return;
        }

        view.showLoading();
        model.bindAccount(requestDTO);
    }

    @Override
    public void loadClasses() {
        RequestBaseDTO dto = new RequestBaseDTO();
        model.loadClasses(dto);
    }

    @Override
    public void unbindAccount(BindAccountRequestDTO requestDTO) {
        // No checks here; the request holds whatever socialId the activity had.
        view.showLoading();
        model.unbindAccount(requestDTO);
    }
}
