/*
 * Holds Rx subscriptions so a subclass can cancel all of them at once.
 */
package com.beldador.nothing.version2.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * rx服务,用Disposable 管理
 */
public abstract class DisposableManager {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 添加disonsable
     * @param disposable disposable
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * 取消所有请求
     */
    public void clearDisposables() {
        // clear disposes the current ones but keeps the composite usable, so later additions are
        // tracked normally.
        disposables.clear();
    }
}
