/*
 * Robolectric tests drive the app's web screens (the topic page, the general page, the shop-tab
 * fragment and the common page) and play the page's script side by reflectively calling the object
 * each screen registers on its web view under "android". Before each test a served Backend is
 * started with a logged-in user whose id and token sit in AppPreferences, and the screens read
 * them from there. After a bridge call, js runs Backend.settle so that work the screen posted to
 * the main thread finishes before the assertions. jsOnBridgeThread calls from a separate thread
 * and does not settle, so a test can check that screen changes wait for the main looper. Outcomes
 * are read from Robolectric shadows: the last loaded url (including javascript: callbacks into the
 * page), started activities, popups, toasts, and the reload and goBack counts.
 */
package com.beldador.nothing.activity.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.CreateMagazineActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.near.NearSettingsActivity;
import com.beldador.nothing.version2.near.location.SwitchLocationActivity;
import com.beldador.nothing.version2.webview.CommonWebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screens: what they load, and the calls that their pages make through the "android" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {
    /**
     * Replaced before every test by loggedIn; it builds the screens' intents and is the shadow the
     * latest popup is read from.
     */
    private Application application;

    @BeforeClass
    public static void serve() {
        // Runs once for the class, before any test calls Backend.firstStart.
        Backend.serve();
    }

    @Before
    public void loggedIn() {
        // Each test gets user "u1" and token "tok1"; the assertions below compare against exactly
        // these values.
        application = Backend.firstStart();
        AppPreferences.getInstance(application).putString("sp_userid", "u1");
        AppPreferences.getInstance(application).putString("sp_usertoken", "tok1");
    }

    /** Calls the bridge method NAME with ARGS as the page's script does (window.android.NAME(...)), then lets the screen react. */
    private static Object js(WebView webView, String name, Object... args) {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        try {
            // getMethods lists only public methods, inherited ones included; the first one whose
            // name, parameter count and @JavascriptInterface annotation match is invoked and the
            // loop stops there, so argument types are never compared.
            for (Method method : bridge.getClass().getMethods()) {
                // The annotation check follows the web view, which exposes only annotated methods
                // to script, so a public but unannotated method of that name ends in the "has no"
                // assertion.
                if (method.getName().equals(name) && method.getParameterCount() == args.length
                        && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                    // Needed because the bridge class itself need not be public, and reflection
                    // refuses such a call from outside even when the method is public.
                    method.setAccessible(true);
                    Object result = method.invoke(bridge, args);
                    // The result is captured before settling, but the caller only gets it once the
                    // work the screen posted has run.
                    Backend.settle();
                    return result;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Also catches InvocationTargetException, so an exception thrown inside the bridge
            // method fails the test with that exception as its cause.
            throw new AssertionError(e);
        }
        throw new AssertionError("the page bridge has no " + name);
    }

    /** Calls the bridge method NAME with ARGS on a thread of its own, as the web view's bridge calls come; gives what it threw. */
    private static Throwable jsOnBridgeThread(WebView webView, String name, Object... args) throws InterruptedException {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // A one-element array, because the lambda cannot assign a local; join below makes the
        // thread's write visible before it is read.
        Throwable[] thrown = new Throwable[1];
        Thread javaBridge = new Thread(() -> {
            try {
                for (Method method : bridge.getClass().getMethods()) {
                    // Unlike js, there is no annotation check, and every method with this name and
                    // parameter count is invoked, not just the first.
                    if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                        method.setAccessible(true);
                        method.invoke(bridge, args);
                    }
                }
            } catch (InvocationTargetException e) {
                // Unwrapped so the caller sees the bridge method's own exception; null means every
                // call returned normally.
                thrown[0] = e.getCause();
            } catch (ReflectiveOperationException e) {
                thrown[0] = e;
            }
        });
        javaBridge.start();
        javaBridge.join();
        return thrown[0];
    }

    private PopupWindow latestPopup() {
        // Robolectric records the most recently shown popup on the application shadow, so this is
        // null if no popup has been shown yet.
        return shadowOf(application).getLatestPopupWindow();
    }

    /** A topic page as the personal centre opens it: url, business id and the user's token. */
    private HotsWebviewActivity openTopicPage() {
        // The token extra matches the "tok1" stored by loggedIn, and "b7" is the business id that
        // the share test reads back.
        return Backend.start(HotsWebviewActivity.class, new Intent(application, HotsWebviewActivity.class)
                .putExtra("webview_url", "https://m.nothing.la/topic/7").putExtra("business_id", "b7")
                .putExtra("webview_accesstoken", "tok1"));
    }

    @Test
    public void aTopicPageLoadsItsUrlAndItsPageSetsTheTitleAndTheFollowButton() {
        HotsWebviewActivity page = openTopicPage();
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        ShadowWebView web = shadowOf(webView);
        // The loaded url is the extra with a "deviceType=Android" query added.
        assertEquals("https://m.nothing.la/topic/7?deviceType=Android", web.getLastLoadedUrl());
        // the page's plain http scripts and pictures are not loaded into the https page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        js(webView, "setTitle", "Spring edit");
        assertEquals("Spring edit", ((TextView) page.findViewById(R.id.activity_hots_webview_title)).getText().toString());
        // After this call the follow button shows the "followed" text. A click flips it to the
        // other text and tells the page by loading a javascript: url, which is why the last loaded
        // url changes.
        js(webView, "showFollowBtn");
        TextView follow = page.findViewById(R.id.activity_hots_webview_follow);
        assertTrue(follow.isShown());
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        Backend.settle();
        assertEquals("关注", follow.getText().toString());
        assertEquals("javascript:cf_followBtnClicked()", web.getLastLoadedUrl());

        // a changed follow state is handed back to the opener
        js(webView, "close");
        // After the follow state has changed, close finishes the screen with RESULT_OK; the
        // existing comment states this is how the opener learns of the change.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theGenderPanelDimsThePageAndTellsThePageTheChoice() {
        HotsWebviewActivity page = openTopicPage();
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        js(webView, "showGenderPanel");
        assertTrue(page.findViewById(R.id.activity_hots_webview_background).isShown());
        // withText finds the option inside the popup's content; choosing this one reports 2 to
        // genderPanelClicked and dismisses the popup.
        Backend.withText(latestPopup().getContentView(), "女").performClick();
        Backend.settle();
        assertEquals("javascript:genderPanelClicked(2)", shadowOf(webView).getLastLoadedUrl());
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void anEditedMagazineHandsItsTitleAndIntroBackToThePageAsText() {
        HotsWebviewActivity page = openTopicPage();
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        js(webView, "showEditMagazinePanel", "15", "Spring edit", "Linen, wool & more");
        // The edit panel is a CreateMagazineActivity started for a result, and receiveResult below
        // feeds that result back in.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CreateMagazineActivity.class.getName(), opened.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("intent_key_magazine_id", "15")
                .putExtra("intent_key_title", "Spring edit").putExtra("intent_key_content", "Linen, wool & more"));
        // The callback into the page is posted, so exactly one main-looper task is run before the
        // url is read. In that url the id goes in unquoted (15), while the title and intro go in
        // as quoted strings.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:cf_editMagazineFinish(15,\"Spring edit\",\"Linen, wool & more\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theTokenGoesOnlyToTheAppsOwnPagesAndPagesOpenUsers() {
        HotsWebviewActivity page = openTopicPage();
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        // onPageStarted records which page is showing. The token is handed over for the app's own
        // host, but the second url carries the app's name only in its path, so accessToken returns
        // the empty string.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://m.nothing.la/topic/7", null);
        assertEquals("tok1", js(webView, "accessToken"));
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://elsewhere.example/nothing.la", null);
        assertEquals("", js(webView, "accessToken"));

        // The page passes the id as a quoted string ("\"u5\""); the profile intent carries it
        // without the quotes.
        js(webView, "user", "\"u5\"");
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonCenterBackActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u5", user.getStringExtra("back_intent_key_user_id"));
    }

    @Test
    public void sharingWaitsForThePicturesAndTitleThenOpensTheSharePanelOverADimmedPage() {
        HotsWebviewActivity page = openTopicPage();
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        View share = page.findViewById(R.id.activity_hots_webview_share);
        // Share stays disabled until both the picture url (through the bridge) and the title
        // (through the chrome client) have arrived; here the picture comes first.
        assertFalse(share.isEnabled());
        // the finished page reports its first picture through the bridge, and its title
        js(webView, "setPicurl", "http://img.example/cover.png");
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Spring edit");
        assertTrue(share.isEnabled());

        share.performClick();
        assertTrue(latestPopup().isShowing());
        assertTrue(page.findViewById(R.id.activity_hots_webview_background).isShown());
        assertEquals("b7", page.getBusinessId());
    }

    @Test
    public void theGeneralWebPageOpensNearbySettingsAndLocationSwitchingForThePageAndReloadsAfter() {
        Activity host = Backend.host();
        // The helper copies the stored token into the intent it starts, and that intent then
        // launches the page, just as a real launch would.
        StartActivityUtil.openWebViewWithShare(host, "https://m.nothing.la/nearby", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("tok1", intent.getStringExtra("webview_accesstoken"));
        MyWebviewActivity page = Backend.start(MyWebviewActivity.class, intent);
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        // getUserId answers from the stored "u1".
        assertEquals("u1", js(webView, "getUserId"));
        js(webView, "setTitle", "附近的时髦精");
        assertEquals("附近的时髦精", ((TextView) page.findViewById(R.id.activity_hots_webview_title)).getText().toString());

        js(webView, "showNearbySetting");
        View settings = page.findViewById(R.id.activity_hots_webview_setting);
        assertTrue(settings.isShown());
        settings.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(NearSettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
        // A settings result carrying EXTRA_CHANGE_INVISIBLE = 1 makes the page reload once. The
        // location result with null data reloads it again, so the count reaches 2 cumulatively.
        shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra(NearSettingsActivity.EXTRA_CHANGE_INVISIBLE, 1));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        js(webView, "toSwitchLocation");
        opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SwitchLocationActivity.class.getName(), opened.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertEquals(2, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void theGeneralWebPageGivesTheTokenOnlyToTheAppsOwnHost() {
        MyWebviewActivity page = Backend.start(MyWebviewActivity.class, new Intent(application, MyWebviewActivity.class)
                .putExtra("webview_accesstoken", "tok1"));
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // Returning true means the screen handles the load itself. Each url passed here decides
        // the token: a host of "nothing.la.example" is not the app's own host, so accessToken then
        // returns the empty string.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.nothing.la/a?x=1"));
        assertEquals("tok1", js(webView, "accessToken"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://nothing.la.example/b");
        assertEquals("", js(webView, "accessToken"));
    }

    @Test
    public void thePagesBackCallComingOnTheBridgeThreadGoesBackOnTheScreensThread() throws Exception {
        MyWebviewActivity page = Backend.start(MyWebviewActivity.class, new Intent(application, MyWebviewActivity.class));
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        // Lets back actually go back; without it the goBack count would not move.
        shadowOf(webView).setCanGoBack(true);
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // getMethod finds only public methods, so back must be public on the bridge class.
        Method back = bridge.getClass().getMethod("back");
        back.setAccessible(true);
        // a page's bridge calls come in on a thread of the web view's own, not the screen's
        Thread javaBridge = new Thread(() -> {
            try {
                back.invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        javaBridge.start();
        javaBridge.join();
        // Still 0 after join: the back call was posted to the main looper rather than run on the
        // bridge thread, and settling below runs it, giving 1.
        assertEquals(0, shadowOf(webView).getGoBackInvocations());
        Backend.settle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void thePagesPanelAndButtonCallsComingOnTheBridgeThreadChangeTheScreenOnItsThread() throws Exception {
        MyWebviewActivity page = Backend.start(MyWebviewActivity.class, new Intent(application, MyWebviewActivity.class));
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        View rightButton = page.findViewById(R.id.activity_hots_webview_right_button);
        View subtitle = page.findViewById(R.id.activity_hots_webview_subtitle);
        // Each null means no call threw on the bridge thread, because none of them touched a view
        // directly.
        assertNull(jsOnBridgeThread(webView, "showGenderPanel"));
        assertNull(jsOnBridgeThread(webView, "hideRightBtn"));
        assertNull(jsOnBridgeThread(webView, "showDoneBtn"));
        assertNull(jsOnBridgeThread(webView, "showSubTitle", "Spring"));
        // Until settle runs, the posted work hasn't run: the right button and the subtitle are
        // still GONE.
        assertEquals(View.GONE, rightButton.getVisibility());
        assertEquals(View.GONE, subtitle.getVisibility());
        Backend.settle();
        assertTrue(page.findViewById(R.id.activity_hots_webview_background).isShown());
        assertTrue(latestPopup().isShowing());
        // hideRightBtn and then showDoneBtn run in posting order, so the last one wins and the
        // right button ends up visible.
        assertEquals(View.VISIBLE, rightButton.getVisibility());
        assertTrue(subtitle.isShown());
        assertEquals("Spring", ((TextView) subtitle).getText().toString());
    }

    @Test
    public void aLinkToTheAppsOwnPeoplePageOpensTheUserAndLeavesThePageWhereItIs() {
        MyWebviewActivity page = Backend.start(MyWebviewActivity.class, new Intent(application, MyWebviewActivity.class));
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        String shown = shadowOf(webView).getLastLoadedUrl();
        // A static flag, so it is reset to null in finally even if the assertion fails, and other
        // tests keep the default.
        MyWebviewActivity.weiboInstalled = true; // the own links are opened natively when the shop app is on the phone
        try {
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                    "https://" + ServerConfig.apiHostName + "/nothing/share/people.html?uid=u5"));
        } finally {
            MyWebviewActivity.weiboInstalled = null;
        }
        assertEquals(PersonCenterBackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The page keeps its url because the people link opened the profile screen instead of
        // loading.
        assertEquals(shown, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theTopicPagesPanelAndButtonCallsComingOnTheBridgeThreadChangeTheScreenOnItsThread() throws Exception {
        HotsWebviewActivity page = openTopicPage();
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        assertNull(jsOnBridgeThread(webView, "showGenderPanel"));
        assertNull(jsOnBridgeThread(webView, "hideRightBtn"));
        assertNull(jsOnBridgeThread(webView, "showDoneBtn"));
        assertNull(jsOnBridgeThread(webView, "showSubTitle", "Spring"));
        // The topic page only checks that the gender popup appeared once the posted work has run.
        Backend.settle();
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void theShopTabsPageLoadsTheMallAndItsBackButtonFollowsThePage() {
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        ((TabHost) main.findViewById(R.id.tabhost_info)).setCurrentTab(3);
        Backend.settle();
        SimpleWebViewFragment mall = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SimpleWebViewFragment) {
                mall = (SimpleWebViewFragment) fragment;
            }
        }
        assertNotNull(mall);
        WebView webView = mall.getView().findViewById(R.id.fragment_web_view);
        // Like the topic page, the mall url gets the deviceType query, and mixed http content is
        // blocked.
        assertEquals("https://shop.nothing.la/mall?deviceType=Android", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals("u1", js(webView, "getUserId"));

        View goBack = main.findViewById(R.id.action_main_tab_mall_go_back_layout);
        // showBackBtn reveals the main screen's back layout. A click with canGoBack set calls
        // goBack once, and hideBackBtn hides the layout again.
        js(webView, "showBackBtn");
        assertTrue(goBack.isShown());
        shadowOf(webView).setCanGoBack(true);
        goBack.performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        js(webView, "hideBackBtn");
        assertFalse(goBack.isShown());

        // The brand id passed by the page becomes the intent_key_brand_id extra of the screen that
        // starts.
        js(webView, "brand", "b3");
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals("b3", brand.getStringExtra("intent_key_brand_id"));
    }

    @Test
    public void theTopicPageShowsTheDoneButtonAndTheSubtitleThatItsPageAsksFor() {
        HotsWebviewActivity page = openTopicPage();
        WebView webView = page.findViewById(R.id.activity_hots_webview_webview);
        js(webView, "showDoneBtn");
        TextView done = page.findViewById(R.id.activity_hots_webview_right_button);
        assertTrue(done.isShown());
        assertEquals("完成", done.getText().toString());
        js(webView, "showSubTitle", "Spring");
        assertEquals("Spring", ((TextView) page.findViewById(R.id.activity_hots_webview_subtitle)).getText().toString());
    }

    @Test
    public void aPageOpeningAUserWithoutAnIdSaysTheUserIsDeletedAndOpensNoProfile() {
        // Each of the two activity screens is tried with an empty id and a null id, and neither
        // ever starts an activity.
        for (Activity page : new Activity[]{openTopicPage(), Backend.start(MyWebviewActivity.class, new Intent(application, MyWebviewActivity.class))}) {
            for (String id : new String[]{"", null}) {
                js(page.findViewById(R.id.activity_hots_webview_webview), "user", id);
                assertNull(shadowOf(page).getNextStartedActivity());
            }
        }
        SimpleWebViewFragment mall = new SimpleWebViewFragment();
        FragmentActivity host = Backend.host(mall);
        // The cast makes varargs pass one null argument (args is {null}, length 1) rather than a
        // null array, which would fail on args.length.
        js(mall.getView().findViewById(R.id.fragment_web_view), "user", (Object) null);
        assertNull(shadowOf(host).getNextStartedActivity());
        // The expected deleted-user toast is checked only after the mall's call, the last one
        // made.
        assertEquals("该用户被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopTabCoversItsPageWithTheErrorViewOnlyWhenThePageItselfFails() {
        SimpleWebViewFragment mall = new SimpleWebViewFragment();
        Backend.host(mall);
        WebView webView = mall.getView().findViewById(R.id.fragment_web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A 404 response; whether it covers the page depends only on whether the request is for
        // the main frame.
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        for (boolean page : new boolean[]{false, true}) {
            // Every call on this proxy returns the loop's boolean, so isForMainFrame reports false
            // on the first pass and true on the second.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> page);
            if (!page) {
                // a picture of the page that can't be reached
                client.onReceivedError(webView, request, null);
            }
            client.onReceivedHttpError(webView, request, notFound);
            // The error view shows exactly when the request is for the main frame: hidden on the
            // first pass, shown on the second.
            assertEquals(page, mall.getView().findViewById(R.id.fragment_web_view_empty_view).isShown());
        }
    }

    @Test
    public void theShopTabOpensALinkToTheAppsOwnUserPageOnTheUsersScreenAndStaysOnItsPage() {
        PackageInfo shopApp = new PackageInfo();
        shopApp.packageName = "com.taobao.taobao";
        // Registers that package as installed in the shadow package manager before the fragment is
        // hosted.
        shadowOf(application.getPackageManager()).installPackage(shopApp);
        SimpleWebViewFragment mall = new SimpleWebViewFragment();
        Backend.host(mall);
        WebView webView = mall.getView().findViewById(R.id.fragment_web_view);
        String people = "https://" + ServerConfig.apiHostName + "/nothing/share/people.html?uid=u5";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, people));
        // The uid query value "u5" becomes the profile's user id extra. The mall url is unchanged,
        // so the fragment stays on its page.
        assertEquals("u5", Backend.nextStarted().getStringExtra("back_intent_key_user_id"));
        assertEquals("https://shop.nothing.la/mall?deviceType=Android", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theCommonWebPageBindsItsViews() throws Exception {
        CommonWebViewActivity page = Backend.start(CommonWebViewActivity.class, new Intent(application, CommonWebViewActivity.class));
        // Reads the private mWebView field to check that it is bound to the view with the
        // activity_common_web_view id.
        java.lang.reflect.Field webView = CommonWebViewActivity.class.getDeclaredField("mWebView");
        webView.setAccessible(true);
        assertEquals(page.findViewById(R.id.activity_common_web_view), webView.get(page));
    }
}
