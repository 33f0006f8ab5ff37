/*
 * initView reads the intent extras, wires the title bar and the web view, and stores the url, and
 * initData then loads that url. initData relies on initView having run first, since it reads
 * webViewUrl and uses webView. Once a page is loading, the web view's clients feed back into the
 * screen: the progress bar follows page progress, and page titles fill the bar while no fixed
 * title was passed. Both the title bar arrow and the hardware back key walk the page history
 * before the screen closes. The web view is destroyed with the activity.
 */
package com.beldador.nothing.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

/**
 * Shows one web page under a title bar: the url comes in "webview_url", the title in
 * "webview_title" (or from the page when there is none), and "is_action_bar_show" false hides the
 * bar. Back steps through the page history before closing. Subclasses that return true from
 * isShareable get a share button for the page.
 */
public class SimpleWebviewActivity extends BaseWebviewActivity {
    /**
     * Intent extra keys a caller uses when starting this screen or one of its subclasses.
     */
    public static final String webviewUrlKey = "webview_url";
    public static final String webviewTitleKey = "webview_title";
    public static final String actionBarShowKey = "is_action_bar_show";

    protected WebView webView;
    protected TitleBar titleBar;
    private ProgressBar progressBar;
    /**
     * Set in initView through nullToEmpty; initData loads it only when it is not empty, so a
     * missing extra leaves the page blank.
     */
    private String webViewUrl = "";
    /**
     * Caller-chosen title; while it is null or empty, titles reported by the page replace the bar
     * title instead.
     */
    private String fixedTitle;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_simple_webview);
        titleBar = new TitleBar(activity, R.id.activity_simple_webview_title_bar);
        webView = (WebView) findViewById(R.id.activity_simple_webview_webview);
        progressBar = (ProgressBar) findViewById(R.id.activity_simple_webview_progress);
        setOverlayView(findViewById(R.id.activity_simple_webview_background));

        Intent intent = getIntent();
        webViewUrl = StringUtils.nullToEmpty(intent.getStringExtra(webviewUrlKey));
        fixedTitle = intent.getStringExtra(webviewTitleKey);
        // The default is true, so the bar hides only when the caller passes false explicitly; a
        // missing extra keeps it shown.
        if (!intent.getBooleanExtra(actionBarShowKey, true)) {
            titleBar.getRootView().setVisibility(View.GONE);
        }
        // The arrow goes through goBack, the same rule the hardware back key follows in onKeyDown.
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        if (!StringUtils.isEmpty(fixedTitle)) {
            titleBar.getTitleView().setText(fixedTitle);
        }
        if (isShareable()) {
            titleBar.getRightImageView().setVisibility(View.VISIBLE);
            titleBar.getRightImageView().setImageResource(R.drawable.iv_naviga_gray);
            titleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is read at click time, so whichever title is showing then is
                    // shared; the url is always the one from the intent, even after the user has
                    // followed links.
                    showShareDialogWithText(webView, webViewUrl, titleBar.getTitleView().getText().toString());
                }
            });
        }
        setupWebView();
    }

    @Override
    protected void initData() {
        if (!StringUtils.isEmpty(webViewUrl)) {
            webView.loadUrl(webViewUrl);
        }
    }

    /**
     * Whether the title bar offers to share the page.
     */
    protected boolean isShareable() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for every page this view shows, including pages
        // reached through links.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only web pages stay in the view; other schemes are left to the system.
                return !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 40 the bar shows and sits at 40; at 100 it hides. A new load starting below
                // 100 shows it again.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (StringUtils.isEmpty(fixedTitle)) {
                    titleBar.getTitleView().setText(title);
                }
            }
        });
    }

    /**
     * Steps back one page while the web view has history; only when none is left does it finish
     * the activity.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to go back to; otherwise the default
        // handling runs, which for back closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Frees the web view's resources; no call on webView may follow this.
        webView.destroy();
        super.onDestroy();
    }
}
