/*
 * Drives the blogger screens under Robolectric: the invite-code form, the gift application, hot
 * bloggers, social accounts, the personal detail page and the personal web templates. Each test
 * logs in as u1, registers JSON replies with Backend.answer, starts a screen and works it through
 * the view helpers. Those helpers find visible texts, climb to list rows, click and settle, read
 * the showing dialog and send raw taps to a list. Checks read Backend.sent or lastSent for request
 * bodies, toasts, preferences, result codes and started intents. Replies must be in place before
 * the start or click that requests them; the paging test registers its second page only after the
 * first is shown.
 */
package com.beldador.nothing.version2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.setting.ChooseAreaActivity;
import com.beldador.nothing.activity.setting.EditDataActivity;
import com.beldador.nothing.activity.webview.MyWebviewActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.beblogger.bloggerinfo.WriteDatumActivity;
import com.beldador.nothing.version2.beblogger.gift.ApplyGiftActivity;
import com.beldador.nothing.version2.hotblogger.HotBloggerActivity;
import com.beldador.nothing.version2.info.add.AddSocialInfoActivity;
import com.beldador.nothing.version2.info.wechat.FriendCircleInfoActivity;
import com.beldador.nothing.version2.info.wechat.page.PageAccountActivity;
import com.beldador.nothing.version2.marketing.makeorder.CooperationRequireActivity;
import com.beldador.nothing.version2.marketing.personalcenter.PersonalDetailActivity;
import com.beldador.nothing.version2.webtemplate.PersonalWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blogger pages: blogger info, gift application, hot bloggers, social accounts, personal detail and web template. */
@RunWith(RobolectricTestRunner.class)
public class BloggerPagesTest {
    /**
     * The logged-in application from logIn, shared by every helper call in a test for preferences
     * and intents.
     */
    private Application app;

    /**
     * Serves the backend once per class, before any test registers a reply.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Closes the activities opened through Backend.start so the next test starts from no open
     * screens.
     */
    @After
    public void closeScreens() {
        Backend.closeStarted();
    }

    /**
     * Runs before each test, so each test works with a fresh login as u1 and its own app.
     */
    @Before
    public void logIn() {
        app = Backend.loggedIn("u1", "t1");
    }

    /** The shown view under ROOT whose text is TEXT. */
    private static TextView find(View root, String text) {
        // An invisible view prunes its whole subtree, so hidden copies of the same text are never
        // returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order; the first match wins when a text appears more than once.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches. click() turns that into an assertion failure, but callers
        // that take getParent() of the result fail with a NullPointerException instead.
        return null;
    }

    /** VIEW's row in a list: the enclosing view with the id ROW. */
    private static View row(View view, int row) {
        // An ancestor with id ROW must exist; otherwise the walk reaches a non-View parent and the
        // cast fails.
        while (view.getId() != row) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void click(View view) {
        // A missing view fails here as an assertion rather than later inside performClick.
        assertNotNull(view);
        view.performClick();
        // Settles after every click so replies requested by the click are handled before the next
        // step reads the screen.
        Backend.settle();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, so a step cannot act on a dialog that has
        // already closed.
        assertTrue(latest.isShowing());
        // The decor view covers the whole dialog window, so both findViewById and find search all
        // of it.
        return latest.getWindow().getDecorView();
    }

    /**
     * Sends a down-up pair to the parent at the child's centre, so the parent's own touch handling
     * decides which child was hit, which performClick on the child would skip. The point is
     * relative to the parent: a child at window y 300 with height 100, in a parent at y 200, gives
     * y = 300 − 200 + 50 = 150.
     */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View list = (View) view.getParent();
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        float x = at[0] - listAt[0] + view.getWidth() / 2f, y = at[1] - listAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the down time; the up follows 50 ms later, making a short tap rather
        // than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Backend.settle();
    }

