/*
 * Receives a subscription's Disposable and each incoming action string.
 */
package com.beldador.nothing.version2.base;

import io.reactivex.disposables.Disposable;

/**
 * 消息监听
 */
public interface MessageListener {
    void onSubscribe(Disposable disposable);
    void onMessage(String action);
}
