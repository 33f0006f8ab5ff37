/*
 * Hosts a web page in a WebView and links it to native screens through a JavaScript bridge the
 * page reaches as window.android. The page URL and access token come from the Intent, and the URL
 * is loaded with a deviceType=Android query tag. The page then drives the title bar. Bridge calls
 * arrive off the UI thread and reach the views through the Handler or runOnUiThread, while native
 * taps are passed back to the page through runJavascript. Magazine editing and adding open other
 * activities, whose results return in onActivityResult, and finish reports RESULT_OK when the
 * follow label changed or a magazine was edited.
 */
package com.beldador.nothing.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.magazine.CreateMagazineActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.response.Send2SmsResponseDTO;
import com.beldador.nothing.module.model.dto.response.ShareWXResponseDTO;
import com.beldador.nothing.util.ShareUtil;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.widget.IosActionPopup;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;
import com.taltato.common.util.StringUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.Locale;

public class HotsWebviewActivity extends BaseWebviewActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by initFromIntent. When either extra is absent, the matching field
     * keeps its empty-string default.
     */
    public final static String webviewUrlKey = "webview_url";
    public final static String webviewAccessTokenKey = "webview_accesstoken";
    public static final int requestCodeMagazineOld = 542;
    public static final int requestCodeMagazineAlt = 315123;
    /**
     * Distinct what-codes for the Handler below. Each one maps to a single view update in
     * handleMessage.
     */
    public static final int msgSetTitle = 0x000000D5;
    public static final int msgSetCloseVisibility = 0x000000D6;
    public static final int msgShowFollow = 0x000000D7;
    public static final int msgShowUnfollow = 0x000000D8;
    public static final int msgShowEdit = 0x000000D9;
    public static final int msgShowFavorite = 0x000000DA;
    public static final int msgShowUnfavorite = 0x000000DB;
    View backgroundView;
    ShareUtil shareHelper = new ShareUtil();//微信分享
    private ShareBean shareInfo;
    WebView webView;
    TextView loadingText;
    TitleBar actionBar;
    TextView closeButton;
    View shareButton;
    ImageView favoriteButton;
    TextView followButton;
    TextView editButton;
    TextView titleView;
    TextView subtitleView;
    TextView rightButton;
    ProgressBar progressBar;

    View genderPanelView;

    /**
     * Filled from the Intent. It is both the first page loaded and the URL later put into shares,
     * even after the user has navigated elsewhere.
     */
    String webViewUrl = "";
    String accessToken = "";
    /**
     * Written on the UI thread in onPageStarted and read on the bridge thread in accessToken(),
     * hence volatile.
     */
    private volatile String currentPageUrl = "";
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
    /**
     * Empty for the all-genders choice, otherwise "1" or "2", as set by selectGender.
     */
    String genderValue;
    /**
     * Holds the first follow label the page reported, and is kept until finish. finish compares it
     * with the label then showing to decide whether the follow state changed.
     */
    private String followText;
    private String magazineId;
    private int magazineType;
    /**
     * Set once CreateMagazineActivity returns RESULT_OK. It makes finish report RESULT_OK to the
     * caller.
     */
    private boolean magazineEdited = false;

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's Looper. Bridge methods post here because they run on a WebView background
     * thread, where views must not be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgSetTitle:
                    titleView.setText((String) msg.obj);
                    break;
                case msgSetCloseVisibility:
                    // The sender boxes View.VISIBLE or View.GONE into an Integer, and the cast
                    // unboxes it for setVisibility.
                    closeButton.setVisibility((Integer) msg.obj);
                    break;
                case msgShowFollow:
                    followButton.setVisibility(View.VISIBLE);
                    // The isEmpty check keeps only the first label the page sets. For example,
                    // showUnFollowBtn fixes followText to the unfollowed label, and a later
                    // showFollowBtn leaves it unchanged.
                    followButton.setText("已关注");
                    if (StringUtils.isEmpty(followText)) {
                        followText = "已关注";
                    }
                    break;
                case msgShowUnfollow:
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setText("关注");
                    if (StringUtils.isEmpty(followText)) {
                        followText = "关注";
                    }
                    break;
                case msgShowEdit:
                    editButton.setVisibility(View.VISIBLE);
                    editButton.setText("编辑");
                    break;
                case msgShowFavorite:
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteButton.setImageResource(R.drawable.favorited_article);
                    break;
                case msgShowUnfavorite:
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteButton.setImageResource(R.drawable.favorite_article);
                    break;
                default:
                    break;
            }
        }
    };

    public static void loadUrlWithDeviceType(WebView webview, String url) {
        if (url.contains("?")) {
            webview.loadUrl(url + "&deviceType=Android");
        } else {
            webview.loadUrl(url + "?deviceType=Android");
        }
    }

    @Override
    protected void initView() {
        // The base reads the business id that the openers put.
        super.initView();
        // Views must be looked up after setContentView, so the lookups below depend on this order.
        setContentView(R.layout.activity_hots_webview);
        actionBar = new TitleBar(activity, R.id.activity_hots_webview_action_bar);
        actionBar.getBackButton().setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.activity_hots_webview_webview);
        loadingText = (TextView) findView(R.id.activity_hots_webview_webview_loading);
        closeButton = (TextView) findView(R.id.activity_hots_webview_close);
        shareButton = findViewById(R.id.activity_hots_webview_share);
        favoriteButton = (ImageView) findView(R.id.activity_hots_webview_collection);
        followButton = (TextView) findViewById(R.id.activity_hots_webview_follow);
        editButton = (TextView) findView(R.id.activity_hots_webview_edit);
        titleView = (TextView) findView(R.id.activity_hots_webview_title);
        subtitleView = (TextView) findView(R.id.activity_hots_webview_subtitle);
        rightButton = (TextView) findView(R.id.activity_hots_webview_right_button);
        progressBar = (ProgressBar) findViewById(R.id.activity_hots_webview_myProgressBar);
        backgroundView = findViewById(R.id.activity_hots_webview_background);
        // The gender panel dims the page with the same overlay as the share panel.
        genderPanelView = backgroundView;
        closeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Stays disabled until updateShareEnabled sees both a picture URL and a title.
        shareButton.setEnabled(false);
        // initFromIntent creates shareInfo, so it has to run before setupWebView, whose title
        // callback writes into shareInfo.
        initFromIntent();
        setupWebView();

    }

    @Override
    protected void initData() {
        // Uses the URL stored by initFromIntent during initView.
        loadUrlWithDeviceType(webView, webViewUrl);
        shareButton.setOnClickListener(this);
        // Hands the dimming background to the base class, which is the same view the share dialog
        // shows in shareWebPage.
        setOverlayView(backgroundView);
        actionBar.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks back through the page history first and closes the activity only when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }


    /**
     * Builds the share from the loaded URL, the page title (or "NOTHING" when the page gave none)
     * and a fixed description. The picture URL was already stored by setPicurl.
     */
    private void shareWebPage() {
        shareInfo.setUrl(webViewUrl);
        if (StringUtils.isEmpty(shareInfo.getTitle())) {
            shareInfo.setTitle("NOTHING");
        }
        shareInfo.setContext("NOTHING, 连接一切有品位的人");
        showShareDialog(closeButton, shareInfo);
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades in the overlay and shows a three-item sheet. Each item reports its choice to the page
     * and then dismisses the sheet, which fires the dismiss callback.
     */
    private void showGenderPopup() {
        genderPanelView.setVisibility(View.VISIBLE);
        genderPanelView.startAnimation(fadeInAnimation);
        final IosActionPopup popup = new IosActionPopup(activity, closeButton, new IosActionPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                genderPanelView.startAnimation(fadeOutAnimation);
                // Hides the overlay 600 ms later, so the fade-out animation can play before the
                // view becomes GONE.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        genderPanelView.setVisibility(View.GONE);
                    }
                }, 600);
            }
        });
        popup.getItem1View().setText("全部");
        popup.getItem1View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender(0);
                popup.getPopupWindow().dismiss();
            }
        });
        popup.getItem2View().setText("男");
        popup.getItem2View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender(1);
                popup.getPopupWindow().dismiss();
            }
        });
        popup.getItem3View().setText("女");
        popup.getItem3View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender(2);
                popup.getPopupWindow().dismiss();
            }
        });
        popup.show();
    }

    /**
     * Value 0 means all genders and clears genderValue. Values 1 and 2 store their digit as text,
     * so 2 gives "2", and pass the same number to the page's genderPanelClicked. Any other value
     * only updates genderValue.
     */
    private void selectGender(int value) {
        if (value == 0) {
            genderValue = "";
            runJavascript("genderPanelClicked(0)");
        } else {
            genderValue = value + "";
            if (value == 1) {
                runJavascript("genderPanelClicked(1)");
            }
            if (value == 2) {
                runJavascript("genderPanelClicked(2)");
            }
        }
    }

    private void initFromIntent() {
        shareInfo = new ShareBean();
        Intent intent = getIntent();
        // Extras are applied only when present, so a missing key leaves the empty default rather
        // than null.
        if (intent.getStringExtra(webviewUrlKey) != null) {
            webViewUrl = intent.getStringExtra(webviewUrlKey);
        }
        if (intent.getStringExtra(webviewAccessTokenKey) != null) {
            accessToken = intent.getStringExtra(webviewAccessTokenKey);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The bridge below and the injected javascript: URLs both need script execution.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends " icon/" and the app version to the stock user agent, so pages can tell they are
        // inside this app.
        webView.getSettings().setUserAgentString(
                userAgent + " icon/" + MyApplication.versionName);
        webView.getSettings().setBlockNetworkImage(false);
        // LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);// 设置可以访问文件
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // Exposes every @JavascriptInterface method of JsBridge to page scripts under the name
        // "android".
        webView.addJavascriptInterface(new JsBridge(), "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW blocks http resources on https pages. The setter exists
            // only from Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each in-page navigation is reloaded with the deviceType tag by the same '?' or
                // '&' rule. Returning true stops the WebView from also loading the untagged URL
                // itself.
                if (url.contains("?")) {
                    view.loadUrl(url + "&deviceType=Android");
                } else {
                    view.loadUrl(url + "?deviceType=Android");
                }
                loadUrlWithDeviceType(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Stores the URL that accessToken() checks against the allowed host.
                currentPageUrl = url;
                Message message = new Message();
                message.what = msgSetCloseVisibility;
                // Shows the close button only when there is a previous history entry, so a user
                // deep in the page can leave in one tap. The update goes through the Handler.
                if (webView.canGoBackOrForward(-1))
                    message.obj = View.VISIBLE;
                else
                    message.obj = View.GONE;
                handler.sendMessage(message);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingText.setVisibility(View.GONE);
                // Runs the base class's picUrlScript inside the loaded page.
                webView.loadUrl("javascript:" + picUrlScript);
                // Re-checks the share button, since a title or picture may already have arrived
                // during the load.
                updateShareEnabled();

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of any page whose certificate fails validation, and
                // no prompt is shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                updateShareEnabled();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set to GONE. Only the INVISIBLE state is switched back to
                // VISIBLE, so once a load has set it to GONE, later progress values update it
                // without showing it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
                // The page title doubles as the share title, which replaces the "NOTHING" fallback
                // used in shareWebPage.
                shareInfo.setTitle(view.getTitle());
                updateShareEnabled();
            }
        });
    }

    private static boolean isNothingHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("nothing.la") || host.endsWith(".nothing.la");
    }

    /**
     * Only ever enables the button. Once both the picture URL and the title are non-empty it stays
     * enabled, even if a later load fails.
     */
    private void updateShareEnabled() {
        if (!StringUtils.isEmpty(picUrl)
                && !StringUtils.isEmpty(shareInfo.getTitle())) {
            shareButton.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key to step back in the page history. With no history the key falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void sendGenderToPage(int value) {
        // Sends the number as a literal argument, so 2 produces "genderPanelClicked(2)".
        runJavascript("genderPanelClicked(" + value + ")");
    }

    private void sendFavoriteClick() {
        runJavascript("cf_favoriteBtnClicked()");
    }

    /**
     * Flips the label locally before telling the page. finish later compares this label with
     * followText, so an even number of taps reports no change.
     */
    private void toggleFollow() {
        if ("关注".equals(followButton.getText().toString())) {
            followButton.setText("已关注");
        } else if ("已关注".equals(followButton.getText().toString())) {
            followButton.setText("关注");
        }
        runJavascript("cf_followBtnClicked()");
    }

    /**
     * The right button takes over as the done control: its click calls exitEditMode, which
     * restores editButton and shareButton.
     */
    private void enterEditMode() {
        runJavascript("cf_editBtnClicked()");
        editButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    private void exitEditMode() {
        runJavascript("cf_doneBtnClicked()");
        editButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    private void onMagazineEdited(String magazineId, String title, String content) {
        // The title and content are JSON-encoded into quoted JS string literals, so quotes and
        // newlines stay inside the arguments. For example, He said "hi" becomes "He said \"hi\"".
        // The magazineId is inserted unquoted.
        runJavascript("cf_editMagazineFinish(" + magazineId + "," + JSON.toJSONString(title) + "," + JSON.toJSONString(content) + ")");
        exitEditMode();
    }

    private void onAddToMagazineFinish(String magazineId, int magazineType, boolean added) {
        runJavascript("cf_addToMagazineFinish()");
    }

    private void sendDoneClick() {
        runJavascript("doneBtnClicked()");

    }

    /**
     * Its methods are invoked by page scripts on a WebView background thread. View changes
     * therefore go through the Handler or runOnUiThread, while starting activities is done
     * directly.
     */
    class JsBridge {
        Context context;

        public JsBridge() {
        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void setTitle(String content) {
            Message message = new Message();
            message.what = msgSetTitle;
            message.obj = content;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void shareToWechat(String parameters) {
            // fastjson maps the JSON properties desc, title, imageSrc and link onto the DTO
            // getters used below.
            ShareWXResponseDTO response = JSON.parseObject(parameters, ShareWXResponseDTO.class);
            ShareBean shareBean = new ShareBean();
            shareBean.setContext(response.getDesc());
            shareBean.setTitle(response.getTitle());
            shareBean.setPicUrl(response.getImageSrc());
            shareBean.setUrl(response.getLink());
            shareHelper.shareToWeChat(activity, shareBean, false);
        }

        @JavascriptInterface
        public void shareToSms(String str) {
            Send2SmsResponseDTO result = JSON.parseObject(str, Send2SmsResponseDTO.class);
            // The smsto: URI opens a messaging app addressed to the phone number, and the sms_body
            // extra pre-fills the text.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + result.getPhone()));
            sendIntent.putExtra("sms_body", result.getText());
            startActivity(sendIntent);
        }

        @JavascriptInterface
        public void back() {
            // The history check and goBack run on the UI thread. When there is no earlier page,
            // the activity closes.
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
        public void setPicurl(String str) {
            // Stores the picture into both the base field that updateShareEnabled checks and the
            // share info used by shareWebPage.
            picUrl = str;
            shareInfo.setPicUrl(picUrl);
            updateShareEnabled();
        }

        @JavascriptInterface
        public void user(String str) {
            // Strips double quotes so a JSON-quoted id such as "\"42\"" becomes 42. A null or
            // empty argument shows a deletion toast and opens nothing.
            String user_id = str == null ? null : str.replace("\"", "");

            Intent intent = new Intent(activity, PersonCenterBackActivity.class);
            if (!StringUtils.isEmpty(str)) {
                intent.putExtra("back_intent_key_user_id", user_id);
            } else {
                showToast("该用户被删除");
                return;
            }
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void brand(String str) {
            Intent intent = new Intent(activity, BrandDetailNewActivity.class);
            // The raw string is passed on unparsed as the brand id.
            intent.putExtra("intent_key_brand_id", str);
            startActivity(intent);
        }

        @JavascriptInterface
        public void dynamic(String str) {
            // Unlike brand, this expects a JSON object and forwards only its id, as product does
            // below.
            Dynamic dynamic = JSON.parseObject(str, Dynamic.class);
            Intent intent = new Intent(activity, MatchDetailActivity.class);
            intent.putExtra("intent_key_dynamic_id", dynamic.getId());
            startActivity(intent);
        }

        @JavascriptInterface
        public void product(String str) {
            Product product = JSON.parseObject(str, Product.class);
            Intent intent = new Intent(activity, ProductItemDetailActivity.class);
            intent.putExtra("productId", product.getId());
            startActivity(intent);
        }

        @JavascriptInterface
        public void showGenderPanel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGenderPopup();
                }
            });
        }

        @JavascriptInterface
        public void showFavoriteBtn() {
            handler.sendEmptyMessage(msgShowFavorite);
        }

        @JavascriptInterface
        public void showUnFavoriteBtn() {
            handler.sendEmptyMessage(msgShowUnfavorite);
        }

        @JavascriptInterface
        public void showFollowBtn() {
            handler.sendEmptyMessage(msgShowFollow);
        }

        @JavascriptInterface
        public void showUnFollowBtn() {
            handler.sendEmptyMessage(msgShowUnfollow);
        }

        @JavascriptInterface
        public void showEditBtn() {
            handler.sendEmptyMessage(msgShowEdit);
        }

        @JavascriptInterface
        public void showEditMagazinePanel(String magazineId, String title, String content) {
            Intent intent = new Intent(activity, CreateMagazineActivity.class);
            intent.putExtra("intent_key_magazine_id", magazineId);
            intent.putExtra("intent_key_title", title);
            intent.putExtra("intent_key_content", content);
            // The edited title and content come back in onActivityResult, which passes them to
            // onMagazineEdited.
            startActivityForResult(intent, CreateMagazineActivity.REQUEST_CODE);
        }

        @JavascriptInterface
        public void showMagazinePanel(String magazineId, int magazineType) {
            // The id and type are kept in fields because onActivityResult needs magazineType once
            // AddToMagazineActivity returns.
            HotsWebviewActivity.this.magazineId = magazineId;
            HotsWebviewActivity.this.magazineType = magazineType;
            Intent intent = new Intent(activity, AddToMagazineActivity.class);
            intent.putExtra("intent_id", magazineId);
            intent.putExtra("intent_type", magazineType);
            startActivityForResult(intent, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
            // Uses the no_move_0 animation for both enter and exit of the panel.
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
        public void showDoneBtn() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reuses the right button as a done control. Its click runs exitEditMode.
                    rightButton.setText("完成");
                    rightButton.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void showSubTitle(String subTitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subtitleView.setText(subTitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public String accessToken() {
            try {
                String token = "";
                if (isNothingHost(currentPageUrl)) {
                    token = token + accessToken;
                }
                return token;
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before being destroyed, and destroy runs inside
        // a try so that a Throwable there does not stop the UMShareAPI release below.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            // Disabling scripts first stops the page from calling the bridge while the view is
            // being torn down.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }

        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A successful edit sets magazineEdited, and a delete result closes the page. The
        // add-to-magazine callback runs on both success and cancel, with the added flag telling
        // them apart.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CreateMagazineActivity.REQUEST_CODE) {
                magazineEdited = true;
                if (data.getBooleanExtra("delete_succece", false)) {
                    finish();
                } else {
                    onMagazineEdited(data.getStringExtra("intent_key_magazine_id"),
                            data.getStringExtra("intent_key_title"),
                            data.getStringExtra("intent_key_content"));
                }
            } else if (requestCode == AddToMagazineActivity.REQUEST_CODE_MAGAZINE) {
                onAddToMagazineFinish(businessId, magazineType, true);
            }
        } else if (requestCode == AddToMagazineActivity.REQUEST_CODE_MAGAZINE) {
            onAddToMagazineFinish(businessId, magazineType, false);
        }
        // Every result is also forwarded to the share dialog's helper when a dialog exists, so
        // share callbacks reach it.
        if (shareDialog != null) shareDialog.getShareHelper().handleShareResult(this, requestCode, resultCode, data);
    }

    /**
     * Posting to the main-thread Handler lets this be called from any thread, including the bridge
     * thread. The script runs as a javascript: URL in the current page.
     */
    protected void runJavascript(final String script) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script);
            }
        });
    }

    @Override
    public void finish() {
        // RESULT_OK is set when the page reported a follow label and the label now differs from
        // it, or when a magazine was edited. Otherwise the result is left as it was.
        if ((!StringUtils.isEmpty(followText)
                && !StringUtils.isEqual(followText, followButton.getText().toString()))
                || magazineEdited) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if chain rather than a switch. Ids with no branch do nothing.
        int i = v.getId();
        if (i == R.id.activity_hots_webview_close) {
            finish();

        } else if (i == R.id.activity_hots_webview_follow) {
            toggleFollow();

        } else if (i == R.id.activity_hots_webview_edit) {
            enterEditMode();

        } else if (i == R.id.activity_hots_webview_share) {
            shareWebPage();

        } else if (i == R.id.activity_hots_webview_right_button) {
            exitEditMode();

        }
    }
}
