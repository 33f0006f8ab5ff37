/*
 * Drives the merchant's announcement list and an announcement's detail screen under Robolectric.
 * Each test primes Backend with a canned body for each request path and afterwards asks it for the
 * bodies that were sent. The list tests host AnnouncementListFragment in a plain activity, check
 * the rendered texts, and check that tapping a row starts the detail with its id. The detail tests
 * start AnnouncementDetailActivity through the detail helper. The helper fixes the detail body and
 * takes the sign-up reply as an argument, so one reply code leads to the chat and another to the
 * bind-accounts dialog.
 */
package com.beldador.nothing.activity.main.tabs.mall.announcement;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.mall.announcement.detail.AnnouncementDetailActivity;
import com.beldador.nothing.activity.main.tabs.mall.announcement.list.AnnouncementListFragment;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.version2.info.add.AddSocialInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The announcements of the mall tab (a merchant's) and an announcement's detail. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementMallTest {
    /**
     * These paths are shared by the helper and the tests, so the primed answer and the later
     * sent() lookup use the same key.
     */
    private static final String DETAIL = "nothing/v2_5/circular/detail.do";
    private static final String SIGN_UP = "nothing/v2_0_4/circular/signUp.do";

    /**
     * Runs once for the whole class, before any test primes an answer.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Test
    public void listShowsTheAnnouncementsAndOpensOne() {
        // The answer holds one open announcement and no next page. The row must show its title and
        // brand, and its welfare prefixed with "福利：" (welfare).
        Backend.answer("nothing/v2_0_4/circular/list.do", "{\"list\":[{\"id\":\"a1\",\"title\":\"Shoot in May\",\"brandName\":\"Acme\","
                + "\"welfare\":\"Free dress\",\"status\":1}],\"hasNextPage\":false,\"pageSize\":10}");
        // isZtcUser.do is primed with true alongside the list; with these answers the head layout
        // below is expected to stay hidden.
        Backend.answer("nothing/user/v25/isZtcUser.do", "true");
        // MallTab adds the list to MainActivity's pager for a merchant; here a plain host holds it.
        FragmentActivity host = Backend.host(AnnouncementListFragment.newInstance());
        assertTrue(Backend.texts(host).toString(), Backend.texts(host).containsAll(Arrays.asList("Shoot in May", "Acme", "福利：Free dress")));
        assertFalse(host.findViewById(R.id.fragment_announcement_head_layout).isShown());

        RecyclerView list = (RecyclerView) host.findViewById(R.id.fragment_announcement_list_view);
        // getChildAt(0) is the first laid-out row, which is the only announcement, a1. Clicking it
        // must start the detail with that id under intent_announcement_id.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(AnnouncementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("intent_announcement_id"));
    }

    @Test
    public void listThatFailsShowsTheServersMessage() {
        // answerRaw hands over the whole body, so STATUS "0" marks the call as failed. Its MESSAGE
        // (no announcements open for sign-up) must then appear as the latest toast.
        Backend.answerRaw("nothing/v2_0_4/circular/list.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"暂无可报名的通告\"}");
        FragmentActivity host = Backend.host(AnnouncementListFragment.newInstance());
        assertEquals("暂无可报名的通告", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Primes the detail body and the sign-up reply, then starts the detail for announcement a1.
     * Both answers are set before start, because the test checks the detail request right after
     * start. bloggerGender 2 is expected to render as "女" (female).
     */
    private static AnnouncementDetailActivity detail(String answer) {
        Backend.answer(DETAIL, "{\"userId\":\"u9\",\"title\":\"Shoot in May\",\"brandName\":\"Acme\",\"content\":\"We need a blogger\","
                + "\"welfare\":\"Free dress\",\"status\":1,\"currentStatus\":1,\"bloggerGender\":2}");
        Backend.answer(SIGN_UP, answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementDetailActivity.class);
        intent.putExtra("intent_announcement_id", "a1");
        return Backend.start(AnnouncementDetailActivity.class, intent);
    }

    @Test
    public void detailShowsTheAnnouncementAndSigningUpOpensTheChat() {
        // The session reply names u9, the announcement's userId, so the chat can open for that
        // user once sign-up succeeds.
        Backend.answer("nothing/v2_6/privateLetter/getSession.do", "{\"byUser\":{\"id\":\"u9\",\"name\":\"Acme shop\"}}");
        AnnouncementDetailActivity detail = detail("{\"resultCode\":1}");
        // The first detail request must carry the id from the intent extra as circularId.
        assertTrue(Backend.sent(DETAIL).get(0).contains("\"circularId\":\"a1\""));
        assertTrue(Backend.texts(detail).containsAll(Arrays.asList("Shoot in May", "Acme", "We need a blogger", "Free dress", "女", "立即报名")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // resultCode 1 accepts the sign-up. settle is called so the sign-up and session requests
        // finish before their bodies and the started chat are checked.
        detail.findViewById(R.id.activity_anno_detail_chat).performClick();
        Backend.settle();
        assertTrue(Backend.sent(SIGN_UP).get(0).contains("\"circularId\":\"a1\""));
        assertTrue(Backend.sent("nothing/v2_6/privateLetter/getSession.do").get(0).contains("\"byUserId\":\"u9\""));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatRecordActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u9", chat.getStringExtra("intent_by_user_id"));
    }

    @Test
    public void refusedSignUpOffersToBindTheSocialAccounts() {
        // resultCode 3 is a refusal. The test expects an AlertDialog whose positive button reads
        // "去绑定" (go bind) and starts AddSocialInfoActivity when clicked.
        AnnouncementDetailActivity detail = detail("{\"resultCode\":3,\"msg\":\"请先绑定微博\"}");
        detail.findViewById(R.id.activity_anno_detail_chat).performClick();
        Backend.settle();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去绑定", refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals(AddSocialInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
