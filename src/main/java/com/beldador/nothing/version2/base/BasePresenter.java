/*
 * Presenter base that holds its view and collects Rx subscriptions so detachView can cancel them
 * all together.
 */
package com.beldador.nothing.version2.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * presenter 基类
 * @param <V> View
 */
public abstract class BasePresenter<V extends MvpContract.View2> implements MvpContract.Presenter<V> {
    public static final String REFRESH_TYPE_KEY = "REFRESH_TYPE";
    public static final String LOADING_TYPE_KEY = "LOADING_TYPE";

    protected V view;

    private CompositeDisposable disposables;

    protected BasePresenter(V view) {
        // initModel runs inside this constructor, after the view is set but before subclass field
        // initializers and constructor body.
        attachView(view);
        initModel();
    }

    public abstract void initModel();

    /**
     * 添加rxJava Disposable,便于生命周期结束 取消请求
     *
     * @param disposable 服务请求过程
     */
    public void addDisposable(Disposable disposable) {
        // Created only on first use.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * 清除请求
     */
    public void clearDisposables() {
        if (disposables != null) {
            // dispose, not clear: the composite stays disposed, so a Disposable added after
            // detachView is disposed at once.
            disposables.dispose();
        }
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        clearDisposables();
    }

}
