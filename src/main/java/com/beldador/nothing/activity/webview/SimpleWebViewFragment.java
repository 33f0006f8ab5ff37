/*
 * Hosts a WebView that loads one of four fixed home pages, chosen by commission mode and
 * ServerConfig.debugMode, and sends selected links to native screens or installed apps. initViews
 * binds the views, and initData calls loadHomeUrl, which loads the page and then installs
 * settings, clients and the JsBridge through configWebView. Each navigation passes through
 * FragmentWebViewClient.shouldOverrideUrlLoading, then tryOpenExternal, then handleShareUrl; a URL
 * none of them handles is reloaded in place with a deviceType=Android query parameter. Page
 * scripts call JsBridge to open native screens, send SMS or read the session token and user id.
 * currentUrl, pageUrl and userToken are shared between the navigation path and the bridge.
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
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.activity.magazine.CreateMagazineActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.mall.recommend.RecommendProDetailActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.response.Send2SmsResponseDTO;
import com.beldador.nothing.util.AlibcDetailOpener;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.LogHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ThirdAppUtil;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.version2.http.javabean.ClientData;
import com.beldador.nothing.version2.info.add.AddSocialInfoActivity;
import com.taltato.common.module.bean.Dynamic;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleWebViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SimpleWebViewFragment";
    /**
     * Session token read from preferences on each loadHomeUrl call; accessToken hands it to page
     * scripts.
     */
    private String userToken;
    /**
     * Home address without the deviceType parameter; the visibility reload and the empty-view
     * retry load it in this bare form.
     */
    private String currentUrl;
    /**
     * Written on the UI thread in onPageStarted and read by accessToken, which runs on the
     * WebView's JavaScript bridge thread. That cross-thread access is why it is volatile.
     */
    private volatile String pageUrl;
    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout emptyView;
    private boolean autoLoad = true;

    private Callback callback;

    public interface Callback {
        void onShown();

        void onHidden();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_web_progress);
        webView = (WebView) view.findViewById(R.id.fragment_web_view);
        emptyView = (RelativeLayout) view.findViewById(R.id.fragment_web_view_empty_view);
        // The error placeholder doubles as a retry button; see onClick.
        emptyView.setOnClickListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the home page each time the fragment becomes visible, but only after loadHomeUrl
        // has created the WebView state and set currentUrl. Visibility hints that arrive before
        // that do nothing.
        if (isVisibleToUser && webView != null && !StringUtils.isEmpty(currentUrl) && autoLoad) {
            webView.loadUrl(currentUrl);
        }
    }


    public static SimpleWebViewFragment newInstance() {
        return new SimpleWebViewFragment();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void initData() {
        loadHomeUrl();
    }


    /**
     * Returns early if initViews has not yet bound the WebView. Each call re-reads the token, so
     * reload also picks up a changed login.
     */
    private void loadHomeUrl() {
        if (webView == null) {
            return;
        }
        userToken = AppPreferences.getInstance(getContext()).getString("sp_usertoken");

        if (MyApplication.isCommissionMode(mActivity)) {
            currentUrl = ServerConfig.debugMode ? "https://testuni.nothing.la/commission/circularlistout" : "https://uni.nothing.la/commission/circularlistout";
        } else {
            currentUrl = ServerConfig.debugMode ? "https://testshop.nothing.la/mall" : "https://shop.nothing.la/mall";
        }

        // Adds the parameter with & when a query already exists, otherwise with ?. For example, a
        // bare path gets ?deviceType=Android, while a path followed by ?a=1 gets
        // &deviceType=Android.
        if (currentUrl.contains("?")) {
            webView.loadUrl(currentUrl + "&deviceType=Android");
        } else {
            webView.loadUrl(currentUrl + "?deviceType=Android");
        }

        // Settings, clients and the bridge are applied here, after the first load has been issued.
        configWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        String userAgent = webView.getSettings().getUserAgentString();
        // Adds " nothing/" plus MyApplication.versionName to the default user agent, so pages can
        // detect the app and its version.
        webView.getSettings().setUserAgentString(userAgent + " " + "nothing" + "/" + MyApplication.versionName);
        webView.getSettings().setBlockNetworkImage(false);
        //不使用缓存
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        //缓存
        webView.getSettings().setAppCacheEnabled(true);
        //DOM
        webView.getSettings().setDomStorageEnabled(true);
        //数据库
        webView.getSettings().setDatabaseEnabled(true);

        //调试Debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the APK's debuggable flag, so release builds cannot be
            // inspected.
            webView.setWebContentsDebuggingEnabled((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//可调试的构建才启用调试
        }

        // Exposes JsBridge to page scripts as window.android; only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(new JsBridge(), "android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Pages on this WebView never load plain-HTTP subresources. Before Lollipop the
                // platform default applies.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }

        webView.setWebViewClient(new FragmentWebViewClient());

        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Returns true when the URL was given to another app or screen, so the WebView must not load
     * it. Weibo links are handled first and need only the Weibo app. All other rules, including
     * handleShareUrl, run only when isAppAvailable reports the shopping app as installed;
     * otherwise the method returns false.
     */
    private boolean tryOpenExternal(String url) {


        if (!StringUtils.isEmpty(url) && url.contains("http://weibo") && ThirdAppUtil.isWeiboInstalled(getContext())) {
            String[] weiboSplit = url.split("/");
            // Uses the last path segment as the user id. For example, a URL ending in /u/12345
            // gives 12345.
            String weiboId = weiboSplit[weiboSplit.length - 1];
            ThirdAppUtil.openWeiboUser(getActivity(), weiboId);
            return true;
        }


        if (!StringUtils.isEmpty(url) && isAppAvailable(getActivity())) {
            try {
                URL url1 = new URL(url);
                int indexItemTaobao = url1.getHost().indexOf("item.taobao.");
                int indexDetailTmall = url1.getHost().indexOf("detail.tmall.");
                // 商品详情链接，取出商品id
                if (indexItemTaobao >= 0 || indexDetailTmall >= 0) {
                    // Matches the id parameter whether it is the first or a later query parameter.
                    // For example, ?spm=1&id=5678&x=2 matches &id=5678, and split("id=")[1] gives
                    // 5678. The result of the first match is returned; with no match the code
                    // falls through to handleShareUrl.
                    Pattern pattern = Pattern.compile("&id=(\\d+)|\\?id=(\\d+)");
                    Matcher matcher = pattern.matcher(url + "");
                    while (matcher.find()) {
                        String matche = matcher.group();
                        if (!StringUtils.isEmpty(matche)) {
                            String id = matche.split("id=")[1];
                            boolean flag = AlibcDetailOpener.openDetail(getActivity(), id, null);
                            return flag;
                        }
                    }

                } else {
                    // 淘宝店铺及其他淘宝、天猫链接
                    Pattern pattern = Pattern.compile("shop[^.]*.m.taobao.");
                    // The pattern is applied only to the host, so shop subdomains on the m. mobile
                    // site match while the path is ignored.
                    Matcher matcher = pattern.matcher(url1.getHost() + "");
                    if (matcher.find() || url1.getHost().indexOf("tmall.com") >= 0
                            || url1.getHost().indexOf("s.click.taobao.com") >= 0
                            || url1.getHost().indexOf(".taobao.com") >= 0) {
                        String urlStr = null;
                        String startHttps = "https";
                        String startHttp = "http";
                        String startTaobao = "taobao";

                        if (url.startsWith(startHttps)) {
                            urlStr = startTaobao + url.substring(5, url.length());
                        } else if (url.startsWith(startHttp)) {
                            urlStr = startTaobao + url.substring(4, url.length());
                        }

                        if (!StringUtils.isEmpty(urlStr)) {
                            ThirdAppUtil.openTaobao(getActivity(), urlStr);
                        }

                        // Consumes the URL even when no rewrite was possible, such as when the
                        // scheme is neither http nor https. This keeps the WebView from loading
                        // it.
                        return true;
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

                // new URL rejects the tbopen scheme with exactly this message. Such links are
                // treated as handled so the WebView does not try to load them; any other failure
                // falls through to handleShareUrl.
                if (e != null && e.getMessage().equals("Unknown protocol: tbopen")) {
                    return true;
                }
            }
            return handleShareUrl(url);
        }

        return false;
    }

    public void reload() {
        loadHomeUrl();
    }

    // 处理分享链接：个人、帖子、商品
    private boolean handleShareUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        try {
            URL realUrl = new URL(url);
            String host = realUrl.getHost();
            //请求的相对路径 /nothing/share/people.html
            String path = realUrl.getPath();

            Map<String, String> params = StringUtils.getUrlParams(url);

            if (StringUtils.isEqual(host, ServerConfig.apiHostName)) {
                switch (path) {
                    case "/nothing/share/people.html":
                        if (params != null && params.containsKey("uid")) {
                            String uid = params.get("uid");
                            // The model type 2 and uid are passed to StartActivityUtil, which
                            // picks the target screen.
                            StartActivityModel activityModel = new StartActivityModel(2);
                            activityModel.setUid(uid);
                            StartActivityUtil.startByModelNewIntent(getContext(), activityModel);
                        }
                        return true;
                    case "/nothing/share/detail-posts.html":
                        if (params != null && params.containsKey("id")) {
                            String id = params.get("id");
                            MatchDetailActivity.start(getContext(), id);
                        }
                        return true;
                    case "/nothing/share/detail-goods.html":
                        if (params != null && params.containsKey("id")) {
                            String id = params.get("id");
                            ProductItemDetailActivity.start(getContext(), id);
                        }
                        return true;
                }

            }
        } catch (MalformedURLException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }


    private static boolean isAppAvailable(Activity activity) {
        if (ThirdAppUtil.isTaobaoInstalled(activity)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the bare nothing.la domain or any subdomain, compared case-insensitively after
     * Locale.ROOT lowercasing. A host that merely ends in the same letters without the dot does
     * not match. Empty URLs and URLs with no host return false.
     */
    private static boolean isAppHost(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("nothing.la") || host.endsWith(".nothing.la");
    }

    @Override
    public void onClick(View view) {
        // Hides the placeholder before retrying; a new main-frame error shows it again through the
        // client callbacks.
        if (view.getId() == R.id.fragment_web_view_empty_view) {
            emptyView.setVisibility(View.GONE);
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Returns true when it stepped back in WebView history, so the caller should not handle Back
     * itself.
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 100 means loading is complete, so the bar is hidden; any lower value shows
            // it and updates its level.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class FragmentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links taken by another app or native screen are not loaded in the WebView.
            if (tryOpenExternal(url)) {
                return true;
            }

            try {
                if (url.contains("taobao://")) {
                    String[] weiboSplit = url.split("taobao://");
                    url = "http://" + weiboSplit[weiboSplit.length - 1];
                }
            } catch (Exception e) {
            }


            // Every navigation the page triggers is reloaded manually so the deviceType parameter
            // is always present. Returning true stops the WebView from also loading the original
            // URL.
            if (url.contains("?")) {
                view.loadUrl(url + "&deviceType=Android");
            } else {
                view.loadUrl(url + "?deviceType=Android");
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load instead of proceeding.
            handler.cancel();// 证书错误时取消加载
            Log.i(TAG, "onReceivedSslError: ");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy callback has no frame information, so every error shows the placeholder.
            super.onReceivedError(view, errorCode, description, failingUrl);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // On the newer callback, only main-frame failures show the placeholder; a failed image
            // or script leaves the page visible.
            if (request.isForMainFrame()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @JavascriptInterface
        public void addPlatInfo() {
            AddSocialInfoActivity.start(mActivity);
        }

    }

    /**
     * js与android交互
     */
    private class JsBridge {

        @JavascriptInterface
        public void clientData(String clientData) {
            if (StringUtils.isEmpty(clientData)) {
                return;
            }

            String cleanData = clientData.replace("\\", "");
            if (clientData.contains("jump")) {
                StartActivityModel startActivityModel = new ClientData(cleanData).getModel();
                StartActivityUtil.startByModelNewIntent(getContext(), startActivityModel);
            } else {
                cleanData = cleanData.substring(1, cleanData.length() - 1);
                StartActivityModel startActivityModel = new ClientData(cleanData).getModel();
                StartActivityUtil.startByModelNewIntent(getContext(), startActivityModel);
            }
        }


        // 一键发送短信
        @JavascriptInterface
        public void shareToSms(String json) {
            // Expects JSON with phone and text. The SENDTO intent opens an SMS app with the
            // recipient and message prefilled, but it does not send.
            Send2SmsResponseDTO send2SmsResponseDTO = JSON.parseObject(json, Send2SmsResponseDTO.class);

            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + send2SmsResponseDTO.getPhone()));
            intent.putExtra("sms_body", send2SmsResponseDTO.getText());
            startActivity(intent);
        }

        @JavascriptInterface
        public void close() {

        }

        @JavascriptInterface
        public void back() {
            // Bridge calls arrive off the UI thread, so history navigation is posted to the
            // WebView's own thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                    }
                }
            });
        }

        @JavascriptInterface
        public void user(String userId) {
            // Removes quote characters the page may wrap around the id. An empty id shows a toast
            // and opens nothing.
            String cleanUserId = userId == null ? null : userId.replace("\"", "");
            Intent intent = new Intent(getContext(), PersonCenterBackActivity.class);
            if (!StringUtils.isEmpty(userId)) {
                intent.putExtra("back_intent_key_user_id", cleanUserId);
            } else {
                ToastUtils.show("该用户被删除");
                return;
            }
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void brand(String brandId) {
            Intent intent = new Intent(getContext(), BrandDetailNewActivity.class);
            intent.putExtra("intent_key_brand_id", brandId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void dynamic(String text) {
            LogHelper.logLong("webdev dynamic", text + "-");
            // Only the id from the parsed JSON is forwarded to the detail screen.
            Dynamic dynamic = JSON.parseObject(text, Dynamic.class);

            Intent intent = new Intent(getContext(), MatchDetailActivity.class);
            intent.putExtra("intent_key_dynamic_id", dynamic.getId());
            startActivity(intent);
        }

        @JavascriptInterface
        public void product(String text) {
            Product product = JSON.parseObject(text, Product.class);

            Intent intent = new Intent(getContext(), ProductItemDetailActivity.class);
            intent.putExtra("productId", product.getId());
            startActivity(intent);
        }

        @JavascriptInterface
        public void productbox(String text) {
            Product product = JSON.parseObject(text, Product.class);
            RecommendProDetailActivity.start(getContext(), product.getId());
        }

        @JavascriptInterface
        public void showEditMagazinePanel(String magazineId, String title, String content) {

            Intent intent = new Intent(getContext(), CreateMagazineActivity.class);
            intent.putExtra("intent_key_magazine_id", magazineId);
            intent.putExtra("intent_key_title", title);
            intent.putExtra("intent_key_content", content);
            // Uses a request code so the editor's result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, CreateMagazineActivity.REQUEST_CODE);
        }

        @JavascriptInterface
        public void discount(String tagId, String title) {
            StartActivityModel activityModel = new StartActivityModel();
            // The type-18 model tells StartActivityUtil which screen to open; Tag_id and title
            // travel in the extras intent.
            activityModel.setType(18);
            Intent intent = new Intent();
            intent.putExtra("Tag_id", tagId);
            intent.putExtra("title", title);
            StartActivityUtil.dispatchByType(getContext(), activityModel, intent);
        }

        @JavascriptInterface
        public String accessToken() {
            String userToken = "";
            try {
                if (isAppHost(pageUrl)) {
                    userToken += SimpleWebViewFragment.this.userToken;
                }
            } catch (Exception e) {
            }
            return userToken;
        }

        @JavascriptInterface
        public String getUserId() {
            // Unlike accessToken, this returns the stored user id without checking the page host.
            return AppPreferences.getInstance(getContext()).getString("sp_userid");
        }

        @JavascriptInterface
        public void showBackBtn() {
            ((MainActivity) mActivity).updateMallTab(true);
        }

        @JavascriptInterface
        public void hideBackBtn() {
            ((MainActivity) mActivity).updateMallTab(false);
        }
    }
}
