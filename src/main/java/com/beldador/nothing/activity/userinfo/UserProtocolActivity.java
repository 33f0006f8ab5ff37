/*
 * Opens the bundled agreement page in the shared web view by filling in the extras that view
 * expects.
 */
package com.beldador.nothing.activity.userinfo;

import com.beldador.nothing.activity.webview.SimpleWebviewActivity;

/**
 * The user agreement, opened from login and from the about page. It is shipped with the app
 * (assets/user_protocol.html) and shown in the simple web view.
 */
public class UserProtocolActivity extends SimpleWebviewActivity {

    private static final String PROTOCOL_URL = "file:///android_asset/user_protocol.html";

    @Override
    protected void initView() {
        // The extras are written into this activity's own intent before super.initView runs, so
        // they are already in place for it.
        getIntent().putExtra(webviewUrlKey, PROTOCOL_URL);
        getIntent().putExtra(webviewTitleKey, "用户协议");
        super.initView();
    }
}
