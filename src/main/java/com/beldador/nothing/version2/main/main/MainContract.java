/*
 * Groups the main screen's contracts; only the view contract adds anything, by inheriting the base
 * view contract.
 */
package com.beldador.nothing.version2.main.main;

import com.beldador.nothing.version2.base.MvpContract;

public interface MainContract {


    interface MainCallback {


    }

    interface MainModel {


    }

    interface MainView extends MvpContract.View2 {


    }


}
