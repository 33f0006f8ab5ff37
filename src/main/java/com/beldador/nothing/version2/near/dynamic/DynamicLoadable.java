/*
 * Declares one no-argument, no-result load() method for implementing classes to supply.
 */
package com.beldador.nothing.version2.near.dynamic;

/**
 * Description :动态界面加载接口
 */
public interface DynamicLoadable {

    void load();
}
