/*
 * Supplies the fragment_search layout id to the BaseFragment hooks. The view, data and presenter
 * hooks have empty bodies, so this class adds only that layout.
 */
package com.beldador.nothing.version2.main.search;

import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseFragment;

public class SearchFragment extends BaseFragment {
    @Override
    public void initViews(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initPresenter() {

    }
}
