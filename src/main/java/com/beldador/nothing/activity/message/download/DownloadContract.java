/*
 * Pairs a download view, which is told when a download stops, with a presenter that can stop it.
 */
package com.beldador.nothing.activity.message.download;

import com.beldador.nothing.version2.base.MvpContract;

public interface DownloadContract {

    interface DownloadView extends MvpContract.View2 {


        void onDownloadStopped();
    }


    interface DownloadPresenterContract {

        void stopDownload();
    }
}
