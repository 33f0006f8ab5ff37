/*
 * Covers photo uploads from two screens, the return request and the chat. photo() puts a real JPEG
 * behind a media store row, and the screens pick it, compress it and upload it to a MockWebServer
 * made fresh for each test. The key from that server must then reach the screen's own backend
 * call. Uploads run on worker threads, so each test settles in a loop until that backend call has
 * been sent, and only then reads the upload request. The chat test also replaces RxJava's
 * computation scheduler with a TestScheduler and restores it in finally.
 */
package com.beldador.nothing.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Button;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.RequestReturnGoodsActivity;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.version2.order.OrderDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos picked on a screen or in a chat are compressed and uploaded through Qiniu to the upload server, and their keys sent on. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private Application application;
    /**
     * A new upload server for each test, stopped after it, so queued responses never cross tests.
     */
    private MockWebServer uploads;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void uploadServer() {
        Backend.serve();
        application = RuntimeEnvironment.getApplication();
        uploads = Backend.uploads();
    }

    @After
    public void stopUploadServer() throws IOException {
        Backend.stopUploads(uploads);
    }

    /** A photo taken with the camera: its media store entry and its picture. */
    private String photo(String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = application.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = application.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        // The path's folders may not exist yet, and FileOutputStream would fail without them.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    @Test
    public void aReturnRequestUploadsThePickedPhotoAndSendsItsKey() throws Exception {
        String path = photo("shirt.jpg");
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload answer's key return-k1 must appear in the return request saved afterwards.
        uploads.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"key\":\"return-k1\",\"hash\":\"h1\"}"));
        Backend.answer("purchase/refund/saveReturnByOrder", "{}");

        OrderDetailBean order = new OrderDetailBean();
        order.setOrderNo("N200");
        // The order number N200 is what the save request sends as orderId.
        order.setTerminalMoney(59.5);
        Activity host = Backend.host();
        RequestReturnGoodsActivity.startForResult(host, order);
        RequestReturnGoodsActivity screen = Backend.start(RequestReturnGoodsActivity.class, shadowOf(host).getNextStartedActivity());

        // the add tile opens the picker, which lists the gallery; the photo's mark chooses it
        ((ViewGroup) screen.findViewById(R.id.item_img_list)).getChildAt(0).findViewById(R.id.select_item_img).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        PhotoPickerActivity picker = Backend.start(PhotoPickerActivity.class, pick);
        // The picker's views are reached by position. Root child 0 holds the done button at index
        // 1, and root child 1 is the grid, where cell 1 is the photo and its child 1 is the
        // selection mark.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup photoCell = (ViewGroup) ((GridView) pickerRoot.getChildAt(1)).getChildAt(1);
        photoCell.getChildAt(1).performClick();
        Button done = (Button) ((ViewGroup) pickerRoot.getChildAt(0)).getChildAt(1);
        // One photo chosen out of a limit of 9.
        assertEquals("完成(1/9)", done.getText().toString());
        done.performClick();
        // The picker's own result intent is handed back to the return screen as the pick's result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        screen.findViewById(R.id.tv_sumbit).performClick();
        // Submitting asks for confirmation, and only the confirm button starts the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 20 && Backend.sent("purchase/refund/saveReturnByOrder").isEmpty(); i++) { // compressed and uploaded on worker threads
            Backend.settle();
        }
        // The first upload must be a multipart with a token part and a file part.
        String upload = uploads.takeRequest().getBody().readUtf8();
        assertTrue(upload, upload.contains("name=\"token\"") && upload.contains("name=\"file\""));
        List<String> sent = Backend.sent("purchase/refund/saveReturnByOrder");
        assertTrue(sent.toString(), sent.get(0).contains("\"orderId\":\"N200\"") && sent.get(0).contains("return-k1"));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The screen ends with result code 456 after a successful request.
        assertEquals(456, shadowOf(screen).getResultCode());
    }

    @Test
    public void aChatPictureIsUploadedThenSentWithItsKey() throws Exception {
        // Time-based work on the computation scheduler now runs only when this clock is advanced.
        TestScheduler clock = new TestScheduler();
        // The handler is set inside try so that finally always restores the default schedulers,
        // even if an assertion fails.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            AppPreferences.getInstance(application).putString("sp_userid", "u1");
            Backend.answer("nothing/v2_5/privateLetter/getLetterDetail.do", "{\"hasNextPage\":false,\"list\":[]}");
            Backend.answer("nothing/v2_5/privateLetter/addLetter.do", "{\"id\":51,\"type\":2,\"isSelf\":true}");
            uploads.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"key\":\"chat-k1\",\"hash\":\"h2\"}"));
            Activity host = Backend.host();
            // Opens a chat with user u7, whose id the sent letter must carry as byUserId.
            ChatRecordActivity.start(host, "Cat", "u7");
            ChatRecordActivity chat = Backend.start(ChatRecordActivity.class, shadowOf(host).getNextStartedActivity());
            // Moves the test clock 500 ms so any computation-scheduler work due by then runs
            // before the screen is used.
            clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
            Backend.settle();

            // the album entry of the attachment sheet opens the picker, whose choice is uploaded and sent
            chat.findViewById(R.id.activity_chat_pic_send).performClick();
            Backend.settle();
            ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.item_list)).getChildAt(0).findViewById(R.id.item_operate_name).performClick();
            Intent pick = shadowOf(chat).getNextStartedActivity();
            ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo("cat.jpg")));
            // Returns the chosen path under PhotoPicker's key directly, without going through the
            // picker screen as the return test does.
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
            // Settles at most 20 times, stopping once addLetter has been sent.
            for (int i = 0; i < 20 && Backend.sent("nothing/v2_5/privateLetter/addLetter.do").isEmpty(); i++) {
                Backend.settle();
            }
            assertTrue(uploads.takeRequest().getBody().readUtf8().contains("name=\"file\""));
            String sent = Backend.sent("nothing/v2_5/privateLetter/addLetter.do").get(0);
            assertTrue(sent, sent.contains("\"byUserId\":\"u7\"") && sent.contains("chat-k1"));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
