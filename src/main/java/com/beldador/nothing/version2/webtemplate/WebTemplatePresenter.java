/*
 * Relays between the template screen and WebTemplateModel. View requests go to the model, and the
 * model's replies come back through the PresenterCallback methods, each of which hides the loading
 * indicator before calling the view. Set-domain requests show the indicator here, while template
 * requests leave that to the activity.
 */
package com.beldador.nothing.version2.webtemplate;

import com.beldador.nothing.module.model.dto.request.SetDomainRequestDTO;
import com.beldador.nothing.module.model.dto.request.TemplateRequestDTO;
import com.beldador.nothing.module.model.dto.response.SetDomainResponseDTO;
import com.beldador.nothing.module.model.dto.response.TemplateResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;

public class WebTemplatePresenter extends BasePresenter<WebTemplateContract.View2> implements
        WebTemplateContract.Presenter, WebTemplateContract.PresenterCallback {

    private WebTemplateModel model;

    public WebTemplatePresenter(WebTemplateContract.View2 view) {
        super(view);
    }

    @Override
    public void initModel() {
        // The model is built with this presenter as its callback, so results return to the methods
        // below.
        model = new WebTemplateModel(this);
    }

    @Override
    public void requestTemplates(TemplateRequestDTO requestDTO) {
        model.requestTemplates(requestDTO);
    }

    @Override
    public void requestSetDomain(SetDomainRequestDTO requestDTO) {
        view.showLoading();
        model.requestSetDomain(requestDTO);
    }

    @Override
    public void onMessage(String msg) {
        view.hideLoading();
        view.showMessage(msg);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Each request's Disposable is handed to the base class through addDisposable.
        addDisposable(d);
    }

    @Override
    public void onTemplateResult(TemplateResponseDTO responseDTO) {
        view.hideLoading();
        view.onTemplatesLoaded(responseDTO);
    }

    @Override
    public void onSetDomainResult(SetDomainResponseDTO responseDTO) {
        view.hideLoading();
        view.onSetDomainSuccess(responseDTO);
    }
}
