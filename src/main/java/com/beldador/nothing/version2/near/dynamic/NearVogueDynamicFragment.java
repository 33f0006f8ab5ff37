/*
 * An AttentionFragment that uses itself as the view of a NearDynamicPresenter: createPresenter
 * delegates to createPresenter3, which builds that presenter. The static factory returns a new
 * instance carrying an empty argument Bundle.
 */
package com.beldador.nothing.version2.near.dynamic;

import android.os.Bundle;

import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.common.attention.AttentionFragment;
import com.beldador.nothing.version2.common.attention.AttentionPresenter2;

/**
 * Description :附近达人-动态Fragment
 */
public class NearVogueDynamicFragment extends AttentionFragment {


    @Override
    public MvpContract.Presenter createPresenter() {
        return createPresenter3();
    }



    /**
     * Only builds the fragment; setting an empty Bundle means getArguments() returns a Bundle
     * rather than null.
     */
    public static NearVogueDynamicFragment initRecyclerView(){
        Bundle bundle = new Bundle();
        NearVogueDynamicFragment fragment = new NearVogueDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AttentionPresenter2 createPresenter3() {
        return new NearDynamicPresenter(this);
    }


}