    @Test
    public void inviteCodeMakesABlogger() {
        // Starts as user type "1" so the change to "2" after registering can be seen.
        AppPreferences.getInstance(app).putString("sp_user_type", "1");
        // The saved blogger detail prefills the form: WeChat id, height, hair id 2 and tag t1
        // already chosen.
        Backend.answer("nothing/blogger/detail.do", """
                {"userWeibo":"https://weibo.com/u/1","userWeixin":"lin_wx","height":"168","hair":{"id":"2","name":"短发"},
                 "tags":[{"id":"t1","name":"复古"}]}""");
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"复古\"},{\"id\":\"t2\",\"name\":\"街头\"}]}");
        Backend.answer("nothing/skill/common/findList.do", "{\"list\":[{\"id\":\"k1\",\"name\":\"穿搭\"}]}");
        Backend.answer("nothing/blogger/register.do", "{\"type\":2}");
        WriteDatumActivity datum = Backend.start(WriteDatumActivity.class, new Intent(app, WriteDatumActivity.class));
        assertTrue(Backend.texts(datum).containsAll(List.of("填写邀请码成为博主", "lin_wx", "168", "短发", "复古", "街头", "穿搭")));
        // The loading dialog must be closed once the detail and lists are shown.
        assertFalse("the loading box is closed once the detail is shown", ShadowDialog.getLatestDialog().isShowing());

        // Saving validates in a fixed order: invite code, then an 11-digit phone ("138" is
        // refused), then at least one skill.
        click(datum.findViewById(R.id.action_bar_right_part));
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        Backend.type(datum, R.id.et_invite_content, "NT2024");
        Backend.type(datum, R.id.et_phone_content, "138");
        click(datum.findViewById(R.id.action_bar_right_part));
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        Backend.type(datum, R.id.et_phone_content, "13800000000");
        click(datum.findViewById(R.id.action_bar_right_part));
        assertEquals("擅长领域栏至少选一项", ShadowToast.getTextOfLatestToast());

        // Skills are toggled by their container, the parent of the label, which selects k1.
        click((View) find(root(datum), "穿搭").getParent());
        click(datum.findViewById(R.id.action_bar_right_part));
        // The register body carries the typed code and phone, the prefilled hair id and tag t1,
        // and the newly picked skill k1.
        String sent = Backend.sent("nothing/blogger/register.do").get(0);
        assertTrue(sent, sent.contains("\"inviteCode\":\"NT2024\"") && sent.contains("\"userPhone\":\"13800000000\"")
                && sent.contains("\"hair\":\"2\"") && sent.contains("\"id\":\"k1\"") && sent.contains("\"id\":\"t1\""));
        // The register reply's type 2 is stored as the user type "2".
        assertEquals("2", AppPreferences.getInstance(app).getString("sp_user_type"));
        // Confirming the success dialog finishes with RESULT_OK and returns the invite code as the
        // "invite" extra.
        click(dialog().findViewById(R.id.btn_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(datum).getResultCode());
        assertEquals("NT2024", shadowOf(datum).getResultIntent().getStringExtra("invite"));
    }

    /** The gift form of a blogger who has no saved address, with one region to pick and the application taken. */
    private ApplyGiftActivity openGiftForm() {
        // User type "2" and an empty gift reply give a form with no saved address. The area list
        // holds a single province, city and district, so every picker's default is the only
        // choice.
        AppPreferences.getInstance(app).putString("sp_user_type", "2");
        Backend.answer("nothing/gift/get.do", "{}");
        Backend.answer("nothing/v1_9_7/buy/common/findAreaList.do", """
                {"list":[{"id":"p1","name":"浙江","childs":[{"id":"c1","name":"杭州","childs":[{"id":"d1","name":"西湖区"}]}]}]}""");
        // The save reply is a bare JSON string.
        Backend.answer("nothing/gift/save.do", "\"ok\"");
        return Backend.start(ApplyGiftActivity.class, new Intent(app, ApplyGiftActivity.class));
    }

