/*
 * Presenter for the download screen. It builds no model, its stopDownload does nothing and
 * clearDisposables only defers to BasePresenter, so the download itself is driven entirely by the
 * activity.
 */
package com.beldador.nothing.activity.message.download;

import com.beldador.nothing.version2.base.BasePresenter;

public class DownloadPresenter extends BasePresenter<DownloadContract.DownloadView>
        implements DownloadContract.DownloadPresenterContract {


    protected DownloadPresenter(DownloadContract.DownloadView view) {
        super(view);
    }

    @Override
    public void initModel() {

    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
    }

    @Override
    public void stopDownload() {

    }
}
