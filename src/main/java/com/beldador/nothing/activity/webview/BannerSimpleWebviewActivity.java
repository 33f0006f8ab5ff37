/*
 * Reuses the simple web page screen, only answering true to isShareable so the title bar gets a
 * share button.
 */
package com.beldador.nothing.activity.webview;

/**
 * The page behind a banner, from the search tab or an official message, titled with the banner's
 * "webview_title". It can be shared.
 */
public class BannerSimpleWebviewActivity extends SimpleWebviewActivity {

    @Override
    protected boolean isShareable() {
        return true;
    }
}
