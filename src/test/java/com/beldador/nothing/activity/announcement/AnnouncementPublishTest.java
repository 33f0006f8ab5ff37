/*
 * Robolectric tests that drive the look-publishing screens against the Backend helper's canned
 * answers, with a MockWebServer that takes the picture uploads. Each test logs in as u1 with a
 * profile answer and an empty release answer, then moves between screens by clicks. It checks the
 * intents each screen starts and the toasts it shows, and hands results back with receiveResult.
 * The draft lives in MyApplication.instance2 (the product, the pictures, the colour tags), so
 * tests set or clear it before they start a screen. Publishing waits in awaitReleaseOrRetry until
 * the release body or a new retry dialog appears.
 */
package com.beldador.nothing.activity.announcement;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.module.response.PictureInfo;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a look from the main screen's chooser: the tagged picture, the tags page, the description page and question mode, the upload and the release. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementPublishTest {
    /**
     * Path of the release request: it gets an empty answer in setup, and the tests read the bodies
     * sent to it.
     */
    private static final String RELEASE = "nothing/v1_8/dynamic/release.do";
    private Application application;
    /**
     * A fresh upload server for each test; every test queues its upload answers on it in the order
     * they will be used.
     */
    private MockWebServer uploads;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void loggedInWithAnUploadServer() {
        application = Backend.loggedIn("u1", "t1");
        AppPreferences.getInstance(application).putString("sp_user_type", "2");
        // The profile answer here feeds two checks later: the description page's profile line (age
        // 20, height 165cm) and the height field in the release body.
        Backend.answer("nothing/user/getUser.do", "{\"id\":\"u1\",\"age\":20,\"gender\":2,\"height\":\"165\",\"type\":2,\"head\":{\"url\":\"http://img/1.png\"}}");
        Backend.answer(RELEASE, "{}");
        // The server is created after login so that each test starts with an empty upload queue;
        // stopUploadServer releases it after the test.
        uploads = Backend.uploads();
    }

    @After
    public void stopUploadServer() throws IOException {
        Backend.stopUploads(uploads);
    }

    /** A picture on the device, as the photo picker returns it. */
    private String photo() throws IOException {
        // Writes to the app's cache directory under a fixed name, so calling this twice in a test
        // rewrites the same file and returns the same path.
        File file = new File(application.getCacheDir(), "look.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 300x400 JPEG at quality 90, so the upload has actual bytes and the file can
            // be checked on disk afterwards.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Describes the look and publishes it. */
    private static void publish(AnnouncementStep1Activity describe) {
        // The description is longer than the minimum the page enforces (see
        // questionModeAnswersFillTheDescription), so the right action goes on to the upload
        // instead of stopping at a toast.
        Backend.type(describe, R.id.activity_announcement_step1_description, "A red shirt for the summer beach");
        describe.findViewById(R.id.action_bar_right_part).performClick();
        awaitReleaseOrRetry(null);
    }

    /** Lets the uploads on worker threads end, until the release is sent or a retry dialog other than {@code shown} opens. */
    private static AlertDialog awaitReleaseOrRetry(Dialog shown) {
        // Settles at most 20 times. The loop stops early once a release body is recorded or the
        // latest dialog is an AlertDialog other than shown. With shown = retry, a dialog that is
        // still retry keeps the loop going, and a new AlertDialog ends it.
        for (int i = 0; i < 20 && Backend.sent(RELEASE).isEmpty()
                && (ShadowDialog.getLatestDialog() == shown || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)); i++) {
            Backend.settle();
        }
        // Returns null when the latest dialog is not an AlertDialog, such as after a clean release
        // with no dialog ever shown.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void aLookFromTheChooserIsReleasedWithTheTagsPickedAndThePicturesUploadedKeys() throws Exception {
        AppPreferences.getInstance(application).putBoolean("sp_key_first_published", true);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Answers for the two tag lists on the tags page. Street (t1) is the tag that ends up in
        // the release body, and Summer (t2) only has to be listed.
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"Street\"}]}");
        Backend.answer("nothing/v1_7/tag/common/findHotListByRelease.do", "{\"list\":[{\"id\":\"t2\",\"name\":\"Summer\",\"hotNum\":5}]}");
        // Only one upload answer is queued, so the single picked photo gets key look-k1; the
        // release body must carry that key.
        uploads.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"key\":\"look-k1\",\"hash\":\"h1\"}"));
        MainActivity main = Backend.start(MainActivity.class, Backend.intent(MainActivity.class));
        // The third tab's background opens the publish popup; its look item then launches the
        // photo picker for a result.
        Backend.click(((TabHost) main.findViewById(R.id.tabhost_info)).getTabWidget().getChildTabViewAt(2).findViewById(R.id.rl_background));
        Backend.click(shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.popup_publish_item_look));
        Intent pick = Backend.startedForResult(main, PhotoPickerActivity.class, 233);
        // The picker's result is a single-element list holding the JPEG written by photo().
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(Collections.singletonList(photo()))));

        // Going on to the next page with no tag yet is refused with a toast, so the test adds a
        // tag first.
        AnnouncementStepActivity step = Backend.start(AnnouncementStepActivity.class, Backend.started(main, AnnouncementStepActivity.class));
        step.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("请添加至少一个标签", ShadowToast.getTextOfLatestToast());
        // A single ACTION_UP at (100, 150) on the picture is the touch that makes the step page
        // open tag setting for a result.
        long now = SystemClock.uptimeMillis();
        step.findViewById(R.id.activity_announcement_step_tag_iv)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 150, 0));
        Intent tagSetting = Backend.startedForResult(step, AnnouncementTagSettingActivity.class, 11010);
        // The tag-setting result carries an empty intent, so the chosen product is put into the
        // shared draft before the result is delivered; the step page then shows its brand, Acme.
        AnnouncementData product = new AnnouncementData();
        product.setBrandName("Acme");
        product.setClassName("Shirt");
        product.setColorName("Red");
        MyApplication.instance2.setAnnouncement(product);
        shadowOf(step).receiveResult(tagSetting, Activity.RESULT_OK, new Intent());
        // Runs the main looper 200 ms forward so that work posted after the result has run before
        // the text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(Backend.texts(step).contains("Acme"));
        step.findViewById(R.id.action_bar_right_part).performClick();

        AnnouncementStep1FinishActivity tags = Backend.start(AnnouncementStep1FinishActivity.class,
                Backend.startedForResult(step, AnnouncementStep1FinishActivity.class, 1315));
        assertTrue(Backend.texts(tags).containsAll(Arrays.asList("Street", "Summer")));
        tags.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("请选择风格标签", ShadowToast.getTextOfLatestToast());
        ((GridView) tags.findViewById(R.id.activity_announcement_step1_system_tags)).getChildAt(0).performClick();
        tags.findViewById(R.id.action_bar_right_part).performClick();

        AnnouncementStep1Activity describe = Backend.start(AnnouncementStep1Activity.class,
                Backend.startedForResult(tags, AnnouncementStep1Activity.class, 13151));
        publish(describe);
        // The body is used as the assertion message, so a failure prints what was actually sent.
        String sent = Backend.sent(RELEASE).get(0);
        // Each fragment comes from a different step: the tags page (Street), the upload (look-k1),
        // tag setting (Acme) and the profile answer (height 165).
        assertTrue(sent, sent.contains("\"name\":\"Street\"") && sent.contains("\"key\":\"look-k1\"")
                && sent.contains("\"brandName\":\"Acme\"") && sent.contains("\"height\":\"165\""));
        assertTrue(describe.isFinishing());
    }

    /** The colour tags kept from an earlier look: the size tags' answer alone takes the loading cover off the tags page. */
    @Test
    public void theTagsPageWithColourTagsFromAnEarlierLookLeavesLoading() {
        // Empties the shared picture list so that nothing left by an earlier test reaches the tags
        // page.
        AnnouncementBaseActivity.clearPictures();
        Tag summer = new Tag();
        summer.setId("t2");
        summer.setName("Summer");
        // Summer is set as a colour tag in the draft and is not served by any answer, so its text
        // on the page can only come from the draft.
        MyApplication.instance2.setColorTags(new ArrayList<>(Collections.singletonList(summer)));
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"Street\"}]}");
        AnnouncementStep1FinishActivity tags = Backend.start(AnnouncementStep1FinishActivity.class, Backend.intent(AnnouncementStep1FinishActivity.class));
        assertTrue(Backend.texts(tags).containsAll(Arrays.asList("Street", "Summer")));
        assertFalse(tags.findViewById(R.id.v_dialog).isShown());
    }

    /** Deleting a picture picked from the album takes it out of the look and leaves the photo on the device. */
    @Test
    public void aPictureFromTheAlbumIsDeletedFromTheLookOnly() throws Exception {
        AnnouncementBaseActivity.clearPictures();
        String path = photo();
        // The same path is added twice, so the grid has two editable pictures and deleting one
        // should leave exactly one.
        for (int i = 0; i < 2; i++) {
            PictureInfo picture = new PictureInfo();
            picture.setUrl(path);
            picture.setEditable(true);
            MyApplication.instance2.getPictureInfos().add(picture);
        }
        AnnouncementStep1Activity describe = Backend.start(AnnouncementStep1Activity.class, Backend.intent(AnnouncementStep1Activity.class));
        ((GridView) describe.findViewById(R.id.activity_announcement_step1_multipics)).performItemClick(null, 1, 0);
        Backend.click(shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.ios_pop_item1));
        assertEquals(1, MyApplication.instance2.getPictureInfos().size());
        assertTrue(new File(path).exists());
    }

    @Test
    public void aFailedUploadShowsTheMainScreensRetryDialogWhoseRetryUploadsThenReleases() throws Exception {
        uploads.enqueue(new MockResponse().setResponseCode(401).setHeader("Content-Type", "application/json").setBody("{\"error\":\"bad token\"}"));
        // The main screen is started first so that it hosts the retry dialog shown after the
        // failed upload.
        Backend.start(MainActivity.class, Backend.intent(MainActivity.class));
        // As MainActivity leaves the draft when the photo picker returns.
        AnnouncementBaseActivity.clearPictures();
        // A single non-editable picture whose URL is the local path; only a successful upload
        // replaces that path with a key.
        PictureInfo picture = new PictureInfo();
        String path = photo();
        picture.setUrl(path);
        MyApplication.instance2.getPictureInfos().add(picture);

        publish(Backend.start(AnnouncementStep1Activity.class, Backend.intent(AnnouncementStep1Activity.class)));
        // The first upload got the 401 queued above, so no release is sent and the retry dialog is
        // left open.
        assertTrue(Backend.sent(RELEASE).isEmpty());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals("重试", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Queued before the retry click so that the second attempt also fails and brings up a new
        // dialog; again is then checked to be a different, showing instance.
        uploads.enqueue(new MockResponse().setResponseCode(401).setHeader("Content-Type", "application/json").setBody("{\"error\":\"bad token\"}"));
        Backend.click(retry.getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog again = awaitReleaseOrRetry(retry);
        assertTrue(Backend.sent(RELEASE).isEmpty());
        assertTrue(again != retry && again.isShowing());

        uploads.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"key\":\"look-k2\",\"hash\":\"h2\"}"));
        Backend.click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitReleaseOrRetry(again);
        // Three uploads reached the server: the first 401, the 401 after the first retry, and the
        // success after the second retry.
        assertEquals(3, uploads.getRequestCount());
        String sent = Backend.sent(RELEASE).get(0);
        // The release carries the key from the successful upload and not the local file path.
        assertTrue(sent, sent.contains("\"key\":\"look-k2\"") && !sent.contains(path));
    }

    @Test
    public void questionModeAnswersFillTheDescription() {
        AnnouncementStep1Activity describe = Backend.start(AnnouncementStep1Activity.class, Backend.intent(AnnouncementStep1Activity.class));
        // The profile line is built from the getUser answer given in setup.
        assertTrue(Backend.texts(describe).contains("女/20/165cm"));
        describe.findViewById(R.id.action_bar_right_part).performClick();
        // An empty description is refused with a toast before any upload starts.
        assertEquals("搭配技巧和心得不能少于15个字!", ShadowToast.getTextOfLatestToast());

        describe.findViewById(R.id.activity_announcement_step1_question_mode).performClick();
        Intent questions = Backend.startedForResult(describe, QuestionModeAcitivity.class, 56273);
        QuestionModeAcitivity answer = Backend.start(QuestionModeAcitivity.class, questions);
        ((EditText) answer.findViewById(R.id.activity_question_mode_et1)).setText("A red shirt for the summer");
        ((EditText) answer.findViewById(R.id.activity_question_mode_et3)).setText("Worn to the beach");
        answer.findViewById(R.id.action_bar_right_part).performClick();
        assertTrue(answer.isFinishing());
        Intent answers = shadowOf(answer).getResultIntent();
        // Only the first and third answer fields are filled, and the result joins them with a
        // single newline, with no line for the empty second field.
        assertEquals("A red shirt for the summer\nWorn to the beach", answers.getStringExtra("intent_key_answer"));
        // Hands the answer screen's own result code and intent back to the description page, which
        // then puts the text into its description field.
        shadowOf(describe).receiveResult(questions, shadowOf(answer).getResultCode(), answers);
        assertEquals("A red shirt for the summer\nWorn to the beach",
                ((EditText) describe.findViewById(R.id.activity_announcement_step1_description)).getText().toString());
    }

    @Test
    public void tagSettingTakesTheBrandThenTheCategoryAndColourAndChecksTheLink() {
        Backend.answer("nothing/brand/findListAll.do", "{\"list\":[{\"id\":\"b1\",\"name\":\"Acme\"}]}");
        Backend.answer("nothing/category/getCategory.do",
                "{\"list\":[{\"id\":\"p1\",\"name\":\"Tops\",\"childs\":[{\"id\":\"k1\",\"name\":\"Shirt\"}]}]}");
        // The second colour has no rgb value; the chooser draws it with the all_color drawable,
        // which the test checks further down.
        Backend.answer("nothing/color/getColors.do", "{\"list\":[{\"id\":\"c1\",\"name\":\"Red\",\"rgb\":\"#FF0000\"},{\"id\":\"c0\",\"name\":\"All\"}]}");
        AnnouncementTagSettingActivity tag = Backend.start(AnnouncementTagSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementTagSettingActivity.class));

        tag.findViewById(R.id.rl_brand).performClick();
        Backend.settle();
        ListView brands = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_announcement_step3_brand_list);
        // The brand is picked by clicking the name view in the adapter's row 0, Acme.
        brands.getAdapter().getView(0, null, brands).findViewById(R.id.item_brand_name).performClick();

        tag.findViewById(R.id.rl_color_and_category).performClick();
        Backend.settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView categories = (ListView) chooser.findViewById(R.id.activity_announcement_step2_lv_child);
        // The child list holds one row, Shirt, the only child of Tops; clicking it moves the
        // chooser on to the colour grid.
        assertEquals(1, categories.getCount());
        categories.performItemClick(null, 0, 0);
        Backend.settle();
        GridView colours = (GridView) chooser.findViewById(R.id.activity_announcement_step4_step_color_picker);
        ImageView all = (ImageView) colours.getAdapter().getView(1, null, colours).findViewById(R.id.item_announcement_color_circle);
        assertEquals(R.drawable.all_color, shadowOf(all.getDrawable()).getCreatedFromResId());
        // Position 0 is Red; the page then shows the category and colour as Shirt-Red.
        colours.performItemClick(null, 0, 0);
        Backend.settle();
        assertTrue(Backend.texts(tag).containsAll(Arrays.asList("Acme", "Shirt-Red")));

        ((EditText) tag.findViewById(R.id.et_url)).setText("not a link");
        tag.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("请输入有效的购买链接", ShadowToast.getTextOfLatestToast());
        ((EditText) tag.findViewById(R.id.et_url)).setText("https://shop.example/shirt");
        tag.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tag).getResultCode());
        AnnouncementData chosen = MyApplication.instance2.getAnnouncement();
        // The ids and names of brand, category and colour and the link are joined with spaces, so
        // a single comparison covers all seven fields.
        assertEquals("b1 Acme k1 Shirt c1 Red https://shop.example/shirt", chosen.getBrandId() + " " + chosen.getBrandName() + " "
                + chosen.getClassId() + " " + chosen.getClassName() + " " + chosen.getColorId() + " " + chosen.getColorName() + " " + chosen.getUrl());
    }
}
