/*
 * Shows a web page in a WebView under a title bar and lets the page's scripts open native screens
 * and change the title bar through a JavaScript bridge. parseIntent reads the start URL, the token
 * and the template and bottom-button modes from the intent extras. A start URL that
 * handleSpecialUrl or handleDeepLink can route to a native screen finishes the activity before
 * initData loads anything, and later links are checked the same way in shouldOverrideUrlLoading.
 * Bridge calls come in on the WebView's own thread, so their view changes go through the handler
 * or runOnUiThread, and native results go back to the page through evaluateJs. The shared fields
 * url, picUrl, shareBean2 and jsShareBean decide when the share button turns on and what a share
 * sends. In template mode a share first goes through setTemplate on the server.
 */
package com.beldador.nothing.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.magazine.CreateMagazineActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.mall.recommend.RecommendProDetailActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.SetTemplateRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.module.model.dto.response.Send2SmsResponseDTO;
import com.beldador.nothing.module.model.dto.response.ShareWXResponseDTO;
import com.beldador.nothing.util.APPUtil;
import com.beldador.nothing.util.AlibcDetailOpener;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.LogHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ThirdAppUtil;
import com.beldador.nothing.version2.http.javabean.ClientData;
import com.beldador.nothing.version2.http.javabean.NewShareBean;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.info.add.AddSocialInfoActivity;
import com.beldador.nothing.version2.near.NearSettingsActivity;
import com.beldador.nothing.version2.near.location.SwitchLocationActivity;
import com.beldador.nothing.widget.ConfirmDialog;
import com.beldador.nothing.widget.IosActionPopup;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 网站
 */
public class MyWebviewActivity extends BaseWebviewActivity implements View.OnClickListener, PhotoPicker.PermissionCallback {
    WebView webView;
    TextView loadingText;
    TitleBar titleBar;
    /**
     * Written by onGenderSelected. The first popup choice clears it to an empty string, and the
     * others store the choice number as text.
     */
    String gender;
    /**
     * Cache for the getUserId bridge method. It is filled from preferences on first use.
     */
    String userId;
    TextView closeButton;
    ImageView shareButton;
    ImageView settingButton;
    TextView followButton;
    ImageView collectionButton;
    TextView editButton;
    TextView titleText;
    TextView subtitleText;
    TextView templateButton, goSettingButton;
    TextView rightButton;
    ProgressBar progressBar;
    LinearLayout noDomainLayout;
    RelativeLayout bottomLayout;
    View backgroundView;
    private Button bottomButton;
    private ShareBean shareBean2;
    boolean showTitleBar = true;
    /**
     * Holds the current page address. shouldOverrideUrlLoading overwrites it on every in-page
     * navigation, so the default share link and the accessToken host check both follow the latest
     * link, not the start URL.
     */
    String url = "";
    /**
     * Given to page scripts only through JsBridge.accessToken, and only when the host of url
     * passes that method's check.
     */
    String accessToken = "";
    /**
     * Turned on once by the SHOW_NEARBY_SETTING message and never reset. While it is true,
     * updateShareButton keeps the share button hidden and the setting button opens
     * NearSettingsActivity.
     */
    private boolean nearbyEnabled = false;

    /**
     * Set by the older single-file chooser hook, and handed a result when request code 100
     * returns.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Set by onShowFileChooser. It is handed a result only when uploadCallback is null, and is
     * cleared after each delivery.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;

    public static final String INTENT_SHOW_BOTTOM_BTN = "intent_show_bottom_btn";
    public static final String INTENT_BOTTOM_BTN_TYPE = "intent_bottom_btn_type";
    /**
     * The only bottom-button type that parseIntent and onClick act on. Other values show the
     * button but do nothing when it is clicked.
     */
    public static final int BOTTOM_BTN_TYPE_TRANSFER = 1;

    public static final String INTENT_KEY_URL = "";
    public static final String INTENT_ACCESS_TOKEN = "webview_accesstoken";
    public static final String INTENT_SHOW_SHARE = "intent_show_share";
    public static final String INTENT_SHOW_TEMPLATE = "intent_show_template";
    public static final String INTENT_HAS_DOMAIN = "intent_has_domain";
    public static final String INTENT_TEMPLATE_USING = "intent_template_using";
    public static final String INTENT_TEMPLATE_ID = "intent_template_id";
    public static final String INTENT_SHARE_BEAN = "intent_share_bean";
    public static final String INTENT_SHOW_PUBLISH = "intent_show_publish";
    public static final String INTENT_IS_NEAR_LOCATION = "intent_is_near_location";
    /**
     * Result code that finish() sets once setTemplate has succeeded, so the calling screen can
     * tell that a template was applied.
     */
    public static final int RESULT_TEMPLATE_SET = 1234;
    public static final int RESULT_CODE_WEBVIEW = 315123;
    private static final String TAG = "";

    private boolean showBottomBtn = false;
    private int bottomBtnType = 0;
    private String targetId;

    AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1);
    AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
    View genderPanelView;

    /**
     * pendingMagazineId and pendingMagazineType are recorded by showMagazinePanel before
     * AddToMagazineActivity starts. The type is passed to onAddToMagazine when that screen
     * returns.
     */
    private String pendingMagazineId;
    private int pendingMagazineType;

    @Override
    protected void initView() {
        // The layout must be inflated first, because every findViewById and findView call below
        // looks in it.
        setContentView(R.layout.activity_hots_webview);

        titleBar = new TitleBar(activity, R.id.activity_hots_webview_action_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.activity_hots_webview_webview);
        loadingText = (TextView) findView(R.id.activity_hots_webview_webview_loading);
        closeButton = (TextView) findView(R.id.activity_hots_webview_close);
        shareButton = (ImageView) findViewById(R.id.activity_hots_webview_share);
        settingButton = (ImageView) findViewById(R.id.activity_hots_webview_setting);
        collectionButton = (ImageView) findView(R.id.activity_hots_webview_collection);
        followButton = (TextView) findViewById(R.id.activity_hots_webview_follow);
        editButton = (TextView) findView(R.id.activity_hots_webview_edit);
        titleText = (TextView) findView(R.id.activity_hots_webview_title);
        subtitleText = (TextView) findView(R.id.activity_hots_webview_subtitle);
        templateButton = (TextView) findView(R.id.user_template_btn);
        rightButton = (TextView) findView(R.id.activity_hots_webview_right_button);
        progressBar = (ProgressBar) findViewById(R.id.activity_hots_webview_myProgressBar);
        // backgroundView is the dimming overlay shown behind the share dialog.
        backgroundView = findViewById(R.id.activity_hots_webview_background);
        // The gender panel dims the page with the same overlay as the share panel.
        genderPanelView = backgroundView;
        noDomainLayout = (LinearLayout) findViewById(R.id.no_domain_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.web_view_bottom_layout);
        goSettingButton = (TextView) findViewById(R.id.go_setting);

        closeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        goSettingButton.setOnClickListener(this);
        templateButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The picker builder is created here so that onRequestPermissionsResult and
        // onPermissionGranted have a builder once the view is set up.
        photoPickerOptions = new PhotoPicker.PhotoPickerBuilder();

        bottomButton = (Button) findViewById(R.id.btn_bottom);

        // Default share content. Its title comes from SET_TITLE_TYPE messages and its picture from
        // setPicurl.
        shareBean2 = new ShareBean();

        // updateShareButton turns it back on only once both a picture URL and a page title are
        // known.
        shareButton.setEnabled(false);// 在加载完毕或者加载错误后再可用

        // Must follow the view lookups, because parseIntent changes the visibility of
        // bottomLayout, templateButton, noDomainLayout and shareButton, and may call setupWebView,
        // which uses webView.
        parseIntent();

        // Registered so that onEvent can close this screen. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // parseIntent already sent the URL to another screen and began finishing. Skipping here
        // avoids a page load and keeps the listeners below unset.
        if (handledExternally) {
            return;
        }

        // Tags the first load with a device marker. For example, "a?x=1" becomes
        // "a?x=1&deviceType=Android" and "a" becomes "a?deviceType=Android".
        if (url.contains("?")) {
            webView.loadUrl(url + "&deviceType=Android");
        } else {
            webView.loadUrl(url + "?deviceType=Android");
        }

        // The share and setting listeners are attached here instead of in initView, so a screen
        // that was handled externally never gets them.
        shareButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        setOverlayView(backgroundView);

        // The back arrow first steps back through page history, then asks for confirmation in
        // publish mode, and only then closes. This matches onKeyDown.
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (showPublish) {
                    showPublishConfirm();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Fills shareBean2 with the current url. "NOTHING" is used as the title only when no page
     * title has arrived, but the description is replaced every time. It then opens the share
     * dialog with the overlay shown.
     */
    private void setDefaultShareContent() {// 设置默认的文案与图片
        shareBean2.setUrl(url);
        if (StringUtils.isEmpty(shareBean2.getTitle())) {
            shareBean2.setTitle("NOTHING");
        }
        shareBean2.setContext("NOTHING, 连接一切有品位的人");
        showShareDialog(closeButton, shareBean2);
        backgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示分享面板
     */
    private void share(ShareBean shareBean) {
        // Opens the share dialog for the given bean and shows the dimming overlay behind it.
        showShareDialog(closeButton, shareBean);
        backgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * The gender panel reuses the share overlay. It fades the overlay in, opens a three-item
     * popup, and on dismissal fades the overlay out. Each item reports its index 0, 1 or 2 and
     * then dismisses the popup, which runs the DismissCallback.
     */
    private void showGenderPanel2() {
        genderPanelView.setVisibility(View.VISIBLE);
        genderPanelView.startAnimation(fadeInAnim);
        final IosActionPopup popup = new IosActionPopup(activity, closeButton, new IosActionPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                genderPanelView.startAnimation(fadeOutAnim);
                // The overlay is set to GONE 600 ms later so that it is not removed while
                // fadeOutAnim is still playing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        genderPanelView.setVisibility(View.GONE);
                    }
                }, 600);
            }
        });
        popup.getItem1View().setText("");
        popup.getItem1View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderSelected(0);
                popup.getPopupWindow().dismiss();
            }
        });

        popup.getItem2View().setText("");
        popup.getItem2View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderSelected(1);
                popup.getPopupWindow().dismiss();
            }
        });

        popup.getItem3View().setText("");
        popup.getItem3View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderSelected(2);
                popup.getPopupWindow().dismiss();
            }
        });

        popup.show();
    }

    /**
     * Reports the choice to the page as genderPanelClicked(n). For example, type 2 stores "2" in
     * gender and runs genderPanelClicked(2). A type other than 0, 1 or 2 sets gender but runs no
     * script.
     */
    private void onGenderSelected(int type) {
        if (type == 0) {
            gender = "";
            evaluateJs("genderPanelClicked(0)");
        } else {
            gender = type + "";
            if (type == 1) {
                evaluateJs("genderPanelClicked(1)");
            } else if (type == 2) {
                evaluateJs("genderPanelClicked(2)");
            }
        }
    }

    /**
     * Reads every launch option from the intent and then decides whether this screen loads the
     * page or routes the URL elsewhere. It relies on all views already being found.
     */
    private void parseIntent() {
        Intent it = getIntent();

        // Publish mode changes what the back key and back arrow do when the page has no history
        // left.
        showPublish = it.getBooleanExtra(INTENT_SHOW_PUBLISH, false);
        showTitleBar = it.getBooleanExtra(IntentKeys.KEY_SET_USER_AGENT, showTitleBar);
        // Only a non-null URL extra replaces the empty default. An empty url makes both
        // handleSpecialUrl and handleDeepLink return false.
        if (it.getStringExtra(INTENT_KEY_URL) != null) {
            url = it.getStringExtra(INTENT_KEY_URL);
            try {
                // 网址不完善 加上前缀
                if (url.indexOf("") == 0) {
                    url = "http://" + url;
                }
            } catch (Exception e) {
            }
        }
        if (it.getStringExtra(INTENT_ACCESS_TOKEN) != null) {
            accessToken = it.getStringExtra(INTENT_ACCESS_TOKEN);
        }

        // Defaults to true. When it is false, updateShareButton keeps the share button hidden even
        // after the page has loaded.
        showShare = it.getBooleanExtra(INTENT_SHOW_SHARE, true);
        // 是否显示底部模版
        showTemplate = it.getBooleanExtra(INTENT_SHOW_TEMPLATE, false);
        // Template mode shows the bottom bar and creates confirmDialog. checkTemplateShare uses
        // confirmDialog only under the same showTemplate flag, so it is never used before this
        // point. A template that is already in use locks its button. Without a domain, the
        // no-domain notice replaces the share button.
        if (showTemplate) {
            bottomLayout.setVisibility(View.VISIBLE);
            confirmDialog = new ConfirmDialog();
            templateShareBean = it.getParcelableExtra(INTENT_SHARE_BEAN);
            if (it.getBooleanExtra(INTENT_HAS_DOMAIN, false)) {
                templateButton.setVisibility(View.VISIBLE);
                templateUsing = it.getBooleanExtra(INTENT_TEMPLATE_USING, false); // 确定当前是否使用了此模版
                if (templateUsing) {
                    templateButton.setEnabled(false);
                    templateButton.setText("");
                }
            } else {
                noDomainLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
            }
        }

        // Read whether or not template mode is on. setTemplate sends it to the server and stores
        // it in preferences.
        templateId = it.getStringExtra(INTENT_TEMPLATE_ID);

        // 是否显示底部按钮
        showBottomBtn = it.getBooleanExtra(INTENT_SHOW_BOTTOM_BTN, false);
        // 底部按钮的类别
        bottomBtnType = it.getIntExtra(INTENT_BOTTOM_BTN_TYPE, 0);

        // Only the transfer type gives the bottom button a label and reads the "did" extra into
        // targetId. onClick later sends targetId as msgId.
        if (showBottomBtn) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setOnClickListener(this);
            if (bottomBtnType == BOTTOM_BTN_TYPE_TRANSFER) {
                bottomButton.setText("");
                targetId = getIntent().getStringExtra("did");
            }
        }

        // The order matters. The flag is set here, and initData checks it before loading.
        // setupWebView is skipped on this path, so the WebView is never configured or given the
        // bridge.
        if (handleSpecialUrl(url)) {
            finishAnimated(false);
            handledExternally = true;
        } else {
            setupWebView();
        }
    }

    /**
     * Process-wide cache that stays null until the first checkWeiboInstalled call. That call
     * stores the result of ThirdAppUtil.isTaobaoInstalled, which all later instances reuse.
     */
    public static Boolean weiboInstalled;

    private static boolean checkWeiboInstalled(Activity activity) {
        if (weiboInstalled == null) {
            weiboInstalled = ThirdAppUtil.isTaobaoInstalled(activity);
        }
        return weiboInstalled;
    }

    /**
     * 微博跳微博，淘宝跳淘宝
     */
    private boolean handleSpecialUrl(String url) {
        if (!StringUtils.isEmpty(url) && url.contains("http://weibo")) {
            if (ThirdAppUtil.isWeiboInstalled(activity)) {
                String[] words = url.split("/");
                ThirdAppUtil.openWeiboUser(activity, words[words.length - 1]);
                return true;
            }
        }

        if (StringUtils.isEmpty(url)) {
            return false;
        }

        if (!checkWeiboInstalled(activity)) {
            return false;
        }

        try {
            // java.net.URL throws MalformedURLException for a scheme it does not know. The catch
            // below treats the "tbopen" scheme error as handled.
            URL targetUrl = new URL(url);

            // On item-detail hosts, the first non-empty regex match is split and its second piece
            // is taken as the item id. AlibcDetailOpener.openDetail decides the result. If nothing
            // matches, control falls through to handleDeepLink.
            if (targetUrl.getHost().indexOf("") >= 0
                    || targetUrl.getHost().indexOf("detail.tmall.") >= 0) {
                Pattern r = Pattern.compile("");
                Matcher m = r.matcher("" + url);

                while (m.find()) {
                    String match = m.group();
                    if (!StringUtils.isEmpty(match)) {
                        String id = match.split("")[1];
                        return AlibcDetailOpener.openDetail(activity, id, null);
                    }
                }
            } else if (Pattern.compile("").matcher("" + targetUrl.getHost()).find() || targetUrl.getHost().indexOf("tmall.com") >= 0
                    || targetUrl.getHost().indexOf("") >= 0 || targetUrl.getHost().indexOf("") >= 0
                    || targetUrl.getHost().indexOf("") >= 0) {
                // 切割掉http/https
                String cutedUrl = "";
                // The scheme name is cut off before the rest of the link goes to openPathSection:
                // 5 characters for https and 4 for http. A link with any other scheme opens
                // nothing but still returns true.
                if (url.startsWith("https")) {
                    cutedUrl = "" + url.substring(5, url.length());
                } else if (url.startsWith("http")) {
                    cutedUrl = "" + url.substring(4, url.length());
                }

                if (!StringUtils.isEmpty(cutedUrl)) {
                    StartActivityUtil.openPathSection(activity, cutedUrl);
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null && e.getMessage().equals("Unknown protocol: tbopen")) {
                return true;
            }
        }

        // Anything the store and profile checks did not take is tried as an app deep link.
        return handleDeepLink(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // JavaScript must be on for the bridge added below and for the scripts that evaluateJs
        // runs.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setAllowFileAccess(true);
        String sUserAgent = webView.getSettings().getUserAgentString();
        // Appends " nothing/" and the app version to the stock user agent, so pages can tell they
        // are running inside the app.
        webView.getSettings().setUserAgentString(sUserAgent + " nothing/" + MyApplication.versionName);

        webView.getSettings().setBlockNetworkImage(false);
        // Pages are always fetched from the network instead of the HTTP cache, while DOM storage
        // and the database stay enabled.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is turned on only when the installed build has the
            // debuggable flag.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // The page reaches JsBridge as the global object "android", for example
        // android.setTitle("x").
        webView.addJavascriptInterface(new JsBridge(), "android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0 on, http resources inside an https page are blocked.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is recorded before routing, so the accessToken check
                // and the default share use this new address.
                MyWebviewActivity.this.url = url;

                // Links for native screens are consumed, and the WebView stays on the current
                // page.
                if (handleSpecialUrl(url)) {
                    return true;
                }

                try {
                    if (url.contains("")) {
                        String[] urls = url.split("");
                        url = "http://" + urls[urls.length - 1];
                    }
                } catch (Exception e) {
                }

                // Each link is loaded again with the device marker, and returning true stops the
                // WebView's own untagged load of the same link.
                if (url.toString().contains("?")) {
                    view.loadUrl(url + "&deviceType=Android");
                } else {
                    view.loadUrl(url + "?deviceType=Android");
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The close button is shown only when there is a page to go back to. The
                // visibility value is sent through the handler as the message object.
                Message msg = new Message();
                msg.what = CLOSE_VISIBILITY_TYPE;

                if (webView.canGoBackOrForward(-1)) {
                    msg.obj = View.VISIBLE;
                } else {
                    msg.obj = View.GONE;
                }

                handler.sendMessage(msg);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // picUrlScript is run in the finished page as a javascript: URL. The share button
                // is then checked again, because the page title or picture may have arrived during
                // the load.
                loadingText.setVisibility(View.GONE);
                webView.loadUrl("javascript:" + picUrlScript);

                // 加载完毕后更新一下右上角
                updateShareButton();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load rather than continuing with it.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // On a load error, the share button is checked again. The WebView calls this
                // overload from Android 6.0 on.
                updateShareButton();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Below that, it is made visible again if it was hidden
                // and then set to the new value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility() || View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The title goes through the handler, which sets both the visible title and
                // shareBean2's title. That message runs after this callback returns, so the
                // updateShareButton call below still sees the previous title. onPageFinished and
                // setPicurl check again later.
                Message msg = Message.obtain();
                msg.what = SET_TITLE_TYPE;
                msg.obj = title;
                handler.sendMessage(msg);

                updateShareButton();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Returning true tells the WebView to wait. The callback is completed only when
                // request code 100 comes back in onActivityResult.
                uploadCallbackArray = filePathCallback;
                openImageChooser();
                return true;
            }

            // This method has no @Override, because WebChromeClient declares no such public
            // method. It stores the single-file callback and opens the same image chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                openImageChooser();

            }
        });
    }

    /**
     * Turns the share button on only when both picUrl and the share title are non-empty. For
     * example, a picture URL, the title "Shop", showShare true and nearbyEnabled false give an
     * enabled, visible button. If either value is missing, the button is left as it is.
     */
    private void updateShareButton() {
        if (!StringUtils.isEmpty(picUrl) && !StringUtils.isEmpty(shareBean2.getTitle())) {
            shareButton.setEnabled(true);
            shareButton.setVisibility(nearbyEnabled || !showShare ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history. Without history, publish mode asks before
        // leaving, and in any other case the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && showPublish) {
            showPublishConfirm();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Routes links on the app's own API host to native screens by path. For example,
     * /nothing/share/people.html?uid=42 opens the profile for uid 42 through
     * StartActivityModel(2). Each known path returns true even when its query parameter is
     * missing, while other hosts, unknown paths and malformed URLs return false.
     */
    private boolean handleDeepLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        try {
            URL u = new URL(url);
            String host = u.getHost();
            String href = u.getPath();
            // The parsed query may be null, so each case below checks it before reading a key.
            Map<String, String> params = StringUtils.parseQuery(url);

            // Only an exact match of the host against ServerConfig.apiHostName is routed. A
            // subdomain or any other host goes back to normal loading.
            if (!StringUtils.isEqual(host, ServerConfig.apiHostName)) {
                return false;
            }

            switch (href) {
                case "/nothing/share/people.html": {
                    if (params != null && params.containsKey("uid")) {
                        String uid = params.get("uid");

                        StartActivityModel model = new StartActivityModel(2);
                        model.setUid(uid);

                        StartActivityUtil.startByModelNewIntent(this, model);
                    }
                    return true;
                }
                case "/nothing/share/detail-posts.html": {
                    if (params != null && params.containsKey("")) {
                        String pid = params.get("");
                        MatchDetailActivity.start(this, pid);
                    }
                    return true;
                }
                case "/nothing/share/detail-goods.html": {
                    if (params != null && params.containsKey("")) {
                        String gid = params.get("");
                        ProductItemDetailActivity.start(activity, gid);
                    }
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 退出发布的提示
     */
    private void showPublishConfirm() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelColor(R.color.C13);
        dialog.setConfirmColor(R.color.C13);
        dialog.setContentText(getResources().getString(R.string.publish_tips));
        dialog.setCancelButton("", new CommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("", new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker builder is passed this activity as its PermissionCallback, so a granted
        // permission leads to onPermissionGranted and then showPhotoPicker.
        if (photoPickerOptions != null)
            photoPickerOptions.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 100 must match the first branch of onActivityResult, which hands the picked
     * image to the waiting upload callback.
     */
    private void openImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 100);
    }

    private void showPhotoPicker(PhotoPicker.PhotoPickerBuilder photoPickerOptions) {
        // Without a builder, the picker is not opened.
        if (null == photoPickerOptions) {
            return;
        }
        // Opens a grid picker with 4 columns for up to 9 photos, with camera, GIF and preview on.
        // Its result comes back under request code 233.
        photoPickerOptions
                .setPhotoCount(9)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .setGridColumnCount(4)
                .setShowSelectionIndex(false)
                .start(MyWebviewActivity.this, 233);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_move);
    }

    @Override
    public void onPermissionGranted() {
        showPhotoPicker(photoPickerOptions);
    }

    private void notifyGenderSelected(int type) {
        // Passes the number straight into the script. For example, 1 gives genderPanelClicked(1).
        evaluateJs("genderPanelClicked(" + type + ")");
    }

    private void notifyFavoriteClicked() {
        evaluateJs("cf_favoriteBtnClicked()");
    }

    private void onFollowClicked() {
        // The label is swapped between its two states, and the page is then told about the click,
        // whichever branch ran.
        if ("".equals(followButton.getText().toString())) {
            followButton.setText("");
        } else if ("".equals(followButton.getText().toString())) {
            followButton.setText("");
        }
        evaluateJs("cf_followBtnClicked()");
    }

    /**
     * Enters edit mode. The edit button is hidden, share is made INVISIBLE so the title bar keeps
     * its layout, and the right button is shown as the done button that leads to onDoneClicked.
     */
    private void onEditClicked() {
        evaluateJs("cf_editBtnClicked()");
        editButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    private void onDoneClicked() {
        evaluateJs("cf_doneBtnClicked()");
        editButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    private void onMagazineEdited(String id, String title, String cover) {
        // The id goes into the script unquoted, while title and cover are JSON-encoded string
        // literals so that quotes inside them stay valid. For example, id 7 with title A"B gives
        // cf_editMagazineFinish(7,"A\"B",...). Edit mode is then left.
        evaluateJs("cf_editMagazineFinish(" + id + "," + com.alibaba.fastjson.JSON.toJSONString(title) + ","
                + com.alibaba.fastjson.JSON.toJSONString(cover) + ")");
        onDoneClicked();
    }

    private void onAddToMagazine(String id, int type, boolean success) {
        // The same script runs whether adding succeeded or failed.
        evaluateJs("cf_addToMagazineFinish()");
    }

    private void notifyDoneClicked() {
        evaluateJs("doneBtnClicked()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These shutdown calls pair with what this screen set up: the trade SDK, the EventBus
        // registration made in initView, and the share API.
        AlibcTradeSDK.destory();
        EventBus.getDefault().unregister(this);

        UMShareAPI.get(this).release();
        if (webView != null) {
            // The WebView is detached from its parent before it is stopped, cleared and destroyed.
            // destroy sits in a try block so that an error during teardown does not stop
            // onDestroy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 100 is the file chooser. Its result goes to whichever upload callback is
        // waiting, with the single-file one checked first. The early return keeps this result away
        // from the share helper below.
        if (requestCode == 100) {
            if (null != uploadCallback) {
                handleFileResult(resultCode, intent);
            } else if (null != uploadCallbackArray) {
                handleMultiFileResult(resultCode, intent);
            }

            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The magazine editor either reports a deletion, which closes this page because
                // the magazine is gone, or returns the edited id, title and cover for the page.
                case CreateMagazineActivity.REQUEST_CODE: {
                    boolean deleted = intent.getBooleanExtra("delete_succece", false);
                    if (deleted) {
                        finish();
                    } else {
                        String id = intent.getStringExtra("intent_key_magazine_id");
                        String title = intent.getStringExtra("intent_key_title");
                        String cover = intent.getStringExtra("intent_key_content");
                        onMagazineEdited(id, title, cover);
                    }
                    break;
                }
                case AddToMagazineActivity.REQUEST_CODE_MAGAZINE: {
                    onAddToMagazine(businessId, pendingMagazineType, true);
                    break;
                }
                case REQUEST_CODE_NEARBY_FEED_SETTINGS: {
                    if (null == intent) {
                        return;
                    }

                    // Each extra is -1 when that setting did not change. Any other value reloads
                    // the page so the nearby feed reflects the new settings.
                    int visibleChanged = intent.getIntExtra("intent_change_invisible", -1);
                    int blackListChanged = intent.getIntExtra("intent_change_change_blog", -1);
                    int showLocationChanged = intent.getIntExtra("intent_change_show", -1);

                    if (visibleChanged != -1 || blackListChanged != -1 || showLocationChanged != -1) {
                        webView.reload();
                    }
                    break;
                }
                // A location switch always reloads, whatever extras came back.
                case REQUEST_CODE_NEARBY_FEED_SWITCH_LOCATION: {
                    webView.reload();
                    break;
                }
            }
        } else if (requestCode == AddToMagazineActivity.REQUEST_CODE_MAGAZINE) {
            onAddToMagazine(businessId, pendingMagazineType, false);
        }

        // Results from other requests are offered to the share dialog's helper, so that share SDK
        // callbacks complete.
        if (null != shareDialog) {
            shareDialog.getShareHelper().handleShareResult(this, requestCode, resultCode, intent);
        }
    }

    private void handleMultiFileResult(int resultCode, Intent intent) {
        // OK with a URI passes a one-element array, and OK with no intent passes an array holding
        // null. OK with an intent but no data, or a cancel, passes null. The callback is cleared
        // afterwards so that the next chooser starts fresh.
        if (RESULT_OK == resultCode) {
            notifyMediaScan();
            if (null != intent) {
                Uri result = intent.getData();

                if (null != result) {
                    Uri[] results = {result};
                    uploadCallbackArray.onReceiveValue(results);
                } else {
                    uploadCallbackArray.onReceiveValue(null);
                }
            } else {
                Uri[] results = {null};
                uploadCallbackArray.onReceiveValue(results);
            }
        } else {
            uploadCallbackArray.onReceiveValue(null);
        }

        uploadCallbackArray = null;
    }

    private void handleFileResult(int resultCode, Intent intent) {
        // Delivers the picked URI, or null when the pick was cancelled or returned no data, and
        // then clears the callback.
        if (RESULT_OK == resultCode) {
            notifyMediaScan();
            if (null != intent) {
                Uri result = intent.getData();

                if (null != result) {
                    uploadCallback.onReceiveValue(result);
                } else {
                    uploadCallback.onReceiveValue(null);
                }
            } else {
                uploadCallback.onReceiveValue(null);
            }
        } else {
            uploadCallback.onReceiveValue(null);
        }

        uploadCallback = null;
    }

    protected void evaluateJs(final String jsFunction) {
        // Posting to the main-thread handler lets bridge methods call this from the WebView
        // thread. For example, "cf_doneBtnClicked()" loads "javascript:cf_doneBtnClicked()".
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + jsFunction);
            }
        });
    }

    /**
     * 通知系统刷新图库
     */
    private void notifyMediaScan() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        sendBroadcast(intent);
    }

    /**
     * Created with the activity, so it runs on the thread that built the activity. Bridge methods
     * send it the message codes below to change title-bar views safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_TITLE_TYPE:
                    // The title is shown and also becomes the default share title.
                    titleText.setText((String) msg.obj);
                    shareBean2.setTitle((String) msg.obj);
                    break;
                case CLOSE_VISIBILITY_TYPE:
                    // The object is the boxed View visibility that onPageStarted chose.
                    closeButton.setVisibility((int) msg.obj);
                    break;
                case FOLLOW_TYPE:
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setText("");
                    break;
                case UN_FOLLOW_TYPE:
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setText("");
                    break;
                case EDIT_TYPE:
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setText("");
                    break;
                case COLLECTION_TYPE:
                    collectionButton.setVisibility(View.VISIBLE);
                    collectionButton.setImageResource(R.drawable.favorited_article);
                    break;
                case UN_COLLECTION_TYPE:
                    collectionButton.setVisibility(View.VISIBLE);
                    collectionButton.setImageResource(R.drawable.favorite_article);
                    break;
                case COLLECTION_OPEN_TAOBAO:
                    // The message object is a link path that openPathSection opens in another
                    // screen.
                    StartActivityUtil.openPathSection(activity, (String) msg.obj);
                    break;
                case SHOW_NEARBY_SETTING:
                    // Nearby mode replaces share with the setting button for the rest of this
                    // activity's life.
                    nearbyEnabled = true;
                    shareButton.setEnabled(false);
                    shareButton.setVisibility(View.GONE);
                    settingButton.setVisibility(View.VISIBLE);
                    break;
                case HIDE_SHARE_BTN:
                    // INVISIBLE rather than GONE keeps the title-bar layout from shifting.
                    shareButton.setVisibility(View.INVISIBLE);
                    break;
                case SHOW_SHARE_BTN:
                    shareButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Used by the shareToWechat bridge method.
     */
    ShareUtil shareHelper = new ShareUtil();
    /**
     * Share content sent by the page through shareContent. When it is set, the share button uses
     * it instead of the default built from url.
     */
    private ShareBean jsShareBean;

    /**
     * Request codes 221 and 222 are read only in onActivityResult. Message codes 213 to 220 and
     * 223 to 225 are read by the handler and must stay distinct from each other.
     */
    public static final int REQUEST_CODE_NEARBY_FEED_SETTINGS = 221;
    public static final int SHOW_NEARBY_SETTING = 223;
    public static final int REQUEST_CODE_NEARBY_FEED_SWITCH_LOCATION = 222;
    public static final int HIDE_SHARE_BTN = 224;
    public static final int SHOW_SHARE_BTN = 225;

    /**
     * 设置标题
     */
    public static final int SET_TITLE_TYPE = 213;

    /**
     * 关闭按钮显示状态
     */
    public static final int CLOSE_VISIBILITY_TYPE = 214;

    /**
     * 圆角长方形按钮-收藏
     */
    public static final int COLLECTION_TYPE = 218;

    /**
     * 圆角长方形按钮-取消收藏
     */
    public static final int UN_COLLECTION_TYPE = 219;

    /**
     * 淘宝
     */
    public static final int COLLECTION_OPEN_TAOBAO = 220;

    /**
     * 关注按钮
     */
    public static final int FOLLOW_TYPE = 215;
    public static final int UN_FOLLOW_TYPE = 216;

    /**
     * 编辑按钮
     */
    public static final int EDIT_TYPE = 217;

    /**
     * Methods the page can call on the "android" object. They run on the WebView's own thread,
     * which is why view changes below go through the handler or runOnUiThread.
     */
    class JsBridge {
        /**
         * 客户端数据提交
         */
        @JavascriptInterface
        public void clientData(String data) {
            if (StringUtils.isEmpty(data)) {
                return;
            }

            // Every backslash is removed from the payload. A payload containing "jump" is used
            // whole after that. Otherwise the first and last characters are dropped, so the text
            // "{\"t\":3}" wrapped in quotes becomes {"t":3} before ClientData parses it.
            String cleaned = data.replace("\\", "");

            if (data.contains("jump")) {
                StartActivityUtil.startByModelNewIntent(activity, new ClientData(cleaned).getModel());
            } else {
                String json = cleaned.substring(1, cleaned.length() - 1);
                StartActivityUtil.startByModelNewIntent(activity, new ClientData(json).getModel());
            }
        }

        @JavascriptInterface
        public void close() {
            // Lets the page close the screen. It goes through the overridden finish, so a template
            // result is still reported.
            finish();
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // Sends the title through the handler, as onReceivedTitle does, so it also becomes the
            // default share title.
            Message msg = new Message();
            msg.what = SET_TITLE_TYPE;
            msg.obj = title;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void shareToWechat(String data) {
            // Converts the page's description, title, image and link into a ShareBean and shares
            // it right away, without opening the share dialog.
            ShareWXResponseDTO shareWXResponseDTO = com.alibaba.fastjson.JSON.parseObject(data, ShareWXResponseDTO.class);
            ShareBean shareBean = new ShareBean();
            shareBean.setContext(shareWXResponseDTO.getDesc());
            shareBean.setTitle(shareWXResponseDTO.getTitle());
            shareBean.setPicUrl(shareWXResponseDTO.getImageSrc());
            shareBean.setUrl(shareWXResponseDTO.getLink());

            shareHelper.shareToWeChat(activity, shareBean, false);
        }

        @JavascriptInterface
        public void shareToSms(String data) {
            Send2SmsResponseDTO dto = com.alibaba.fastjson.JSON.parseObject(data, Send2SmsResponseDTO.class);
            // Opens the SMS composer addressed to the given phone number, with the body text
            // filled in.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + dto.getPhone()));
            intent.putExtra("sms_body", dto.getText());
            startActivity(intent);
        }

        @JavascriptInterface
        public void back() {
            // Runs on the UI thread because WebView navigation must happen there. Unlike the back
            // arrow, it skips the publish confirmation.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setPicurl(String picUrl) {
            // picUrl and the share picture are set on the bridge thread, while the share button is
            // updated on the UI thread. Together with onPageFinished, this is one of the points
            // where sharing can become available.
            MyWebviewActivity.this.picUrl = picUrl;
            Log.i(TAG, "setPicurl: " + Thread.currentThread());
            shareBean2.setPicUrl(picUrl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateShareButton();
                }
            });
        }

        @JavascriptInterface
        public void user(String content) {
            // Surrounding quotes are removed. For example, "42" in quotes becomes 42. Empty
            // content shows a deleted-user toast instead of opening a profile.
            String uid = content == null ? null : content.replace("\"", "");
            Intent intent = new Intent(activity, PersonCenterBackActivity.class);
            if (!StringUtils.isEmpty(content)) {
                intent.putExtra("back_intent_key_user_id", uid);
            } else {
                showToast("该用户被删除");
                return;
            }
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void brand(String content) {
            Intent intent = new Intent(activity, BrandDetailNewActivity.class);
            intent.putExtra("intent_key_brand_id", content);
            startActivity(intent);
        }

        @JavascriptInterface
        public void dynamic(String content) {
            LogHelper.info("", content + "-");
            // The content is parsed as a JSON Dynamic, and only its id is passed on to the detail
            // screen.
            Dynamic dynamic = com.alibaba.fastjson.JSON.parseObject(content, Dynamic.class);
            Intent intent = new Intent(activity, MatchDetailActivity.class);
            intent.putExtra("intent_key_dynamic_id", dynamic.getId());

            startActivity(intent);
        }

        @JavascriptInterface
        public void product(String content) {
            // product and productbox both parse a JSON Product but open different detail screens
            // for its id.
            Product product = com.alibaba.fastjson.JSON.parseObject(content, Product.class);
            Intent intent = new Intent(activity, ProductItemDetailActivity.class);
            intent.putExtra("productId", product.getId());
            startActivity(intent);
        }

        @JavascriptInterface
        public void productbox(String content) {
            Product product = com.alibaba.fastjson.JSON.parseObject(content, Product.class);
            RecommendProDetailActivity.start(activity, product.getId());
        }

        @JavascriptInterface
        public void showGenderPanel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGenderPanel2();
                }
            });
        }

        @JavascriptInterface
        public void showFavoriteBtn() {
            // The show and hide button methods below each send one empty message, and the matching
            // handler case changes the view.
            handler.sendEmptyMessage(COLLECTION_TYPE);
        }

        @JavascriptInterface
        public void showUnFavoriteBtn() {
            handler.sendEmptyMessage(UN_COLLECTION_TYPE);
        }

        @JavascriptInterface
        public void showFollowBtn() {
            handler.sendEmptyMessage(FOLLOW_TYPE);
        }

        @JavascriptInterface
        public void showUnFollowBtn() {
            handler.sendEmptyMessage(UN_FOLLOW_TYPE);
        }

        @JavascriptInterface
        public void showEditBtn() {
            handler.sendEmptyMessage(EDIT_TYPE);
        }

        @JavascriptInterface
        public void shareContent(String content) {
            if (StringUtils.isEmpty(content)) {
                return;
            }

            NewShareBean shareBean = com.alibaba.fastjson.JSON.parseObject(content, NewShareBean.class);

            if (shareBean == null) {
                return;
            }

            jsShareBean = new ShareBean();

            jsShareBean.setContext(shareBean.getDesc());
            jsShareBean.setPicUrl(shareBean.getImgUrl());
            jsShareBean.setTitle(shareBean.getTitle());
            jsShareBean.setUrl(shareBean.getUrl());
            jsShareBean.setTimelineTitle(shareBean.getTimelineTitle());
        }

        @JavascriptInterface
        public void toPublish() {
            // Marks that the user has published, then brings MainActivity forward in publish mode.
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in
            // the task.
            AppPreferences.getInstance(MyWebviewActivity.this).putBoolean("sp_key_first_published", true);
            Intent intent = new Intent();
            intent.setClass(MyWebviewActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("publish", true);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showEditMagazinePanel(String id, String title, String cover) {
            Intent editIntent = new Intent(activity, CreateMagazineActivity.class);
            editIntent.putExtra("intent_key_magazine_id", id);
            editIntent.putExtra("intent_key_title", title);
            editIntent.putExtra("intent_key_content", cover);
            startActivityForResult(editIntent, CreateMagazineActivity.REQUEST_CODE);
        }

        @JavascriptInterface
        public void showMagazinePanel(String id, int type) {
            // The id and type are stored before the picker opens, so the result handler can report
            // back to the page. The no_move transition keeps the page still while the panel opens.
            pendingMagazineId = id;
            pendingMagazineType = type;

            Intent magazineIntent = new Intent(activity, AddToMagazineActivity.class);
            magazineIntent.putExtra("intent_id", id);
            magazineIntent.putExtra("intent_type", type);
            startActivityForResult(magazineIntent, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
            overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
        }

        @JavascriptInterface
        public void hideRightBtn() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rightButton.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void hideRightMiddleBtn() {

        }

        @JavascriptInterface
        public void hideShareBtn() {
            // hideShareBtn and showShareBtn change visibility directly, without the showShare and
            // nearbyEnabled checks that updateShareButton makes.
            handler.sendEmptyMessage(HIDE_SHARE_BTN);
        }

        @JavascriptInterface
        public void showShareBtn() {
            handler.sendEmptyMessage(SHOW_SHARE_BTN);
        }

        @JavascriptInterface
        public void showDoneBtn() {
            // The right button becomes the done button, and clicking it runs onDoneClicked.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rightButton.setText("");
                    rightButton.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void launchMiniProgram(String data) {
            // Empty data is ignored. Otherwise the JSON is parsed as WXPayParams and handed to
            // openMiniProgram.
            if (StringUtils.isEmpty(data)) {
                return;
            }

            WXPayParams wxPayParams = com.alibaba.fastjson.JSON.parseObject(data, WXPayParams.class);

            StartActivityUtil.openMiniProgram(MyWebviewActivity.this, wxPayParams);
        }

        @JavascriptInterface
        public void download(String url) {
            // Empty links are ignored. Any other link is passed to APPUtil.downloadApp.
            if (StringUtils.isEmpty(url)) {
                return;
            }

            APPUtil.downloadApp(MyWebviewActivity.this, url);
        }

        /**
         * 显示副标题
         */
        @JavascriptInterface
        public void showSubTitle(String value) {
            // Fills in and shows the subtitle under the title.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subtitleText.setText(value);
                    subtitleText.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * 打开折扣
         *
         * @param tagId 标签id
         * @param title 标题
         */
        @JavascriptInterface
        public void discount(String tagId, String title) {
            // Opens the screen for type 18 through dispatchByType, passing the tag id and title as
            // intent extras.
            StartActivityModel model = new StartActivityModel();
            model.setType(18);

            Intent intent = new Intent();
            intent.putExtra("Tag_id", tagId);
            intent.putExtra("title", title);

            StartActivityUtil.dispatchByType(activity, model, intent);
        }

        @JavascriptInterface
        public String accessToken() {

            String token = "";

            // The stored token is returned only when the current url's host, lower-cased, is the
            // app's domain itself or ends with a dot followed by that domain. For example, a "m."
            // subdomain passes, while a host that only shares the final letters without the dot
            // fails. Parse errors give the empty string.
            try {
                String host = new URL(url).getHost().toLowerCase(Locale.ROOT);
                if (host.equals("nothing.la") || host.endsWith(".nothing.la")) {
                    token = "" + accessToken;
                }
            } catch (Exception e) {
            }
            return token;
        }

        @JavascriptInterface
        public void toSwitchLocation() {
            // When that screen returns, the REQUEST_CODE_NEARBY_FEED_SWITCH_LOCATION branch
            // reloads the page.
            SwitchLocationActivity.startForResult(activity, REQUEST_CODE_NEARBY_FEED_SWITCH_LOCATION);
        }

        @JavascriptInterface
        public void showNearbySetting() {
            handler.sendEmptyMessage(SHOW_NEARBY_SETTING);
        }

        @JavascriptInterface
        public String getUserId() {
            // An empty cache is filled from preferences each time. If the preference is also
            // empty, the empty value is returned and the preference is read again on the next
            // call.
            if (StringUtils.isEmpty(userId)) {
                userId = AppPreferences.getInstance(activity).getString("sp_userid");
                return userId;
            } else {
                return userId;
            }
        }

        @JavascriptInterface
        public void addPlatInfo() {
            AddSocialInfoActivity.start(MyWebviewActivity.this);
        }

        @JavascriptInterface
        public void toDownload() {
            // Opens the app market listing for this app's own package.
            APPUtil.openAppMarket(MyWebviewActivity.this, getPackageName());
        }

        @JavascriptInterface
        public void createMagazineVideo(String fileUrl) {
            
        }
    }

    /**
     * Set by parseIntent when the start URL went to another screen. initData checks it before
     * loading anything.
     */
    boolean handledExternally = false;
    private ShareBean templateShareBean;
    private ConfirmDialog confirmDialog;

    private boolean templateUsing = false;// 当前模板是否已经使用

    private boolean showTemplate = false;// 是否显示模版
    private boolean showPublish = false;// 是否显示发布

    private boolean showShare = true;

    /**
     * Becomes true after a successful setTemplate, and finish() turns it into RESULT_TEMPLATE_SET.
     */
    private boolean templateSet = false;// 用户是否使用了模版

    private String templateId;

    private PhotoPicker.PhotoPickerBuilder photoPickerOptions;

    @Override
    public void onClick(View v) {
        Intent intentBottom;
        switch (v.getId()) {
            case R.id.activity_hots_webview_close:
                finish();
                break;
            case R.id.activity_hots_webview_share:
                if (checkTemplateShare()) {
                    return;
                }

                if (jsShareBean != null) {
                    share(jsShareBean);
                } else {
                    setDefaultShareContent();
                }
                break;
            case R.id.activity_hots_webview_setting:
                // The setting button does something only in nearby mode. Its result comes back
                // under REQUEST_CODE_NEARBY_FEED_SETTINGS.
                if (nearbyEnabled) {
                    NearSettingsActivity.startForResult(this, REQUEST_CODE_NEARBY_FEED_SETTINGS);
                    return;
                }
                break;
            case R.id.activity_hots_webview_follow:
                onFollowClicked();
                break;
            case R.id.activity_hots_webview_edit:
                onEditClicked();
                break;
            case R.id.activity_hots_webview_right_button:
                onDoneClicked();
                break;
            case R.id.user_template_btn:
                // With skipShare true, a successful set returns RESULT_TEMPLATE_SET and closes the
                // screen instead of sharing.
                setTemplate(templateId, true);

                break;
            case R.id.btn_bottom:
                intentBottom = new Intent();
                switch (bottomBtnType) {
                    case BOTTOM_BTN_TYPE_TRANSFER: // 点转赠 跳转到个人主页
                        // For a transfer, the signed-in user's own profile opens in share-only
                        // mode with targetId as msgId, and this screen then closes.
                        intentBottom.setClass(this, PersonCenterBackActivity.class);
                        intentBottom.putExtra("back_intent_key_user_id", AppPreferences.getInstance(this).getString("sp_userid"));
                        intentBottom.putExtra("intent_just_show_share", true);
                        intentBottom.putExtra("msgId", targetId);
                        startActivity(intentBottom);
                        finishAnimated(false);
                        break;
                }

                break;
            case R.id.go_setting:
                finish();
                break;
        }
    }


    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        if (dataEvent != null && dataEvent.type.equalsIgnoreCase("com.beldador.nothing.activity.webview.MyWebviewActivity_finish")) {
            super.finish();
        }
    }

    /**
     * 检查模版分享的情况
     */
    private boolean checkTemplateShare() {
        // Returns true to consume the share click in template mode. An active template shares
        // templateShareBean right away. Otherwise a confirm dialog offers to apply it first, and
        // setTemplate then shares once the server accepts it.
        if (showTemplate) {
            if (templateUsing) {
                share(templateShareBean);
            } else {
                confirmDialog.show(MyWebviewActivity.this, "使用了该模板后才可以分享哦", "", "",
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                setTemplate(templateId, false);
                                // The template button is locked as soon as the user confirms,
                                // before the server has answered.
                                templateButton.setEnabled(false);
                                templateButton.setText("");
                            }
                        });
            }

            return true;
        }

        return false;
    }


    /**
     * 设置模板索引
     */
    private void setTemplate(final String id, final boolean skipShare) {
        // Sends the template id to the user-model endpoint. On success it stores templateId in
        // preferences and sets templateSet. If this call came from the share flow, has skipShare
        // false and the template was not already in use, it marks the template as used and shares.
        // In every other case it returns RESULT_TEMPLATE_SET and closes.
        SetTemplateRequestDTO dto = new SetTemplateRequestDTO();
        dto.setId(id);
        HttpHelper.request(MyWebviewActivity.this, ServerConfig.updateUserModelUrl, dto,
                new HttpHelper.ResponseHandler() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ToastUtils.showMessage("模板设置成功");

                        AppPreferences.getInstance(MyWebviewActivity.this).putString("sp_blog_template", templateId);

                        // 设置成功后，可以进行分享
                        templateSet = true;

                        if (!templateUsing && !skipShare) {
                            templateUsing = true;
                            share(templateShareBean);
                        } else {
                            setResult(RESULT_TEMPLATE_SET);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // Every close path except onEvent passes through here, so the template result is reported
        // whichever button or script closed the screen.
        if (templateSet) {
            setResult(RESULT_TEMPLATE_SET);
        }
        super.finish();
    }
}