    @Test
    public void giftApplicationChecksTheFormAndSendsIt() {
        ApplyGiftActivity gift = openGiftForm();
        // The gift request body is exactly the type "2" stored by openGiftForm.
        assertEquals("{\"type\":\"2\"}", Backend.sent("nothing/gift/get.do").get(0));
        assertTrue(Backend.texts(gift).containsAll(List.of("恭喜您成为 EXAMPLE 博主", "提交")));
        assertFalse("the loading box is closed once the address is known", ShadowDialog.getLatestDialog().isShowing());

        // Commit validates in a fixed order: phone (7 digits are refused), then region, then phone
        // model.
        Backend.type(gift, R.id.et_user_name, "林");
        Backend.type(gift, R.id.et_user_tele, "1380000");
        click(gift.findViewById(R.id.commit_btn));
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        Backend.type(gift, R.id.et_user_tele, "13800000000");
        click(gift.findViewById(R.id.commit_btn));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        click(gift.findViewById(R.id.region_layout));
        // Confirming the region picker keeps the only entries and shows their names joined by "/".
        click(find(dialog(), "确定"));
        assertEquals("浙江/杭州/西湖区", ((TextView) gift.findViewById(R.id.et_region)).getText().toString());
        Backend.type(gift, R.id.et_detail_site, "文一路1号");
        click(gift.findViewById(R.id.commit_btn));
        assertEquals("请选择手机型号", ShadowToast.getTextOfLatestToast());
        // The model and color pickers confirm their first entries, which the save body shows as
        // "iPhone 6" and "白色".
        click(gift.findViewById(R.id.tele_type_layout));
        click(find(dialog(), "确定"));
        click(gift.findViewById(R.id.tele_color_layout));
        click(find(dialog(), "确定"));

        click(gift.findViewById(R.id.commit_btn));
        click(dialog().findViewById(R.id.btn_confirm));
        String sent = Backend.sent("nothing/gift/save.do").get(0);
        // areaId carries the slash-joined region names, not the ids p1, c1 and d1.
        assertTrue(sent, sent.contains("\"areaId\":\"浙江/杭州/西湖区\"") && sent.contains("\"giftType\":\"iPhone 6\"")
                && sent.contains("\"giftColor\":\"白色\"") && sent.contains("\"phone\":\"13800000000\""));
        assertTrue(gift.isFinishing());
    }

    @Test
    public void theTypedStreetIsSentWithTheGiftAddress() {
        ApplyGiftActivity gift = openGiftForm();
        Backend.type(gift, R.id.et_user_name, "林");
        Backend.type(gift, R.id.et_user_tele, "13800000000");
        click(gift.findViewById(R.id.region_layout));
        click(find(dialog(), "确定"));
        // The street and the detail address are joined with no separator: "文新街道" + "文一路1号" gives
        // "文新街道文一路1号".
        Backend.type(gift, R.id.et_street, "文新街道");
        Backend.type(gift, R.id.et_detail_site, "文一路1号");
        // Confirms both phone pickers with their first entries, as the previous test does.
        for (int row : new int[] {R.id.tele_type_layout, R.id.tele_color_layout}) {
            click(gift.findViewById(row));
            click(find(dialog(), "确定"));
        }
        click(gift.findViewById(R.id.commit_btn));
        click(dialog().findViewById(R.id.btn_confirm));
        String sent = Backend.sent("nothing/gift/save.do").get(0);
        assertTrue(sent, sent.contains("\"address\":\"文新街道文一路1号\""));
    }

    @Test
    public void aSavedGiftAddressIsShownAndLocked() {
        // A gift reply with a saved address makes the form show it as already applied.
        Backend.answer("nothing/gift/get.do", "{\"name\":\"林\",\"phone\":\"13800000000\",\"areaId\":\"浙江/杭州/西湖区\",\"address\":\"文一路1号\"}");
        ApplyGiftActivity gift = Backend.start(ApplyGiftActivity.class, new Intent(app, ApplyGiftActivity.class));
        assertTrue(Backend.texts(gift).containsAll(List.of("林", "浙江/杭州/西湖区", "已申请")));
        // An existing application disables commit, so it cannot be sent a second time.
        assertFalse(gift.findViewById(R.id.commit_btn).isEnabled());
    }

