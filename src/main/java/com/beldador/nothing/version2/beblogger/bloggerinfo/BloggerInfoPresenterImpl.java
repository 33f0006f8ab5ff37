/*
 * Links the blogger-info view to its model: load and submit calls from the view go straight to the
 * model, and the model's callbacks come back here to be handed to the view. The presenter also
 * drives the view's loading indicator. It shows the indicator for the detail, register and update
 * requests and hides it when any of those three succeeds or when any request fails. initModel
 * creates the model with this presenter as its callback, so results and Disposables return to this
 * instance.
 */
package com.beldador.nothing.version2.beblogger.bloggerinfo;

import com.beldador.nothing.module.model.dto.response.GetSystemTagListResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;
import com.taltato.common.module.bean.Hair;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.request.BloggerDetailRequestDTO;
import com.taltato.common.module.request.BloggerRegisterRequestDTO;
import com.taltato.common.module.response.BloggerDetailResponseDTO;
import com.taltato.common.module.response.GetSkillResponseDTO;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class BloggerInfoPresenterImpl extends BasePresenter<BloggerInfoContract.BloggerInfoView>
        implements BloggerInfoContract.BloggerInfoPresenter, BloggerInfoContract.BloggerInfoCallback {


    /**
     * Null until initModel runs; any load, register or update call made before then throws
     * NullPointerException.
     */
    private BloggerInfoContract.BloggerInfoModel model;

    public BloggerInfoPresenterImpl(BloggerInfoContract.BloggerInfoView view) {
        super(view);
    }

    @Override
    public void initModel() {
        model = new BloggerInfoModelImpl(this);
    }

    @Override
    public void onMessage(String msg) {
        // Hiding the loader here covers every failure, including hair, tag and skill loads that
        // never showed it.
        view.hideLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Each request's Disposable is handed to addDisposable from BasePresenter.
        addDisposable(d);
    }

    @Override
    public void loadHairs(BaseRequestDTO requestDTO) {
        // Hair, tag and skill loads run without the loading indicator, and their success handlers
        // leave it untouched.
        model.requestHairs(requestDTO);
    }

    @Override
    public void loadBloggerDetail(BloggerDetailRequestDTO requestDTO) {
        view.showLoading();
        model.requestBloggerDetail(requestDTO);
    }

    @Override
    public void loadSystemTags(BaseRequestDTO requestDTO) {
        model.requestSystemTags(requestDTO);
    }

    @Override
    public void loadSkills(BaseRequestDTO requestDTO) {
        model.requestSkills(requestDTO);
    }

    @Override
    public void registerBlogger(BloggerRegisterRequestDTO registerRequestDTO) {
        // Here the request is started before the loader is shown, the reverse of the order in
        // loadBloggerDetail.
        model.requestRegister(registerRequestDTO);
        view.showLoading();
    }

    @Override
    public void updateBlogger(BloggerRegisterRequestDTO registerRequestDTO) {
        model.requestUpdate(registerRequestDTO);
        view.showLoading();
    }

    @Override
    public void onHairsLoaded(List<Hair> hairs) {
        view.showHairs(hairs);
    }

    @Override
    public void onBloggerDetailLoaded(BloggerDetailResponseDTO getBloggerDetailResponseDTO) {
        view.showBloggerDetail(getBloggerDetailResponseDTO);
        view.hideLoading();
    }

    @Override
    public void onSystemTagsLoaded(GetSystemTagListResponseDTO getSystemTagListResponseDTO) {
        view.showSystemTags(getSystemTagListResponseDTO);
    }

    @Override
    public void onSkillsLoaded(GetSkillResponseDTO getSkillResponseDTO) {
        view.showSkills(getSkillResponseDTO);
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponseDTO getUserInfoResponseDTO) {
        view.showUserInfo(getUserInfoResponseDTO);
        view.hideLoading();
    }

    @Override
    public void onUserInfoUpdated(GetUserInfoResponseDTO getUserInfoResponseDTO) {
        view.showUserInfoUpdated(getUserInfoResponseDTO);
        view.hideLoading();
    }
}
