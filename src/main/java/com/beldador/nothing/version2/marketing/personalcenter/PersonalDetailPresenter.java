/*
 * Relays the profile screen's two requests to PersonalDetailRepository and hands results back to
 * the view. Only the works-list request shows the loading indicator. It is hidden when a list
 * arrives or when any failure message comes in, from either request. Disposables reported through
 * onSubscribe go to the base class via addDisposable.
 */
package com.beldador.nothing.version2.marketing.personalcenter;

import com.beldador.nothing.module.model.dto.request.FindDynamicListByUserRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetUserInfoRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetDynamicListByUserResponseDTO;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.version2.base.BasePresenter;

import io.reactivex.disposables.Disposable;

public class PersonalDetailPresenter extends BasePresenter<PersonalDetailContract.PersonalDetailView>
        implements PersonalDetailContract.PresenterRequests, PersonalDetailContract.PresenterCallback {

    /**
     * Created in initModel; both request methods need it to have run first.
     */
    private  PersonalDetailRepository repository;

    public PersonalDetailPresenter(PersonalDetailContract.PersonalDetailView view) {
        super(view);
    }

    @Override
    public void initModel() {
        // Passes itself as the callback, so repository results come back to this presenter.
        repository = new PersonalDetailRepository(this);
    }


    @Override
    public void requestUserInfo(GetUserInfoRequestDTO requestDTO) {
        // No loading indicator for user info, though a failure here still calls hideLoading
        // through onMessage.
        repository.requestUserInfo(requestDTO);
    }

    @Override
    public void requestDynamicList(FindDynamicListByUserRequestDTO requestDTO) {
        view.showLoading();
        repository.requestDynamicList(requestDTO);
    }

    @Override
    public void onUserInfoLoaded(GetUserInfoResponseDTO responseDTO) {
        view.onUserInfoLoaded(responseDTO);
    }

    @Override
    public void onDynamicListLoaded(GetDynamicListByUserResponseDTO responseDTO) {
        // Hides the loading indicator before handing the page over, matching the showLoading in
        // requestDynamicList.
        view.hideLoading();
        view.onDynamicListLoaded(responseDTO);
    }

    @Override
    public void onMessage(String message) {
        // Used for failures of both requests, so it hides the loading indicator even if none was
        // shown.
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void onSubscribe(Disposable d) {
        addDisposable(d);
    }
}
