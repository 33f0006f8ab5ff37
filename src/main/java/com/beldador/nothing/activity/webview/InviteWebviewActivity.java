/*
 * Same web page screen as its parent; answering true here makes initView add the share button.
 */
package com.beldador.nothing.activity.webview;

/**
 * The invitation page of a notice shown on the main screen. Inviting means passing it on, so it
 * can be shared.
 */
public class InviteWebviewActivity extends SimpleWebviewActivity {

    @Override
    protected boolean isShareable() {
        return true;
    }
}
