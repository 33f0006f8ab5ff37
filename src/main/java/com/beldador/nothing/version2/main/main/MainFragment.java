/*
 * Main-screen fragment that supplies the main layout and a MainPresenter bound to itself, and
 * leaves every view and lifecycle hook empty. createPresenter delegates to buildPresenter, so the
 * base class gets its presenter from the same place as callers that need the concrete type.
 */
package com.beldador.nothing.version2.main.main;

import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseMVPFragment;
import com.beldador.nothing.version2.base.MvpContract;

public class MainFragment extends BaseMVPFragment implements MainContract.MainView {


    @Override
    public MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * This is public so the concrete MainPresenter type can be obtained. The constructor it calls
     * is protected, which works here because both classes share a package.
     */
    public MainPresenter buildPresenter() {
       return new MainPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
