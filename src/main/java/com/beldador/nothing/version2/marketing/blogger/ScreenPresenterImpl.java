/*
 * Connects ScreenBloggerActivity to ScreenModelImpl. Activity calls become model loads, and the
 * model's callbacks go back to the view. initModel creates the model with this presenter as its
 * callback, so the request methods need initModel to have run first. showLoading and hideLoading
 * have empty bodies, and validateFilter treats 0 heights as unset, while the activity uses -1.
 */
package com.beldador.nothing.version2.marketing.blogger;

import com.beldador.nothing.module.model.dto.request.ScreenBloggerRequestDTO;
import com.beldador.nothing.module.model.dto.response.HotRegionResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ScreenPresenterImpl extends BasePresenter<ScreenBloggerContract.ScreenView> implements ScreenBloggerContract.ScreenDataCallback,ScreenBloggerContract.ScreenPresenter{
    private ScreenBloggerContract.ScreenModel model;

    public ScreenPresenterImpl(ScreenBloggerContract.ScreenView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The model is null until this runs. requestHotRegions, requestTags and release depend on
        // it.
        model=new ScreenModelImpl(this);
    }

    @Override
    public void validateFilter(ScreenBloggerRequestDTO requestDTO) {
        int startHeight=requestDTO.getStartHeight();
        int endHeight = requestDTO.getEndHeight();
        // The range is checked only when both heights are non-zero. Start 170 with end 160 shows a
        // toast, and start 0 skips the check. The request itself is not changed.
        if (startHeight != 0 && endHeight != 0) {
            if (endHeight < startHeight) {
                ToastUtils.showMessage("最小身高不能大于最大身高哦");
            }
        }
    }

    @Override
    public void requestHotRegions() {
        model.loadHotRegions();
    }

    @Override
    public void requestTags() {
        model.loadTags();
    }

    @Override
    public void release() {
        model.release();
    }

    @Override
    public void onMessage(String msg) {
        // Messages reported by the model layer are shown by the view as a toast.
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Keeps each Disposable through BasePresenter.addDisposable.
        addDisposable(d);
    }

    /**
     * Empty bodies. No shown model code calls this method or hideLoading.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showHotRegions(HotRegionResponseDTO responseDTO) {
        // Passes the response on unchanged. ScreenBloggerActivity.showHotRegions sorts it and
        // inserts the "more" item.
        view.showHotRegions(responseDTO);
    }

    @Override
    public void showTags(List<Tag_List> tags) {
        view.showTags(tags);
    }

    @Override
    public void hideLoading() {
    }
}
