/*
 * Parent's web page screen with isShareable true, so initView shows the share button in the title
 * bar.
 */
package com.beldador.nothing.activity.webview;

/**
 * A special topic page linked from an official message, titled by the page itself. It can be
 * shared.
 */
public class SpecialWebviewActivity extends SimpleWebviewActivity {

    @Override
    protected boolean isShareable() {
        return true;
    }
}
