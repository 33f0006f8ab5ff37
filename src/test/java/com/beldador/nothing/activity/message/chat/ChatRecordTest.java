/*
 * Tests the private-letter conversation screen and the file download page against canned endpoint
 * answers. Before each test RxJava's computation scheduler is swapped for a TestScheduler, so the
 * delayed first load and the 30-second poll fire only when the test advances the clock; it is
 * reset after each test. The download tests reset it earlier, so the download runs on real
 * schedulers. openChat starts the screen the way other screens do and runs its first load, row
 * finds a message row by its text, and send types and submits a message. Each test registers its
 * own answers, and each one runs logged in as u1.
 */
package com.beldador.nothing.activity.message.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.message.chat.chat.ChatAdapter;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.activity.message.download.DownloadFileActivity;
import com.beldador.nothing.util.AppPreferences;
import com.taltato.common.module.bean.AttachmentBean;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A conversation (loading, sending, polling, a failed send and its retry) and the download of a file sent in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordTest {
    /**
     * Endpoint that returns a page of letters in the conversation; the tests check its byUserId
     * and startId parameters.
     */
    private static final String DETAIL = "nothing/v2_5/privateLetter/getLetterDetail.do";
    private static final String SEND = "nothing/v2_5/privateLetter/addLetter.do";
    /**
     * Sender fragment shared by every letter from Cat, the other user u7. It is spliced into the
     * JSON answers after each letter's own fields.
     */
    private static final String CAT = "\"byUser\":{\"id\":\"u7\",\"name\":\"Cat\",\"headUrl\":\"\"}";

    /**
     * Set afresh for each test by Backend.firstStart and used later to grant permissions.
     */
    private Application application;
    /** The screen's timers (the first load after 500 ms, the poll every 30 s) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void loggedIn() {
        application = Backend.firstStart();
        AppPreferences.getInstance(application).putString("sp_userid", "u1");
        // Every request for a computation scheduler now gets this one clock. It must be set before
        // openChat, because the screen subscribes its timers when it starts.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void realClock() {
        // Without this reset the TestScheduler would carry into later tests, and their timers
        // would only fire when a clock that nobody advances moved on.
        RxJavaPlugins.reset();
    }

    /** The conversation with Cat, opened as the other screens open it, after its first load. */
    private ChatRecordActivity openChat() {
        // Robolectric does not launch a started activity, so the intent sent by
        // ChatRecordActivity.start is taken from the host's shadow and the screen is started from
        // it by hand.
        Activity host = Backend.host();
        ChatRecordActivity.start(host, "Cat", "u7");
        ChatRecordActivity chat = Backend.start(ChatRecordActivity.class, shadowOf(host).getNextStartedActivity());
        // Passing the 500 ms mark releases the first load of the letters; settle then lets its
        // answer reach the list.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        Backend.settle();
        return chat;
    }

    /** The row of the conversation that shows TEXT. */
    private static View row(ChatRecordActivity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.activity_chat_list);
        // Only rows currently attached to the RecyclerView are searched. A text that is not on
        // screen ends in an AssertionError rather than a null return.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Backend.withText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void send(ChatRecordActivity chat, String text) {
        EditText input = chat.findViewById(R.id.activity_chat_input);
        input.setText(text);
        // The send action is fired on the editor directly, as the keyboard would fire it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.settle();
    }

    @Test
    public void theConversationLoadsSendsATypedTextAndPollsForNewLetters() {
        Backend.answer(DETAIL, "{\"hasNextPage\":false,\"list\":[{\"id\":40,\"type\":1,\"content\":\"Is the coat still there?\",\"showTime\":\"09:30\"," + CAT + "}]}");
        Backend.answer(SEND, "{\"id\":41,\"type\":1,\"isSelf\":true,\"content\":\"Yes, size M\",\"showTime\":\"09:31\"}");
        ChatRecordActivity chat = openChat();
        // The first load asks for the letters of the other user through byUserId u7.
        assertTrue(Backend.lastSent(DETAIL).contains("\"byUserId\":\"u7\""));
        assertTrue(Backend.texts(chat).containsAll(List.of("Cat", "Is the coat still there?")));

        send(chat, "Yes, size M");
        String body = Backend.lastSent(SEND);
        // The body must carry the partner, the typed text and msgType 1 all together.
        assertTrue(body, body.contains("\"byUserId\":\"u7\"") && body.contains("\"content\":\"Yes, size M\"") && body.contains("\"msgType\":1"));
        // After a good send the input is cleared and the new row's progress mark is hidden.
        assertEquals("", ((EditText) chat.findViewById(R.id.activity_chat_input)).getText().toString());
        assertFalse(row(chat, "Yes, size M").findViewById(R.id.item_chat_progress).isShown());

        // every 30 s the letters after the last one sent are fetched, and the newest is marked read
        Backend.answer("nothing/v2_5/privateLetter/getLatestLetterDetail.do", "{\"list\":[{\"id\":42,\"type\":1,\"content\":\"Great, I'll take it\"," + CAT + "}]}");
        Backend.answer("nothing/v2_5/privateLetter/setLastRead.do", "null");
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        Backend.settle();
        // startId 41 is the id of the letter just sent, the newest one in the list. The answer's
        // letter 42 then becomes lastNumId in the read mark.
        assertTrue(Backend.lastSent("nothing/v2_5/privateLetter/getLatestLetterDetail.do").contains("\"startId\":41"));
        assertTrue(Backend.texts(chat).contains("Great, I'll take it"));
        String read = Backend.lastSent("nothing/v2_5/privateLetter/setLastRead.do");
        assertTrue(read, read.contains("\"byUserId\":\"u7\"") && read.contains("\"lastNumId\":42"));
    }

    @Test
    public void aLetterRemovedWithARangeRefreshLeavesTheList() {
        Backend.answer(DETAIL, "{\"hasNextPage\":false,\"list\":[{\"id\":40,\"type\":1,\"content\":\"Is the coat still there?\"," + CAT
                + "},{\"id\":41,\"type\":1,\"content\":\"Or the scarf?\"," + CAT + "}]}");
        ChatRecordActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.activity_chat_list);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // Removes the first letter, 40, through the adapter's range-notifying removal; the checks
        // below prove that exactly that row leaves the RecyclerView.
        adapter.removeItemAndNotifyRange(0, adapter.getItem(0));
        Backend.settle();
        List<String> texts = Backend.texts(chat);
        assertEquals(1, list.getChildCount());
        assertTrue(texts.toString(), texts.contains("Or the scarf?") && !texts.contains("Is the coat still there?"));
    }

    @Test
    public void aPullBringsOlderLettersAndTheAttachButtonOpensTheFilePicker() {
        Backend.answer(DETAIL, "{\"hasNextPage\":true,\"list\":[{\"id\":40,\"type\":1,\"content\":\"Is the coat still there?\"," + CAT + "}]}");
        ChatRecordActivity chat = openChat();
        // The first page reported hasNextPage true. The answer for the older page is registered
        // only after that page has loaded, so the pull gets letter 30.
        Backend.answer(DETAIL, "{\"hasNextPage\":false,\"list\":[{\"id\":30,\"type\":1,\"content\":\"Hello from last week\"," + CAT + "}]}");
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) chat).onRefresh();
        Backend.settle();
        // The older page is asked for starting from the oldest id shown, 40.
        assertTrue(Backend.lastSent(DETAIL).contains("\"startId\":40"));
        List<String> texts = Backend.texts(chat);
        // The older letter must sit above the one already shown.
        assertTrue(texts.toString(), texts.indexOf("Hello from last week") < texts.indexOf("Is the coat still there?"));

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.activity_chat_pic_send).performClick();
        Backend.settle();
        // The bottom sheet is a DialogFragment found by its tag bottom_dialog; its options are
        // searched in its dialog's window.
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        assertTrue(Backend.withText(sheetView, "相册") != null);
        Backend.clickText(sheetView, "文件");
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker is a GET_CONTENT request, and its result will come back under request code
        // 888.
        assertEquals(888, picker.requestCode);
    }

    @Test
    public void aFailedSendShowsTheErrorMarkWhichSendsAgain() {
        Backend.answer(DETAIL, "{\"hasNextPage\":false,\"list\":[]}");
        // answerRaw sends this body as it stands, with STATUS 0 and a MESSAGE, and the screen
        // shows it as a failed send.
        Backend.answerRaw(SEND, "{\"STATUS\":\"0\",\"MESSAGE\":\"busy\"}");
        ChatRecordActivity chat = openChat();
        send(chat, "hello?");
        View error = row(chat, "hello?").findViewById(R.id.item_chat_send_error);
        assertTrue(error.isShown());

        // The answer is switched to a success before the error mark is tapped. The resend then
        // succeeds: two sends appear in the log and the mark goes away.
        Backend.answer(SEND, "{\"id\":44,\"type\":1,\"isSelf\":true,\"content\":\"hello?\"}");
        error.performClick();
        Backend.settle();
        assertEquals(2, Backend.sent(SEND).size());
        assertFalse(row(chat, "hello?").findViewById(R.id.item_chat_send_error).isShown());
    }

    @Test
    public void aFileInTheConversationOpensItsDownloadWhichSavesAndOpensIt() throws Exception {
        // The file URL points at the test server named by the nothing.server property, so the
        // download is served by the raw answer below.
        String url = System.getProperty("nothing.server") + "files/look.pdf";
        Backend.answer(DETAIL, "{\"hasNextPage\":false,\"list\":[{\"id\":43,\"type\":3,\"showTime\":\"09:40\"," + CAT
                + ",\"attachment\":{\"url\":\"" + url + "\",\"fileName\":\"look.pdf\",\"fileSize\":\"12千字节\"}}]}");
        Backend.answerRaw("files/look.pdf", "%PDF the look book");
        ChatRecordActivity chat = openChat();
        // The list shows the size as 12KB, while the download page below shows the 12千字节 from the
        // answer as it stands.
        assertTrue(Backend.texts(chat).containsAll(List.of("look.pdf", "12KB")));
        row(chat, "look.pdf").findViewById(R.id.item_chat_file_content).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The download page gets the letter's id, 43, as a string; the same id later names the
        // folder the file is saved in.
        assertEquals("43", intent.getStringExtra("intent_chat_item_id"));

        // Real schedulers from here on, so the download does not wait on the TestScheduler.
        RxJavaPlugins.reset();
        DownloadFileActivity download = Backend.start(DownloadFileActivity.class, intent);
        assertTrue(Backend.texts(download).containsAll(List.of("look.pdf", "look", "12千字节")));
        // The open button stays hidden until the file has been saved.
        assertFalse(download.findViewById(R.id.activity_download_open_btn).isShown());
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.findViewById(R.id.activity_download_file_btn).performClick();
        Backend.settle();

        assertTrue(download.findViewById(R.id.activity_download_open_btn).isShown());
        // The file lands under external storage at NOTHING/file/, then the letter id, then the
        // file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "NOTHING/file/43/look.pdf");
        assertEquals("%PDF the look book", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertTrue(Backend.texts(download).contains("打开文件"));
        download.findViewById(R.id.activity_download_open_btn).performClick();
        // The view intent arrives wrapped as EXTRA_INTENT inside the intent the page starts; its
        // type and path come from the saved pdf.
        Intent open = shadowOf(download).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(saved.getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void aFailedDownloadOffersARetryAndAMissingFileClosesThePage() {
        // Real schedulers for the download; no chat is opened in this test.
        RxJavaPlugins.reset();
        AttachmentBean gone = new AttachmentBean();
        // No answer is registered for files/gone.zip, and after the click the page offers 重新下载.
        gone.setUrl(System.getProperty("nothing.server") + "files/gone.zip");
        gone.setFileName("gone.zip");
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadFileActivity download = Backend.start(DownloadFileActivity.class, new Intent(application, DownloadFileActivity.class)
                .putExtra("intent_file_content", gone));
        download.findViewById(R.id.activity_download_file_btn).performClick();
        Backend.settle();
        assertTrue(Backend.texts(download).contains("重新下载"));
        assertFalse(download.findViewById(R.id.activity_download_open_btn).isShown());

        // Started with no intent_file_content extra at all, the page shows a toast and finishes.
        DownloadFileActivity none = Backend.start(DownloadFileActivity.class, new Intent(application, DownloadFileActivity.class));
        assertEquals("当前文件不存在或已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
