/*
 * A presenter subclass of AttentionPresenter that takes a new-data view and forwards loadAttention
 * unchanged to its parent, so its loading behaves exactly like the superclass.
 */
package com.beldador.nothing.version2.near.dynamic;

import com.beldador.nothing.version2.common.attention.AttentionContract;
import com.beldador.nothing.version2.common.attention.AttentionPresenter;
import com.taltato.common.module.request.AttentionRequestDTO;

/**
 * Description : 附近达人-动态数据Presenter
 */
public class NearDynamicAdapter extends AttentionPresenter {

    public NearDynamicAdapter(AttentionContract.NewDataView dataView) {
        super(dataView);
    }


    @Override
    public void loadAttention(AttentionRequestDTO attentionRequestDTO) {
        super.loadAttention(attentionRequestDTO);
    }
}
