/*
 * Presenter for MainFragment that only hands the fragment to the base presenter and sets up no
 * model.
 */
package com.beldador.nothing.version2.main.main;

import com.beldador.nothing.version2.base.BasePresenter;

public class MainPresenter extends BasePresenter<MainFragment> {


    protected MainPresenter(MainFragment mainFragment) {
        super(mainFragment);
    }

    @Override
    public void initModel() {
    }


}
