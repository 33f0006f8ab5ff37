package com.beldador.nothing.version2.base;

/**
 * simple callback
 */
public interface SimpleCallback {
    /**
     * 回调
     */
    void onCallback();
}
