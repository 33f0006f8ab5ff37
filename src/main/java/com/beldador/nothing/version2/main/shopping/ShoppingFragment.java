/*
 * Supplies the fragment_shopping layout id to the BaseFragment hooks. The view, data and presenter
 * hooks have empty bodies, so this class adds only that layout.
 */
package com.beldador.nothing.version2.main.shopping;

import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseFragment;

public class ShoppingFragment extends BaseFragment {
    @Override
    public void initViews(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }
}
