/*
 * Subclass of AttentionPresenter2 that only passes its AttentionView to the parent constructor;
 * all behaviour comes from AttentionPresenter2.
 */
package com.beldador.nothing.version2.near.dynamic;

import com.beldador.nothing.version2.common.attention.AttentionContract;
import com.beldador.nothing.version2.common.attention.AttentionPresenter2;

/**
 * Description : 附近达人-动态Presenter
 */
public class NearDynamicPresenter extends AttentionPresenter2 {
    public NearDynamicPresenter(AttentionContract.AttentionView attentionView) {
        super(attentionView);
    }
}
