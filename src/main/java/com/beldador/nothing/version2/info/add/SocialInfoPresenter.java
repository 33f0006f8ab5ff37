/*
 * Mediates between the social info screen and SocialInfoModel. Action methods validate or wrap
 * their input, show the loading indicator and start a model request. The model's callbacks hide
 * the indicator and tell the view what finished. A full load splits the response into brands,
 * social accounts and custom platforms and hands each list to the view in that order. After a
 * change succeeds, the view asks for a reload, so the lists come back through onSocialInfoLoaded.
 */
package com.beldador.nothing.version2.info.add;

import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.bean.BrandBean;
import com.taltato.common.module.bean.CustomPlatBean;
import com.taltato.common.module.bean.SocialInfoBean;
import com.taltato.common.module.request.AddCustomPlatRequestDTO;
import com.taltato.common.module.request.BindAccountRequestDTO;
import com.taltato.common.module.request.BindBrandRequestDTO;
import com.taltato.common.module.request.DeleteBrandRequestDTO;
import com.taltato.common.module.request.DeleteCustomPlatRequestDTO;
import com.taltato.common.module.response.SocialInfoResponseDTO;
import com.taltato.common.util.StringUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class SocialInfoPresenter extends BasePresenter<AddSocialInfoContract.SocialInfoViewContract>
        implements AddSocialInfoContract.SocialInfoPresenterContract,
        AddSocialInfoContract.SocialInfoActionContract {

    /**
     * Assigned only in initModel; every action method dereferences it, so initModel must run
     * before any of them.
     */
    private AddSocialInfoContract.SocialInfoModelContract model;

    /**
     * The activity builds this in buildPresenter, passing itself as the view.
     */
    protected SocialInfoPresenter(AddSocialInfoContract.SocialInfoViewContract view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new SocialInfoModel(this);
    }

    @Override
    public void reloadSocialInfo(boolean showLoad) {
        // The indicator is shown only when asked; refreshes after a change pass false.
        if (showLoad) {
            view.showLoading();
        }
        model.loadSocialInfo();
    }

    @Override
    public void bindBrand(BindBrandRequestDTO dto) {
        // Validation stops before any request: a null dto, empty name or empty price produces a
        // message, and no indicator is shown. Example: name "A" with an empty price yields the
        // price message.
        if (dto == null) {
            view.showMessage("绑定实体不能为空");
            return;
        }

        if (StringUtils.isEmpty(dto.getName())) {
            view.showMessage("品牌名称不能为空");
            return;
        }

        if (StringUtils.isEmpty(dto.getPrice())) {
            view.showMessage("品牌价格不能为空");
            return;
        }

        view.showLoading();

        model.bindBrand(dto);
    }

    @Override
    public void deleteBrand(int id) {
        DeleteBrandRequestDTO dto = new DeleteBrandRequestDTO();
        dto.setId(id);

        view.showLoading();
        model.deleteBrand(dto);
    }

    @Override
    public void addCustomPlat(AddCustomPlatRequestDTO dto) {
        view.showLoading();
        model.addCustomPlat(dto);
    }

    @Override
    public void deletePlatform(int id) {
        view.showLoading();
        // The bare id is wrapped in the delete DTO the model expects.
        DeleteCustomPlatRequestDTO dto=new DeleteCustomPlatRequestDTO();
        dto.setId(id);
        model.deleteCustomPlat(dto);
    }

    /**
     * Both binding and unbinding go through here; an unbind is a dto with only socialId set.
     */
    @Override
    public void bindAccount(BindAccountRequestDTO dto) {
        view.showLoading();
        model.bindAccount(dto);
    }

    @Override
    public void onSocialInfoLoaded(SocialInfoResponseDTO data) {
        // The indicator is hidden first so it also ends on a null response; a null response yields
        // a retry message and leaves the displayed lists unchanged.
        view.hideLoading();
        if (data == null) {
            view.showMessage("网络请求失败, 请稍后重试");
            return;
        }
        List<BrandBean> brands = data.getBrands();
        List<SocialInfoBean> socialInfos = data.getSocialList();
        List<CustomPlatBean> platforms = data.getSelfCommunities();

        // Order matters to the view: showPlatforms comes last and refreshes the whole
        // DelegateAdapter for all three lists.
        view.showBrands(brands);
        view.showSocialInfos(socialInfos);
        view.showPlatforms(platforms);
    }

    @Override
    public void onBrandAdded() {
        view.hideLoading();
        view.showBrandAdded();
    }

    @Override
    public void onBrandRemoved() {
        view.hideLoading();
        view.showBrandRemoved();
    }

    @Override
    public void onPlatformAdded() {
        view.hideLoading();
        view.showPlatformAdded();
    }

    @Override
    public void onPlatformRemoved() {
        view.hideLoading();
        view.showBrandRemoved();
    }

    @Override
    public void onAccountBound() {
        // No hideLoading here; the indicator from bindAccount stays up until the reload the view
        // starts reaches onSocialInfoLoaded.
        view.showAccountBound();
    }

    @Override
    public void onAccountUnbound() {
        view.showAccountUnbound();
    }

    @Override
    public void onMessage(String msg) {
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Each request's subscription is handed to BasePresenter's addDisposable for tracking.
        addDisposable(d);
    }
}
