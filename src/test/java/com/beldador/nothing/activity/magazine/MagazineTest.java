/*
 * Drives the magazine screens under Robolectric: favourites with their mine and followed pages,
 * creating, editing and deleting one, adding a post to a chosen magazine, the my-magazines list
 * and the recommended list. All answers are set once in the class hook and shared by every test.
 * Screens are started as the app starts them: a host activity calls the screen's own starter or
 * starts it for a result, and the recorded intent is then started by hand. loggedIn stores user u1
 * before handing out that host, so requests made afterwards belong to u1.
 */
package com.beldador.nothing.activity.magazine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.magazine.favorite.MineFavoriteActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Magazines (favourites): mine and followed, creating and editing one, adding a post to some, recommended ones. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {
    /**
     * MINE holds one own magazine m1 with personalStatus 1; FOLLOWED holds m2 by u3 and its
     * shareUrl, and also serves as the recommended list.
     */
    private static final String MINE = """
            {"list":[{"id":"m1","title":"Rainy days","content":"coats","personalStatus":1,"totalNum":4,"shareUrl":"https://share.example/m1"}],
             "pageSize":1,"hasNextPage":false}""";
    private static final String FOLLOWED = """
            {"list":[{"id":"m2","title":"Street linen","hotNum":7,"user":{"id":"u3","name":"Cy"},"dynamics":[],"shareUrl":"https://share.example/m2"}],
             "pageSize":1,"hasNextPage":false}""";

    @BeforeClass
    public static void serve() {
        Backend.serve();
        Backend.answer("nothing/v1_7/magazine/common/findListByUser.do", MINE);
        Backend.answer("nothing/v1_7/magazine/common/findFollowListByUser.do", FOLLOWED);
        Backend.answer("nothing/v1_7/magazine/common/findMoreHotListByFind.do", FOLLOWED);
        Backend.answer("nothing/v1_7/magazine/delMagazine.do", "{}");
        Backend.answer("nothing/v1_7/magazine/saveMagazine.do", "{}");
        // My list answers two magazines, m1 then m3, both not yet added; row 1 in the add test is
        // therefore m3.
        Backend.answer("nothing/v1_7/magazine/findMyMagazineList.do", """
                {"list":[{"id":"m1","title":"Rainy days","isAdd":false},{"id":"m3","title":"Office","isAdd":false}]}""");
        Backend.answer("nothing/v1_7/magazine/addMagazineRelation.do", "{}");
    }

    private static Activity loggedIn() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_userid", "u1");
        return Backend.host();
    }

    @Test
    public void favouritesShowMineAndFollowedMagazines() {
        Activity me = loggedIn();
        MineFavoriteActivity.start(me);
        MineFavoriteActivity activity = Backend.start(MineFavoriteActivity.class, shadowOf(me).getNextStartedActivity());
        // Settling over one second gives the pager's pages time to load before their texts are
        // read.
        Backend.settle(Duration.ofSeconds(1));
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Rainy days"));
        ((ViewPager) activity.findViewById(R.id.activity_mine_favorite_view_pager)).setCurrentItem(1);
        Backend.settle(Duration.ofSeconds(1));
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Street linen"));
        assertTrue(Backend.lastSent("nothing/v1_7/magazine/common/findFollowListByUser.do").contains("\"id\":\"u1\""));
    }

    @Test
    public void ownMagazineIsDeletedOrEdited() {
        Activity me = loggedIn();
        MineFavoriteActivity.start(me);
        MineFavoriteActivity activity = Backend.start(MineFavoriteActivity.class, shadowOf(me).getNextStartedActivity());
        Backend.settle(Duration.ofSeconds(1));
        // The single own row's edit button starts CreateMagazineActivity with that row's id m1.
        activity.findViewById(R.id.item_mine_create_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateMagazineActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("m1", edit.getStringExtra(CreateMagazineActivity.EXTRA_MAGAZINE_ID));

        activity.findViewById(R.id.item_mine_create_delete).performClick();
        // The list's delete asks through a custom dialog whose confirm button is alert_sure.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
        Backend.settle();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.lastSent("nothing/v1_7/magazine/delMagazine.do").contains("m1"));
        // After the delete reply, the row for m1 is gone from the shown list.
        assertFalse(Backend.texts(activity).contains("Rainy days"));
    }

    @Test
    public void createMagazineChecksTheTitleThenSaves() {
        Activity favourites = Backend.host();
        // Started for a result with code 849, as the favourites screen starts it, so the screen
        // runs in that mode.
        favourites.startActivityForResult(new Intent(favourites, CreateMagazineActivity.class), 849);
        CreateMagazineActivity activity = Backend.start(CreateMagazineActivity.class, shadowOf(favourites).getNextStartedActivity());
        // Creating with an empty title only toasts and sends nothing.
        activity.findViewById(R.id.activity_create_magazine_create).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.activity_create_magazine_title)).setText("Holiday");
        activity.findViewById(R.id.activity_create_magazine_create).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/v1_7/magazine/saveMagazine.do");
        // The saved body carries the typed title and personalStatus 1, even though the test sets
        // no status.
        assertTrue(sent, sent.contains("Holiday") && sent.contains("\"personalStatus\":1"));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // The new title is handed back in the result intent under EXTRA_SRT_TITLE.
        assertEquals("Holiday", shadowOf(activity).getResultIntent().getStringExtra(CreateMagazineActivity.EXTRA_SRT_TITLE));
    }

    @Test
    public void editedMagazineIsDeletedAfterConfirming() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateMagazineActivity.class)
                .putExtra(CreateMagazineActivity.EXTRA_MAGAZINE_ID, "m1").putExtra(CreateMagazineActivity.EXTRA_TITLE, "Rainy days");
        CreateMagazineActivity activity = Backend.start(CreateMagazineActivity.class, intent);
        // In edit mode the title field is filled from EXTRA_TITLE.
        assertEquals("Rainy days", ((TextView) activity.findViewById(R.id.activity_create_magazine_title)).getText().toString());
        activity.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The result intent reports the delete through EXTRA_DELETE_SUCCESS; the default of false
        // makes a missing extra fail.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(CreateMagazineActivity.EXTRA_DELETE_SUCCESS, false));
    }

    @Test
    public void postIsAddedToTheChosenMagazine() {
        Activity detail = loggedIn();
        // Post d1 of kind 3 with the word topic; the relation request must then carry businessId
        // d1 and the tag topic-collect.
        StartActivityUtil.openAddToMagazineTypeFrom(detail, "d1", 3, "topic");
        AddToMagazineActivity activity = Backend.start(AddToMagazineActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView list = activity.findViewById(R.id.activity_create_add_magazine_list);
        // populateItems lays out the adapter's rows, so getChildAt can reach them.
        shadowOf(list).populateItems();
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Office"));
        // Row 1 is Office (m3), so m3 is the magazine the post is added to when the create button
        // confirms.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.activity_create_add_magazine_create_magazine).performClick();
        Backend.settle();
        String sent = Backend.lastSent("nothing/v1_7/magazine/addMagazineRelation.do");
        assertTrue(sent, sent.contains("m3") && sent.contains("\"businessId\":\"d1\"") && sent.contains("topic-collect"));
        assertEquals("已收藏至收藏夹", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myMagazinesShowsBothListsAndDeletes() {
        loggedIn();
        MyMagazinesActivity activity = Backend.start(MyMagazinesActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyMagazinesActivity.class));
        ListView list = activity.findViewById(R.id.activity_my_magazine_list);
        shadowOf(list).populateItems();
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Rainy days"));
        activity.findViewById(R.id.item_my_magazine_delete).performClick();
        Backend.settle();
        assertEquals("刪除成功", ShadowToast.getTextOfLatestToast());
        // The follow tab swaps the list to the followed magazines, which must be laid out again
        // before reading.
        activity.findViewById(R.id.activity_my_magazine_follow).performClick();
        shadowOf(list).populateItems();
        assertTrue(Backend.texts(activity).contains("Street linen"));
    }

    @Test
    public void recommendedMagazinesOpenTheirPage() {
        RecommendMagazineActivity activity = Backend.start(RecommendMagazineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendMagazineActivity.class));
        ListView list = activity.findViewById(R.id.activity_hots_list_listview);
        shadowOf(list).populateItems();
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Street linen"));
        // Item 0 is m2, so the web page opens on m2's shareUrl.
        shadowOf(list).performItemClick(0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotsWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://share.example/m2", page.getStringExtra("webview_url"));
    }
}
