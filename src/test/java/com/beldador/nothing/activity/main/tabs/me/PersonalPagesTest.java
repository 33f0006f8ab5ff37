/*
 * Robolectric tests for the person centre and the pages it opens, run against a local backend.
 * Each test registers canned JSON replies for request paths, starts an activity, clicks views, and
 * then checks three things: the request bodies sent, the texts shown and the intents started next.
 * The backend is served once for the class, and before each test a fresh application is logged in
 * as user u1 with token t1. The coupon URL check and the own-profile tests depend on that login.
 * The two helpers, texts and row, read what a page or a single list row shows without needing a
 * window.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.me.fragment.PersonCenterDialogFragment;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.setting.EditDataActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.instation.cart.CartActivity;
import com.beldador.nothing.version2.order.list.OrderListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person centre and the pages it opens: fans, follows, loves, avatar, Weibo friends and shopping records. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {
    /**
     * The counts in this profile feed the asserted texts. fansNum 12 shows as "12" and becomes
     * "13" after following, attentionNum shows as "5", matchNum as "内容 3", magazineNum as "BOOK 1"
     * and praiseNum as "赞过的 4". Area, height and hair join as "上海/170/长发". Other tests strip the
     * head and cover entries by exact substring, so those two fragments must keep this exact
     * spelling.
     */
    private static final String OTHER_USER = """
            {"id":"u2","name":"Ann","gender":2,"type":2,"userType":1,"description":"街拍","attentionStatus":1,"attentionNum":5,
             "fansNum":12,"matchNum":3,"subjectNum":0,"magazineNum":1,"praiseNum":4,"head":{"url":"http://127.0.0.1/h.jpg"},
             "cover":{"url":"http://127.0.0.1/c.jpg"},"area":{"name":"上海"},"height":"170","hair":{"name":"长发"}}""";
    /**
     * One user, Bob, whose area and height show as "北京/180CM" while the empty hair name adds
     * nothing. hasNextPage is false, so no further page is requested.
     */
    private static final String USERS = """
            {"hasNextPage":false,"list":[{"id":"u3","numId":"3","name":"Bob","attentionStatus":1,"height":"180",
             "area":{"name":"北京"},"hair":{"name":""}}]}""";

    /**
     * Replaced before every test by logIn, so no test sees another test's application.
     */
    private Application app;

    @BeforeClass
    public static void serve() {
        // Runs once for the whole class, so replies registered in one test can stay registered for
        // later tests unless they are overwritten.
        Backend.serve();
    }

    @Before
    public void logIn() {
        // Every test starts logged in as u1 with token t1. The coupon URL must end with
        // accessToken=t1, and the own-profile tests rewrite the canned profile's id to u1 to
        // match.
        app = Backend.loggedIn("u1", "t1");
    }

    /** The texts of the visible views under ROOT (a page or a list row), in view order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A hidden view contributes nothing, and neither do its children, because the recursion
        // never reaches them.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views are skipped, so blank labels cannot shift the positions that the
        // subList comparisons rely on.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        // The walk is depth-first in child order, so a row yields its name before its area line,
        // for example "Bob" then "北京/180CM".
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns a freshly built row for POSITION, not the view the list is displaying. Clicks on it
     * therefore go straight to the listeners the adapter attached.
     */
    private static View row(AbsListView list, int position) {
        // The list is never shown on a window in these tests, so it is given a fixed 1080 by 1920
        // size before its adapter is asked for a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // On a ListView with header views, getAdapter returns the wrapping adapter, so positions
        // count the header rows too. That is why one caller passes getHeaderViewsCount() to reach
        // the first data row.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void shoppingRecordsOpenCartOrdersAndCoupons() {
        // Each getNextStartedActivity call takes the intent started most recently, so each
        // assertion checks the screen opened by the click just before it.
        Activity records = Backend.start(CartCharonActivity.class, new Intent(app, CartCharonActivity.class));
        Backend.click(records.findViewById(R.id.activity_main_tab_me_my_cart));
        assertEquals(CartActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        Backend.click(records.findViewById(R.id.activity_main_tab_me_my_order_list));
        assertEquals(OrderListActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        Backend.click(records.findViewById(R.id.activity_main_tab_me_mine_coupon));
        // The coupon page opens as a web view whose URL carries the logged-in token t1 and the
        // valid mode.
        assertTrue(shadowOf(records).getNextStartedActivity().getStringExtra("webview_url").endsWith("accessToken=t1&mode=valid"));
    }

    @Test
    public void fansAndFollowsListAnotherUsersPeople() {
        // The reply must be registered before the activity starts, because the activity asks for
        // its list while starting.
        Backend.answer("nothing/v2/user/fans/common/findListByUser.do", USERS);
        Intent intent = new Intent(app, MyFansActivity.class).putExtra("user_id", "u2").putExtra("user_name", "Ann");
        MyFansActivity fans = Backend.start(MyFansActivity.class, intent);
        // The request body holds only the id of the user being viewed, taken from the user_id
        // extra.
        assertEquals("{\"id\":\"u2\"}", Backend.sent("nothing/v2/user/fans/common/findListByUser.do").get(0));
        // The title is the user_name extra followed by 的粉丝, giving "Ann的粉丝".
        assertEquals("Ann的粉丝", fans.titleBar.getTitleView().getText().toString());
        View bob = row(fans.listView, 0);
        assertEquals(Arrays.asList("Bob", "北京/180CM"), texts(bob).subList(0, 2));
        Backend.click(bob.findViewById(R.id.item_search_users_rl));
        // Clicking the row opens the person centre for the listed user u3, not for the user whose
        // fans are shown.
        assertEquals("u3", shadowOf(fans).getNextStartedActivity().getStringExtra(PersonCenterBackActivity.EXTRA_USER_ID));

        // An empty list puts the follows page into its empty state, which shows emptyButton.
        Backend.answer("nothing/v2/user/attention/common/findListByUser.do", "{\"hasNextPage\":false,\"list\":[]}");
        intent = new Intent(app, MyFollowsActivity.class).putExtra("user_id", "u1").putExtra("user_name", "Me");
        MyFollowsActivity follows = Backend.start(MyFollowsActivity.class, intent);
        assertTrue(Backend.texts(follows).contains(app.getString(R.string.my_follows)));
        Backend.click(follows.emptyButton);
        Intent home = shadowOf(follows).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default passed here is 0, so this assertion fails if the search extra is missing
        // rather than set to -1.
        assertEquals(-1, home.getIntExtra("search", 0));
    }

    @Test
    public void myFollowShowsCollectionsAndFollowsBrands() {
        Backend.answer("nothing/v1_6/follow/common/findFollowListByUser.do", """
                {"hasNextPage":false,"list":[{"id":"s1","numId":"1","title":"春日合集","subTitle":"十套","url":"http://127.0.0.1/s1"}]}""");
        // Type 1 selects the collections list.
        MyFollowActivity collections = Backend.start(MyFollowActivity.class, new Intent(app, MyFollowActivity.class).putExtra("type", 1));
        assertEquals(Arrays.asList("春日合集", "十套"), texts(row(collections.listView, 1)));

        Backend.answer("nothing/brand/common/findList.do", """
                {"hasNextPage":false,"list":[{"id":"b1","numId":"1","name":"Acme","isAtten":false,"prodList":[]}]}""");
        Backend.answer("nothing/brand/attenBrand.do", "{}");
        // Type 3 selects the brands list with its own title and reply path.
        MyFollowActivity brands = Backend.start(MyFollowActivity.class, new Intent(app, MyFollowActivity.class).putExtra("type", 3));
        assertEquals("我关注的品牌", brands.actionBar.getTitleView().getText().toString());
        View acme = row(brands.listView, 1);
        assertTrue(texts(acme).contains("Acme"));
        // Because isAtten is false, the click follows brand b1, sending its id and showing the
        // success toast.
        Backend.click(acme.findViewById(R.id.item_hot_products_follow_view));
        assertEquals("{\"id\":\"b1\"}", Backend.sent("nothing/brand/attenBrand.do").get(0));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lovesShowTheLikedMatchesAndOpenThem() {
        Backend.answer("nothing/v1_4/dynamic/common/praise/findList.do", """
                {"hasNextPage":false,"list":[{"id":"d1","numId":"1","match":{"picture":{"url":"http://127.0.0.1/m.jpg"}}}]}""");
        MyLovesActivity loves = Backend.start(MyLovesActivity.class, new Intent(app, MyLovesActivity.class));
        // With one liked match in the reply, the empty-state text stays hidden.
        assertEquals(View.GONE, loves.emptyText.getVisibility());
        Backend.click(row(loves.gridView, 0).findViewById(R.id.item_my_like_imageview));
        Intent detail = shadowOf(loves).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page gets the liked item's own id d1.
        assertEquals("d1", detail.getStringExtra("intent_key_dynamic_id"));
    }

    @Test
    public void lovesAskForTheNextPageOnceWhileItIsOnItsWay() {
        String path = "nothing/v1_4/dynamic/common/praise/findList.do";
        // hasNextPage true means that binding the last cell asks for another page. The same reply
        // then serves that page as well.
        Backend.answer(path, """
                {"hasNextPage":true,"list":[{"id":"d1","numId":"1","match":{"picture":{"url":"http://127.0.0.1/m.jpg"}}}]}""");
        // Not shown on a window, so that the grid asks for the next page only when the test binds its last cell.
        MyLovesActivity loves = Robolectric.buildActivity(MyLovesActivity.class, new Intent(app, MyLovesActivity.class)).create().start().resume().get();
        // Lets the first page arrive before the test binds any cell.
        Backend.settle();
        loves.adapter.getView(0, null, loves.gridView);
        // The last cell is bound a second time while the next page is still on its way. This
        // second bind must not send another request.
        loves.adapter.getView(0, null, loves.gridView);
        Backend.settle();
        // Two requests in total: the first page and exactly one next page.
        assertEquals(2, Backend.sent(path).size());
        // The reused reply adds d1 a second time, so the grid holds 2 cells.
        assertEquals(2, loves.adapter.getCount());
    }

    @Test
    public void personCentreShowsAnotherUserAndFollowsThem() {
        Backend.answer("nothing/user/common/getUser.do", OTHER_USER);
        Backend.answer("nothing/user/addAttention.do", "{\"attentionNum\":2}");
        Backend.answer("nothing/dynamic/v2_1/common/findListByUser.do", """
                {"hasNextPage":false,"pageSize":20,"list":[{"type":1,"dynamic":{"id":"d5","match":{"picture":{"url":"http://127.0.0.1/m.jpg"}}}}]}""");
        PersonCenterBackActivity back = Backend.start(PersonCenterBackActivity.class,
                new Intent(app, PersonCenterBackActivity.class).putExtra(PersonCenterBackActivity.EXTRA_USER_ID, "u2"));
        assertTrue(Backend.texts(back).containsAll(Arrays.asList("Ann", "街拍", "上海/170/长发", "12", "5")));
        // The profile fragment is found under the viewed user's id, u2.
        PersonCenterDialogFragment dialog = (PersonCenterDialogFragment) back.getSupportFragmentManager().findFragmentByTag("u2");
        View page = dialog.getView();
        // The texts are passed as the assertion message, so a failure prints what the page
        // actually shows.
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("Ann", "街拍", "联系她", "内容 3", "BOOK 1", "赞过的 4")));
        assertEquals("{\"id\":\"u2\"}", Backend.sent("nothing/user/common/getUser.do").get(0));
        android.widget.ListView works = page.findViewById(R.id.activity_person_center_listview);
        // The first data row comes right after the header rows. Its first picture opens the work
        // d5 from the dynamics reply.
        Backend.click(row(works, works.getHeaderViewsCount()).findViewById(R.id.item_mine_match_iv_one));
        Intent work = shadowOf(back).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("d5", work.getStringExtra("intent_key_dynamic_id"));

        Backend.click(page.findViewById(R.id.headerview_person_center_follow));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following raises the shown fan count from 12 to 13. The reply's attentionNum of 2 is not
        // what the count shows.
        assertEquals("13", ((TextView) page.findViewById(R.id.activity_person_center_tv_fans_num)).getText().toString());
        Backend.click(page.findViewById(R.id.activity_person_center_fans));
        Intent fans = shadowOf(back).getNextStartedActivity();
        assertEquals(MyFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("u2", fans.getStringExtra("user_id"));
        // The fans page is opened for the viewed user, with both that user's id and name passed
        // along.
        assertEquals("Ann", fans.getStringExtra("user_name"));
        Backend.click(page.findViewById(R.id.headerview_person_center_avatar));
        Intent avatar = shadowOf(back).getNextStartedActivity();
        assertEquals(SaveAvatarActivity.class.getName(), avatar.getComponent().getClassName());
        // The avatar page receives the head picture URL from the profile.
        assertEquals("http://127.0.0.1/h.jpg", avatar.getStringExtra("url"));
    }

    @Test
    public void personCentreOfAUserWithoutCoverOrHeadOpensTheAvatar() {
        // Removes the head and cover entries by their exact text, which is why OTHER_USER must
        // keep those fragments unchanged.
        Backend.answer("nothing/user/common/getUser.do", OTHER_USER.replace("\"head\":{\"url\":\"http://127.0.0.1/h.jpg\"},", "")
                .replace("\"cover\":{\"url\":\"http://127.0.0.1/c.jpg\"},", ""));
        PersonCenterBackActivity back = Backend.start(PersonCenterBackActivity.class,
                new Intent(app, PersonCenterBackActivity.class).putExtra(PersonCenterBackActivity.EXTRA_USER_ID, "u2"));
        assertTrue(Backend.texts(back).containsAll(Arrays.asList("Ann", "上海/170/长发")));
        View page = ((PersonCenterDialogFragment) back.getSupportFragmentManager().findFragmentByTag("u2")).getView();
        Backend.click(page.findViewById(R.id.headerview_person_center_avatar));
        // Without a head picture, the avatar page still opens, with an empty url extra rather than
        // none.
        assertEquals("", Backend.started(back, SaveAvatarActivity.class).getStringExtra("url"));
    }

    @Test
    public void ownPersonCentreOffersEditingAndTheCardShowsTheFollows() {
        // The own profile is read from the user/getUser.do path, not the common one used for other
        // users. The canned id is rewritten to u1 to match the login.
        Backend.answer("nothing/user/getUser.do", OTHER_USER.replace("\"u2\"", "\"u1\""));
        // No user id extra is given, so the page shows the logged-in user's own profile.
        PersonCenterBackActivity back = Backend.start(PersonCenterBackActivity.class, new Intent(app, PersonCenterBackActivity.class));
        // This fragment is taken by position, not looked up by a user-id tag as in the tests
        // above.
        View page = ((PersonCenterDialogFragment) back.getSupportFragmentManager().getFragments().get(0)).getView();
        // The follow button is hidden on the user's own page.
        assertEquals(View.GONE, page.findViewById(R.id.headerview_person_center_follow).getVisibility());
        Backend.click(page.findViewById(R.id.rl_edit));
        assertEquals(EditDataActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());

        Backend.click(page.findViewById(R.id.activity_person_center_edit_bt));
        // The edit button on the page switches the hosting activity into a mode where its finish
        // button is visible.
        assertEquals(View.VISIBLE, back.findViewById(R.id.activity_person_center_back_bt_finish).getVisibility());
        Backend.click(back.findViewById(R.id.activity_person_center_back_follows));
        Intent follows = shadowOf(back).getNextStartedActivity();
        assertEquals(MyFollowsActivity.class.getName(), follows.getComponent().getClassName());
        // The follows card opens the follows list for the logged-in user u1.
        assertEquals("u1", follows.getStringExtra("user_id"));
    }

    @Test
    public void olderPersonCentreShowsTheOwnProfile() {
        Backend.answer("nothing/user/getUser.do", OTHER_USER.replace("\"u2\"", "\"u1\""));
        PersonCenterActivity centre = Backend.start(PersonCenterActivity.class, new Intent(app, PersonCenterActivity.class));
        // The texts are passed as the assertion message, so a failure shows everything the screen
        // displayed.
        assertTrue(Backend.texts(centre).toString(), Backend.texts(centre).containsAll(Arrays.asList("Ann", "街拍", "编辑资料", "12")));
        Backend.click(centre.editInfoText);
        assertEquals(EditDataActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownAvatarIsReplacedFromTheGalleryAndUploaded() throws IOException {
        // Both permissions are granted up front, so picking from the gallery starts without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Backend.answer("nothing/user/uploadHead.do", "{\"url\":\"http://127.0.0.1/new.jpg\"}");
        Intent intent = new Intent(app, SaveAvatarActivity.class).putExtra("id", "u1").putExtra("url", "http://127.0.0.1/h.jpg");
        SaveAvatarActivity avatar = Backend.start(SaveAvatarActivity.class, intent);
        Backend.click(avatar.secondOptionLayout);
        // The gallery choice sits in a popup window, which is opened by the click just before this
        // one.
        Backend.click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindown_click_login_edit_info));
        Intent pick = shadowOf(avatar).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Answering the pick with a content URI makes the activity start a crop of that image.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(avatar).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(Environment.getExternalStorageDirectory(), SaveAvatarActivity.AVATAR_FILE_NAME);
        // A 10 by 10 PNG is written to the file path the activity uses for the cropped avatar
        // before the crop result is delivered. Otherwise there would be no image to upload.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Backend.settle();
        // The upload is a multipart body with a part named headFile.
        assertTrue(Backend.sent("nothing/user/uploadHead.do").get(0).contains("name=\"headFile\""));
        // The URL returned by the upload replaces the stored avatar URL.
        assertEquals("http://127.0.0.1/new.jpg", AppPreferences.getInstance(app).getString("sp_useravatar"));
        assertEquals(Activity.RESULT_OK, shadowOf(avatar).getResultCode());

        // The same intent is reused, now pointing at another user. For that user the option to
        // change the avatar is hidden.
        intent.putExtra("id", "u2");
        assertEquals(View.GONE, Backend.start(SaveAvatarActivity.class, intent).secondOptionLayout.getVisibility());
    }

    @Test
    public void weiboFriendsAreListedOnlyWithAWeiboToken() {
        Backend.start(SearchFriendActivity.class, new Intent(app, SearchFriendActivity.class));
        // With no Weibo token stored, the page only shows a toast saying no friends were found.
        assertEquals("未能查找到微博好友", ShadowToast.getTextOfLatestToast());

        // Storing a token makes the next start ask for Weibo friends.
        AppPreferences.getInstance(app).putString("sp_wb_access_token", "wb");
        Backend.answer("nothing/friendships/findListByWeibo.do", """
                {"masters":[{"userId":"u5","name":"Cat","description":"模特","userType":2,"attentionStatus":1,"head":{"url":"http://127.0.0.1/c.jpg"}}]}""");
        SearchFriendActivity friends = Backend.start(SearchFriendActivity.class, new Intent(app, SearchFriendActivity.class));
        View cat = row(friends.friendList, 0);
        assertTrue(texts(cat).containsAll(Arrays.asList("Cat", "模特")));
        Backend.click(cat.findViewById(R.id.item_sina_user_user_nickname));
        // Tapping the nickname opens the person centre for the friend's userId, u5.
        assertEquals("u5", shadowOf(friends).getNextStartedActivity().getStringExtra(PersonCenterBackActivity.EXTRA_USER_ID));
    }
}
