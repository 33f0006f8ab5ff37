/*
 * Adds a presenter to the fragment base: it is created in initPresenter, which runs before
 * initData, and detached when the view is destroyed, skipping detach if none was made.
 */
package com.beldador.nothing.version2.base;

/**
 * fragment MVP
 */
public abstract class BaseMVPFragment<V, P extends MvpContract.Presenter<V>> extends BaseFragment {
    public P presenter;

    @Override
    public void initPresenter() {
        presenter = createPresenter();
    }

    /**
     * 创建Pesenter
     * @return p
     */
    public abstract P createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter != null){
            presenter.detachView();
        }
    }
}
