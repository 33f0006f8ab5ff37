/*
 * Creates the presenter before BaseActivity's hooks run and detaches its view once the activity is
 * destroyed.
 */
package com.beldador.nothing.version2.base;

import android.os.Bundle;

/**
 * activity MVP
 */
public abstract class BaseMVPActivity<V, P extends MvpContract.Presenter<V>> extends BaseActivity {
    /**
     * Public, so views and listeners can reach the presenter directly.
     */
    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the hooks run, so initData can already use it.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Pesenter
     * @return p
     */
    public abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a presenter that createPresenter returned as null.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
