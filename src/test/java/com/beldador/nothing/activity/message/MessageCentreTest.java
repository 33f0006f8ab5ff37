/*
 * Tests the message centre against canned answers: the notice, comment and letter tabs with the
 * last-seen ids they store in preferences, the notification switches, official messages, choosing
 * a user to mention, and the older one-to-one chat screen. loggedIn() builds a fresh application,
 * sets user u1 and answers the notice, message and letter requests; individual tests then add or
 * replace answers before they open a screen. Rows are found by their text with row(), and tab
 * contents are reached through the pager's FragmentTabAdapter.
 */
package com.beldador.nothing.activity.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.search.CommendUserActicity;
import com.beldador.nothing.activity.match.CommentMatchActivity;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: its notice, comment and letter tabs, the notification switches, official messages, mentions and the older chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Three messages with numIds 9, 8 and 7: a type 1 entry from a user of type 1, which the
     * notice tab shows as the official header, a type 2 follow, and a type 5 comment that carries
     * replyId c9 and dynamic d1.
     */
    private static final String MESSAGES = "{\"hasNextPage\":false,\"list\":["
            + "{\"type\":1,\"numId\":9,\"content\":\"Welcome to the season\",\"showTime\":\"10:00\",\"byUser\":{\"name\":\"NOTHING\",\"type\":1,\"head\":{\"url\":\"\"}}},"
            + "{\"type\":2,\"numId\":8,\"headInfo\":\"followed you\",\"showTime\":\"09:00\",\"byUser\":{\"id\":\"u5\",\"name\":\"Amy\",\"attentionStatus\":1,\"head\":{\"url\":\"\"}}},"
            + "{\"type\":5,\"numId\":7,\"content\":\"nice look\",\"headInfo\":\"commented\",\"replyId\":\"c9\",\"showTime\":\"08:00\","
            + "\"dynamic\":{\"id\":\"d1\",\"match\":{\"picture\":{\"url\":\"\"}}},\"byUser\":{\"id\":\"u6\",\"name\":\"Bea\",\"head\":{\"url\":\"\"}}}]}";
    /**
     * A single letter, id 31 from user u7, is used by the letter tab test.
     */
    private static final String LETTERS = "{\"pageSize\":1,\"hasNextPage\":false,\"list\":[{\"id\":31,\"content\":\"hello there\","
            + "\"showTime\":\"11:00\",\"byUser\":{\"id\":\"u7\",\"name\":\"Cat\",\"headUrl\":\"\"}}]}";

    /**
     * Set again in every test by Backend.firstStart, so the preference checks read the current
     * application's store.
     */
    private Application application;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void loggedIn() {
        // The application is created first, so the user id below is stored in the same preferences
        // the screens read.
        application = Backend.firstStart();
        AppPreferences.getInstance(application).putString("sp_userid", "u1");
        Backend.answer("nothing/v24/user/getNotice.do", "{\"list\":[{\"type\":1,\"unReadSysCount\":2,\"unReadOtherCount\":1}]}");
        Backend.answer("nothing/v1_5/meesage/findUserMessage.do", MESSAGES);
        Backend.answer("nothing/v2_5/privateLetter/findLetterList.do", LETTERS);
    }

    /** The list row (the list's direct child) that shows TEXT. */
    private static View row(View list, String text) {
        View view = Backend.withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static ViewPager pager(MessageActivity activity) {
        return activity.findViewById(R.id.vp_viewPage);
    }

    @Test
    public void theMainScreensAlertOpensTheNoticesWithTheOfficialHeaderAndTheHeaderOpensOfficialMessages() {
        // The main screen reads the v2 notice path, while the message centre reads the v24 path
        // answered in loggedIn().
        Backend.answer("nothing/v2/user/getNotice.do", "{\"list\":[{\"type\":1,\"unReadLetterCount\":3,\"unReadCommentCount\":1}]}");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        main.findViewById(R.id.main_alert_btn).performClick();
        Intent intent = Backend.started(main, MessageActivity.class);
        // unReadLetterCount 3 from the main screen's notice answer is handed on in the intent.
        assertEquals(3, intent.getIntExtra(MessageActivity.KEY_UNREAD_LETTER_COUNT, 0));

        MessageActivity messages = Backend.start(MessageActivity.class, intent);
        assertEquals(0, pager(messages).getCurrentItem());
        // The first message request, made for tab 0, asks with isNotice 1.
        assertTrue(Backend.sent("nothing/v1_5/meesage/findUserMessage.do").get(0).contains("\"isNotice\":1"));
        List<String> texts = Backend.texts(messages);
        // the official message fills the header (its unread count on the badge) and stays out of the rows
        assertTrue(texts.toString(), texts.containsAll(List.of("Welcome to the season", "2", "Amy", "followed you", "Bea", "nice look")));
        // The official message appears only once, which shows it went to the header and was kept
        // out of the list rows; the "2" is unReadSysCount from the v24 notice.
        assertEquals(1, texts.stream().filter("Welcome to the season"::equals).count());
        // The stored value is 8, the numId of the first row once the official entry with numId 9
        // has moved to the header.
        assertEquals(8, AppPreferences.getInstance(application).getInt("sp_message_state"));

        // The notices list lives inside the first tab's fragment, so it is reached through the
        // adapter's item view, not through the activity.
        View notices = ((com.beldador.nothing.activity.message.adapter.FragmentTabAdapter) pager(messages).getAdapter())
                .getItem(0).getView().findViewById(R.id.activity_message_listview);
        row(notices, "Welcome to the season").performClick();
        assertEquals(OfficialMessageActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCommentTabLoadsWhenShownAndACommentOpensItsReply() {
        MessageActivity messages = Backend.start(MessageActivity.class, new Intent(application, MessageActivity.class));
        pager(messages).setCurrentItem(1);
        Backend.settle();
        // The comment tab only loads once it is shown; its request asks with isNotice 0.
        assertTrue(Backend.lastSent("nothing/v1_5/meesage/findUserMessage.do").contains("\"isNotice\":0"));
        // For the comment tab the stored value is 9, the numId of the first entry in the same
        // MESSAGES answer.
        assertEquals(9, AppPreferences.getInstance(application).getInt("sp_comment_state"));

        View list = ((com.beldador.nothing.activity.message.adapter.FragmentTabAdapter) pager(messages).getAdapter())
                .getItem(1).getView().findViewById(R.id.activity_message_listview);
        // The click goes to activity_message_comment_rl inside the row, not to the row itself.
        row(list, "nice look").findViewById(R.id.activity_message_comment_rl).performClick();
        Intent reply = Backend.started(messages, CommentMatchActivity.class);
        // The reply screen gets the comment's replyId, the dynamic id, and the commenter's name,
        // with type passed as the string "2".
        assertEquals("c9", reply.getStringExtra("comment_id"));
        assertEquals("2", reply.getStringExtra("type"));
        assertEquals("d1", reply.getStringExtra("dynamic_id"));
        assertEquals("Bea", reply.getStringExtra("reply_user_name"));
    }

    @Test
    public void aLetterPushOpensTheLetterTabAndALetterOpensTheChat() {
        com.taltato.common.module.bean.StartActivityModel model = new com.taltato.common.module.bean.StartActivityModel();
        // A start model of type 16 opens the message centre on the letter tab, index 2.
        model.setType(16);
        Activity host = Backend.host();
        StartActivityUtil.startByModel(host, model);
        Intent intent = Backend.started(host, MessageActivity.class);

        MessageActivity messages = Backend.start(MessageActivity.class, intent);
        assertEquals(2, pager(messages).getCurrentItem());
        assertTrue(Backend.texts(messages).containsAll(List.of("Cat", "hello there", "11:00")));
        // The letter tab stores the id of the letter it shows, 31.
        assertEquals(31, AppPreferences.getInstance(application).getInt("sp_letter_state"));

        row(messages.findViewById(R.id.xliv_list), "hello there").performClick();
        Intent chat = Backend.started(messages, ChatRecordActivity.class);
        // The chat opens with the sender's id and name taken from the letter's byUser.
        assertEquals("u7", chat.getStringExtra("intent_by_user_id"));
        assertEquals("Cat", chat.getStringExtra("intent_by_user_name"));
    }

    @Test
    public void theSettingsIconOpensTheSwitchesWhichAreSavedOnLeaving() {
        // The switches load as comment 1, follow 0 and praise 1, and the update answers "null".
        Backend.answer("nothing/v_16/user/getMessageOnOff.do", "{\"commentOnOff\":1,\"followOnOff\":0,\"praiseOnOff\":1}");
        Backend.answer("nothing/v_16/user/updMessageOnOff.do", "null");
        MessageActivity messages = Backend.start(MessageActivity.class, new Intent(application, MessageActivity.class));
        messages.findViewById(R.id.activity_message_action_bar).findViewById(R.id.action_bar_right_iv).performClick();
        MessageNotification settings = Backend.start(MessageNotification.class, Backend.started(messages, MessageNotification.class));

        CheckBox follow = settings.findViewById(R.id.activity_notification_message_checkswitchbutton_follow);
        assertTrue(((CheckBox) settings.findViewById(R.id.activity_notification_message_checkswitchbutton_comment)).isChecked());
        assertFalse(follow.isChecked());
        // Clicking follow turns it from 0 to 1 before leaving.
        follow.performClick();
        // The update is only sent when the screen is left through its back button, so the body is
        // checked after that click.
        settings.findViewById(R.id.activity_notification_message_action_bar).findViewById(R.id.action_bar_back_bt).performClick();
        Backend.settle();
        String body = Backend.lastSent("nothing/v_16/user/updMessageOnOff.do");
        // All three switches are sent together, the changed one and the two left as they were.
        assertTrue(body, body.contains("\"commentOnOff\":1") && body.contains("\"followOnOff\":1") && body.contains("\"praiseOnOff\":1"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void officialMessagesShowTheirKindsAndABannerOpensItsRecommendedUsers() {
        // Two official messages: contentType 0 with plain text, and contentType 3 with bannerType
        // 1, which carries bizId r4 and bannerTitle "Stylists".
        Backend.answer("nothing/v1_5/meesage/findUserMessage.do", "{\"hasNextPage\":false,\"list\":["
                + "{\"numId\":12,\"contentType\":0,\"content\":\"Our spring sale starts\",\"showTime\":\"today\",\"byUser\":{\"type\":1,\"head\":{\"url\":\"\"}}},"
                + "{\"numId\":11,\"contentType\":3,\"bannerType\":1,\"bizId\":\"r4\",\"bannerTitle\":\"Stylists\",\"content\":\"Meet the stylists\","
                + "\"contentPic\":{\"url\":\"\"},\"showTime\":\"yesterday\",\"byUser\":{\"type\":1,\"head\":{\"url\":\"\"}}}]}");
        OfficialMessageActivity official = Backend.start(OfficialMessageActivity.class, new Intent(application, OfficialMessageActivity.class));
        // The official list asks with type as the string "1".
        assertTrue(Backend.lastSent("nothing/v1_5/meesage/findUserMessage.do").contains("\"type\":\"1\""));
        assertTrue(Backend.texts(official).containsAll(List.of("Our spring sale starts", "today", "Meet the stylists", "yesterday")));
        // The first message's numId, 12, is stored as the last seen official message.
        assertEquals(12, AppPreferences.getInstance(application).getInt("sp_offical_message_state"));

        row(official.findViewById(R.id.activity_message_official_listview), "Meet the stylists")
                .findViewById(R.id.item_message_rl_third_type).performClick();
        Intent users = Backend.started(official, CommendUserActicity.class);
        // The banner's bizId goes out as match_id and its bannerTitle as title.
        assertEquals("r4", users.getStringExtra("match_id"));
        assertEquals("Stylists", users.getStringExtra("title"));
    }

    @Test
    public void mentioningShowsTheFollowedUsersFiltersByNameAndKeepsThePickedOneFirst() {
        Backend.answer("nothing/v1_9/user/attention/findListByUser.do", "{\"hasNextPage\":false,\"list\":["
                + "{\"id\":\"u5\",\"numId\":\"5\",\"name\":\"Amy\",\"head\":{\"url\":\"\"}},{\"id\":\"u6\",\"numId\":\"6\",\"name\":\"Bob\",\"head\":{\"url\":\"\"}}]}");
        AtChoosectivity at = Backend.start(AtChoosectivity.class, new Intent(application, AtChoosectivity.class));
        // The followed users are requested for the logged-in user u1.
        assertTrue(Backend.lastSent("nothing/v1_9/user/attention/findListByUser.do").contains("\"id\":\"u1\""));
        assertTrue(Backend.texts(at).containsAll(List.of("我的关注", "Amy", "Bob")));

        // Typing "bo" keeps "Bob" and drops "Amy", so the filter matches that name although its
        // first letter is a capital.
        Backend.firstEditText(at.getWindow().getDecorView()).setText("bo");
        Backend.settle();
        assertFalse(Backend.texts(at).contains("Amy"));
        row(at.findViewById(R.id.xlv_list), "Bob").findViewById(R.id.ll_item).performClick();
        // The chosen user is handed back through the static currentUser field, and the screen
        // finishes with RESULT_OK.
        assertEquals("Bob", AtChoosectivity.currentUser.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
        assertTrue(at.isFinishing());

        // the picked user is kept on this device and heads the list the next time
        AtChoosectivity again = Backend.start(AtChoosectivity.class, new Intent(application, AtChoosectivity.class));
        List<String> texts = Backend.texts(again);
        // On the next opening Bob comes before the "我的关注" heading while Amy is still listed.
        assertTrue(texts.toString(), texts.indexOf("Bob") < texts.indexOf("我的关注") && texts.contains("Amy"));
        // currentUser is static and would otherwise carry over into later tests in the same run.
        AtChoosectivity.currentUser = null;
    }

    @Test
    public void theOlderChatLoadsTheConversationAndSendsWhatIsTyped() {
        // The older chat uses the v1_9 letter paths, and its history arrives wrapped in a "page"
        // object.
        Backend.answer("nothing/v1_9/privateLetter/getLetterDetail.do", "{\"page\":{\"hasNextPage\":false,\"pageSize\":1,\"list\":["
                + "{\"numId\":50,\"content\":\"Is the coat still there?\",\"showTime\":\"09:30\"}]}}");
        Backend.answer("nothing/v1_9/privateLetter/addLetter.do", "{\"id\":\"l2\",\"numId\":51,\"content\":\"Yes, size M\",\"showTime\":\"09:31\"}");
        Activity host = Backend.host();
        StartActivityUtil.openChat(host, "u7", "Cat");
        ChatActivity chat = Backend.start(ChatActivity.class, Backend.started(host, ChatActivity.class));
        // Main-looper time is moved forward 300 ms before the history request is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Backend.lastSent("nothing/v1_9/privateLetter/getLetterDetail.do").contains("\"byUserId\":\"u7\""));
        assertTrue(Backend.texts(chat).containsAll(List.of("Cat", "Is the coat still there?")));

        ((EditText) chat.findViewById(R.id.et_message_content)).setText("Yes, size M");
        chat.findViewById(R.id.tv_send_message).performClick();
        Backend.settle();
        String body = Backend.lastSent("nothing/v1_9/privateLetter/addLetter.do");
        assertTrue(body, body.contains("\"byUserId\":\"u7\"") && body.contains("\"content\":\"Yes, size M\""));
        assertTrue(Backend.texts(chat).contains("Yes, size M"));
        // The failure marker exists in the sent row but stays hidden when the send succeeds.
        assertNotNull(chat.findViewById(R.id.tv_send_fail_aler));
        assertFalse(chat.findViewById(R.id.tv_send_fail_aler).isShown());
    }

    @Test
    public void aRefusedLetterShowsTheServersReasonAndAChatWithoutAContactCloses() {
        Backend.answer("nothing/v1_9/privateLetter/getLetterDetail.do", "{\"page\":{\"hasNextPage\":false,\"list\":[]}}");
        // A refused send shows the server's MESSAGE text in the conversation; the test checks the
        // screen's texts, not a toast.
        Backend.answerRaw("nothing/v1_9/privateLetter/addLetter.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"对方已关闭私信\"}");
        ChatActivity chat = Backend.start(ChatActivity.class, new Intent(application, ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_ID, "u7").putExtra(ChatActivity.EXTRA_USER_NAME, "Cat"));
        ((EditText) chat.findViewById(R.id.et_message_content)).setText("hi");
        chat.findViewById(R.id.tv_send_message).performClick();
        Backend.settle();
        assertTrue(Backend.texts(chat).contains("对方已关闭私信"));

        // Without a user id extra the chat shows a toast and finishes at once.
        ChatActivity none = Backend.start(ChatActivity.class, new Intent(application, ChatActivity.class));
        assertEquals("用户信息未找到", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