    @Test
    public void hotBloggersAreListedAndOpenTheirPage() {
        Backend.answer("nothing/v_21/blogger/hot.do", """
                {"hasNextPage":false,"pageSize":20,"list":[{"id":"u9","name":"Dora","description":"穿搭博主","fansNum":12,
                 "head":{"url":"http://127.0.0.1/d.jpg"},"tagList":[],"dynamics":[]}]}""");
        HotBloggerActivity hot = Backend.start(HotBloggerActivity.class, new Intent(app, HotBloggerActivity.class));
        // The hot-blogger request sends type 2 as a number.
        assertTrue(Backend.sent("nothing/v_21/blogger/hot.do").get(0).contains("\"type\":2"));
        // fansNum 12 renders as "12人已关注".
        assertTrue(Backend.texts(hot).containsAll(List.of("Dora", "穿搭博主", "12人已关注")));
        // Tapping a blogger opens their person page with the blogger's id u9.
        click(hot.findViewById(R.id.item_recommend_blogger));
        Intent page = shadowOf(hot).getNextStartedActivity();
        assertEquals(PersonCenterBackActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("u9", page.getStringExtra(PersonCenterBackActivity.EXTRA_USER_ID));
    }

    /**
     * One brand and two bound platforms. Id 7 has 3000 fans, 40 male and 60 female, over three
     * areas; id 8 has 500 and a screenshot linkUrl. Tests find rows by the platform names.
     */
    private static final String SOCIAL = """
            {"brands":[{"id":1,"name":"Acme","price":99}],
             "socialList":[{"platformInfo":{"id":7,"platformName":"微信公众号"},"nickName":"林的号","bind":true,"fansNum":3000,
                 "fansMale":40,"fansFemale":60,"fans":[{"area":{"id":"p1","name":"浙江"},"amount":50},
                 {"area":{"id":"p2","name":"上海"},"amount":30},{"area":{"id":"p3","name":"北京"},"amount":20}]},
               {"platformInfo":{"id":8,"platformName":"微信朋友圈"},"bind":true,"fansNum":500,"linkUrl":"http://127.0.0.1/s.jpg"}],
             "selfCommunities":[]}""";

    @Test
    public void socialInfoListsAccountsAndBindsABrand() {
        Backend.answer("nothing/communityInfo/detail.do", SOCIAL);
        Backend.answer("nothing/communityInfo/brand/save.do", "{}");
        AddSocialInfoActivity info = Backend.start(AddSocialInfoActivity.class, new Intent(app, AddSocialInfoActivity.class));
        assertTrue(Backend.texts(info).toString(), Backend.texts(info).containsAll(List.of("Acme", "99元", "微信公众号", "林的号", "微信朋友圈")));

        // The row holding the add-brand text opens the brand dialog.
        click(row(find(root(info), "添加品牌"), R.id.item_root_layout));
        View brand = dialog();
        click(brand.findViewById(R.id.dialog_plat_info_bind));
        // Binding with an empty brand name is refused before anything is sent.
        assertEquals("请输入品牌名称", ShadowToast.getTextOfLatestToast());
        ((EditText) brand.findViewById(R.id.dialog_plat_info_brand_name)).setText("Nothing");
        ((EditText) brand.findViewById(R.id.dialog_plat_info_price)).setText("199");
        click(brand.findViewById(R.id.dialog_plat_info_bind));
        assertTrue(Backend.sent("nothing/communityInfo/brand/save.do").get(0).contains("\"name\":\"Nothing\""));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The detail is requested twice: when the screen opens and again after the brand is saved.
        assertEquals(2, Backend.sent("nothing/communityInfo/detail.do").size());
    }

    @Test
    public void officialAccountPageSavesTheAccountOpenedFromSocialInfo() {
        Backend.answer("nothing/communityInfo/detail.do", SOCIAL);
        Backend.answer("nothing/area/common/findList.do", "{\"list\":[{\"id\":\"p1\",\"name\":\"浙江\",\"childs\":[{\"id\":\"c1\",\"name\":\"杭州\"}]},{\"id\":\"p4\",\"name\":\"广东\",\"childs\":[{\"id\":\"c4\",\"name\":\"广州\"}]}]}");
        Backend.answer("nothing/communityInfo/upd/socialInfo.do", "{}");
        AddSocialInfoActivity info = Backend.start(AddSocialInfoActivity.class, new Intent(app, AddSocialInfoActivity.class));
        // The operate button in the official-account row opens that account's page with its data.
        click(row(find(root(info), "林的号"), R.id.item_root_layout).findViewById(R.id.item_social_info_operate_btn));
        Intent opened = shadowOf(info).getNextStartedActivity();
        PageAccountActivity account = Backend.start(PageAccountActivity.class, opened);
        // fansFemale 60 and fansMale 40 render as "60%" and "40%"; fans 3000 and the three areas
        // appear as given.
        assertTrue(Backend.texts(account).containsAll(List.of("林的号", "3000", "60%", "40%", "浙江", "上海", "北京", "解绑")));

        click(account.findViewById(R.id.first_area_name));
        Intent chooser = shadowOf(account).getNextStartedActivity();
        assertEquals(ChooseAreaActivity.class.getName(), chooser.getComponent().getClassName());
        ChooseAreaActivity area = Backend.start(ChooseAreaActivity.class, chooser);
        ((com.beldador.nothing.widget.WheelView) area.findViewById(R.id.activity_choose_area_id_province)).setCurrentItem(1);
        click(area.findViewById(R.id.action_bar_right_part));
        // The chooser was started separately, so its result is handed back to the account page by
        // hand.
        shadowOf(account).receiveResult(chooser, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("广东", ((TextView) account.findViewById(R.id.first_area_name)).getText().toString());

        ((EditText) account.findViewById(R.id.et_page_account_fans_num)).setText("");
        click(account.findViewById(R.id.activity_friend_circle_commit_btn));
        // An empty fan count is refused with a toast before any request.
        assertEquals("粉丝数不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.et_page_account_fans_num)).setText("3200");
        click(account.findViewById(R.id.activity_friend_circle_commit_btn));
        // The latest toast is the failure message, so a refused commit shows why nothing was sent.
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, Backend.sent("nothing/communityInfo/upd/socialInfo.do").size());
        String sent = Backend.sent("nothing/communityInfo/upd/socialInfo.do").get(0);
        // The body carries platform id 7, the typed count as a string and the chosen area p4.
        assertTrue(sent, sent.contains("\"socialId\":7") && sent.contains("\"fansNum\":\"3200\"") && sent.contains("\"areaId\":\"p4\""));
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void friendCirclePageRebindsTheScreenshotWithTheFriendCount() {
        Backend.answer("nothing/communityInfo/detail.do", SOCIAL);
        Backend.answer("nothing/communityInfo/upd/socialInfo.do", "{}");
        AddSocialInfoActivity info = Backend.start(AddSocialInfoActivity.class, new Intent(app, AddSocialInfoActivity.class));
        // The operate button in the friend-circle row opens that platform's own page.
        click(row(find(root(info), "微信朋友圈"), R.id.item_root_layout).findViewById(R.id.item_social_info_operate_btn));
        FriendCircleInfoActivity circle = Backend.start(FriendCircleInfoActivity.class, shadowOf(info).getNextStartedActivity());
        assertTrue(Backend.texts(circle).containsAll(List.of("微信朋友圈", "解绑", "500")));

        ((EditText) circle.findViewById(R.id.et_friend_num)).setText("");
        click(circle.findViewById(R.id.activity_friend_circle_commit_btn));
        // An empty friend count is refused with a toast before any request.
        assertEquals("请填写好友数量", ShadowToast.getTextOfLatestToast());
        ((EditText) circle.findViewById(R.id.et_friend_num)).setText("520");
        click(circle.findViewById(R.id.activity_friend_circle_commit_btn));
        String sent = Backend.sent("nothing/communityInfo/upd/socialInfo.do").get(0);
        // The save keeps the screenshot linkUrl from SOCIAL and sends platform id 8 with the typed
        // count.
        assertTrue(sent, sent.contains("\"socialId\":8") && sent.contains("\"fansNum\":\"520\"") && sent.contains("\"linkUrl\":\"http://127.0.0.1/s.jpg\""));
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(circle).getResultCode());
    }

    @Test
    public void personalDetailShowsAnotherBloggerAndOpensCooperation() {
        // Another user, u2, of type 2; works come from the dynamic list.
        Backend.answer("nothing/user/common/getUser.do", "{\"id\":\"u2\",\"name\":\"Ann\",\"description\":\"街拍\",\"type\":2}");
        Backend.answer("nothing/dynamic/common/findListByUser.do", """
                {"hasNextPage":false,"list":[{"id":"d1","numId":"1","match":{"picture":{"url":"http://127.0.0.1/m.jpg"}}}]}""");
        PersonalDetailActivity detail = Backend.start(PersonalDetailActivity.class,
                new Intent(app, PersonalDetailActivity.class).putExtra(PersonalDetailActivity.KEY_USER_ID, "u2"));
        assertTrue(Backend.texts(detail).containsAll(List.of("Ann", "街拍")));
        // Guards against no dialog ever shown, as well as one left showing.
        assertFalse("the loading box is closed once the works are shown", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // On another user's page the bottom button opens the cooperation request.
        click(detail.findViewById(R.id.btn_personal_detail_bottom));
        Intent cooperation = shadowOf(detail).getNextStartedActivity();
        assertEquals(CooperationRequireActivity.class.getName(), cooperation.getComponent().getClassName());
        click(detail.findViewById(R.id.action_bar_right_part));
        // The action-bar button opens the person page of the user shown, u2.
        assertEquals("u2", shadowOf(detail).getNextStartedActivity().getStringExtra(PersonCenterBackActivity.EXTRA_USER_ID));

        // On the page of the logged-in user u1, the name comes from sp_username ("Lin"). The
        // bottom shows the own-orders button, and the action bar opens profile editing.
        AppPreferences.getInstance(app).putString("sp_username", "Lin");
        PersonalDetailActivity own = Backend.start(PersonalDetailActivity.class,
                new Intent(app, PersonalDetailActivity.class).putExtra(PersonalDetailActivity.KEY_USER_ID, "u1"));
        assertTrue(Backend.texts(own).containsAll(List.of("Lin", "查看我的订单")));
        click(own.findViewById(R.id.action_bar_right_part));
        assertEquals(EditDataActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalWebListsTemplatesAndSetsTheDomain() {
        // One template with hasNextPage false, so the placeholder follows it; the reply's
        // data.blogUrl below is what gets stored.
        Backend.answer("nothing/template/getAll.do", "{\"hasNextPage\":false,\"pageSize\":1,\"list\":[{\"id\":\"tp1\",\"themeCode\":\"simple\",\"themeName\":\"简约\"}]}");
        Backend.answer("nothing/user/updBlogUrl.do", "{\"data\":{\"blogUrl\":\"http://lin.blog.example/\"}}");
        PersonalWebActivity web = Backend.start(PersonalWebActivity.class, new Intent(app, PersonalWebActivity.class));
        assertTrue(Backend.texts(web).toString(), Backend.texts(web).containsAll(List.of("简约", "敬请期待")));
        // The first template's id is stored as sp_blog_template once the list loads.
        assertEquals("tp1", AppPreferences.getInstance(app).getString("sp_blog_template"));

        // Template cells are tapped through their parent list, and the preview URL ends with the
        // user id and the template's themeCode.
        tap((View) find(root(web), "简约").getParent());
        Intent preview = shadowOf(web).getNextStartedActivity();
        assertEquals(MyWebviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("webview_url").endsWith("?userId=u1&themeCode=simple"));

        click(web.findViewById(R.id.set_domain_btn));
        // An empty domain is refused with a toast before the confirm dialog.
        assertEquals("域名不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) web.findViewById(R.id.et_domain_name)).setText("lin");
        click(web.findViewById(R.id.set_domain_btn));
        // After confirming, the body is exactly the typed name, and the returned blogUrl is stored
        // in sp_blog_url.
        click(dialog().findViewById(R.id.alert_sure));
        assertEquals("{\"url\":\"lin\"}", Backend.sent("nothing/user/updBlogUrl.do").get(0));
        assertEquals("域名设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://lin.blog.example/", AppPreferences.getInstance(app).getString("sp_blog_url"));
        click(web.findViewById(R.id.action_bar_right_part));
        assertEquals(EditDataActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalWebLoadsTheNextPageBeforeThePlaceholder() {
        // First page: one template, pageSize 1, hasNextPage true, so more can be loaded.
        Backend.answer("nothing/template/getAll.do", "{\"hasNextPage\":true,\"pageSize\":1,\"list\":[{\"id\":\"tp1\",\"themeName\":\"简约\"}]}");
        PersonalWebActivity web = Backend.start(PersonalWebActivity.class, new Intent(app, PersonalWebActivity.class));
        // The second page is registered only after the first is shown, so the next request gets
        // it.
        Backend.answer("nothing/template/getAll.do", "{\"hasNextPage\":false,\"pageSize\":1,\"list\":[{\"id\":\"tp2\",\"themeName\":\"复古\"}]}");
        web.onLoadMore();
        Backend.settle();
        String sent = Backend.lastSent("nothing/template/getAll.do");
        // One template already loaded gives startRow "1" for the next page.
        assertTrue(sent, sent.contains("\"startRow\":\"1\""));
        List<String> texts = Backend.texts(web);
        // The newly loaded template is inserted before the placeholder, not after it.
        assertTrue(texts.toString(), texts.indexOf("复古") >= 0 && texts.indexOf("复古") < texts.indexOf("敬请期待"));
    }
}
