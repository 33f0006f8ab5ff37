/*
 * Walks the profile setup that follows sign-up, plus the avatar upload and the tag choice. Each
 * test starts from Backend.firstStart with user u8, and the stored info step is 1, which makes the
 * main screen open step 1. A valid nickname and sex saved on step 1 move the stored step to 2 and
 * open step 3, where recommended bloggers are listed. Finishing step 3 stores 3 and returns to
 * main with a done flag. Backend answers are queued before the screens that call them start, and
 * the avatar upload runs on worker threads, so it is polled until its toast appears.
 */
package com.beldador.nothing.userinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep1Activity;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep2Activity;
import com.beldador.nothing.activity.userinfo.CreateUserInfoStep3Activity;
import com.beldador.nothing.util.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile creation after sign-up: nickname and sex, then tags, then the recommended bloggers. */
@RunWith(RobolectricTestRunner.class)
public class CreateUserInfoTest {
    private Application application;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void signedUp() {
        // firstStart runs before every test, so each test writes its two preferences into the
        // application it gets here.
        application = Backend.firstStart();
        AppPreferences.getInstance(application).putString("sp_userid", "u8");
        // Step "1" is what makes MainActivity open step 1 in both tests that start from the main
        // screen.
        AppPreferences.getInstance(application).putString("sp_info_step", "1");
    }

    @Test
    public void anUnfinishedProfileIsCompletedFromTheMainScreen() {
        // The raw envelope carries a name-repeat STATUS with its MESSAGE, so the first real save
        // fails and that message itself is toasted.
        Backend.answerRaw("nothing/user/updUser.do", "{\"STATUS\":\"user.name.repeat\",\"MESSAGE\":\"昵称已被使用\"}");
        Backend.answer("nothing/user/recommend/findListByTag.do", "{\"list\":[{\"id\":\"b1\",\"name\":\"Coco\",\"type\":2}]}");
        Backend.answer("nothing/register/finishInfo.do", "null");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        CreateUserInfoStep1Activity step1 = Backend.start(CreateUserInfoStep1Activity.class, Backend.started(main, CreateUserInfoStep1Activity.class));

        // Next with an empty nickname must stop at the empty-nickname toast without sending a
        // save.
        Backend.click(step1, R.id.activity_create_user_info_step1_next);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) step1.findViewById(R.id.activity_create_user_info_user_nickname)).setText("Lin");
        // Picking the male option sets the label to 男, and the saved body later carries gender "1"
        // for it.
        Backend.click(step1, R.id.activity_create_user_info_sex_m);
        assertEquals("男", ((TextView) step1.findViewById(R.id.activity_create_user_sex_tv)).getText().toString());
        Backend.click(step1, R.id.activity_create_user_info_step1_next);
        assertEquals("昵称已被使用", ShadowToast.getTextOfLatestToast());

        // Once updUser answers with a plain null result, the third click succeeds. get(1) is the
        // second request sent, because the empty-nickname click sent none.
        Backend.answer("nothing/user/updUser.do", "null");
        Backend.click(step1, R.id.activity_create_user_info_step1_next);
        String body = Backend.sent("nothing/user/updUser.do").get(1);
        assertTrue(body, body.contains("\"name\":\"Lin\"") && body.contains("\"gender\":\"1\"") && body.contains("\"userId\":\"u8\""));
        assertEquals(application.getString(R.string.update_knowledge_success), ShadowToast.getTextOfLatestToast());
        // A successful save stores step 2, and the screen opened next is step 3 directly, not step
        // 2.
        assertEquals("2", AppPreferences.getInstance(step1).getString("sp_info_step"));

        CreateUserInfoStep3Activity step3 = Backend.start(CreateUserInfoStep3Activity.class, Backend.started(step1, CreateUserInfoStep3Activity.class));
        // Coco, from the findListByTag answer, must be among the texts step 3 shows.
        assertTrue(Backend.texts(step3).contains("Coco"));
        Backend.click(step3, R.id.activity_create_user_info_step3_finish);
        assertEquals("3", AppPreferences.getInstance(step3).getString("sp_info_step"));
        Intent done = Backend.started(step3, MainActivity.class);
        // RESULT_OK is -1, so the default of 0 cannot pass by accident if the extra is missing.
        assertEquals(Activity.RESULT_OK, done.getIntExtra(MainActivity.EXTRA_REGISTER_DONE, 0));
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploaded() {
        Backend.answer("nothing/user/uploadHead.do", "{\"url\":\"http://127.0.0.1/head.jpg\"}");
        MainActivity main = Backend.start(MainActivity.class, new Intent(application, MainActivity.class));
        CreateUserInfoStep1Activity step1 = Backend.start(CreateUserInfoStep1Activity.class, Backend.started(main, CreateUserInfoStep1Activity.class));
        Backend.click(step1, R.id.activity_create_user_info_user_avatar);
        // The avatar click shows a popup, and its from-album entry starts a gallery pick for a
        // result.
        Backend.clickText(shadowOf(application).getLatestPopupWindow().getContentView(), "从相册选择");
        Intent pick = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x30 PNG is encoded in memory and served for the content URI, so the screen reads
        // real image bytes through the content resolver.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(application.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        // Returns the photo URI as the gallery's result, which starts the save, compress and
        // upload chain.
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // the picture is saved and compressed on worker threads before it is sent
        for (int i = 0; i < 20 && !"头像更新成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Backend.settle();
        }
        String body = Backend.sent("nothing/user/uploadHead.do").get(0);
        // The multipart body must name its part headFile and carry the stored user id u8.
        assertTrue(body, body.contains("name=\"headFile\"") && body.contains("u8"));
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());
        // The URL returned by uploadHead becomes the stored avatar.
        assertEquals("http://127.0.0.1/head.jpg", AppPreferences.getInstance(step1).getString("sp_useravatar"));
    }

    @Test
    public void chosenTagsAreSavedAndAskTheirBloggers() {
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"街头\",\"picture\":{\"url\":\"http://img/t1.png\"}},"
                + "{\"id\":\"t2\",\"name\":\"复古\",\"picture\":{\"url\":\"http://img/t2.png\"}}]}");
        Backend.answer("nothing/tag/addList.do", "null");
        CreateUserInfoStep2Activity step2 = Backend.start(CreateUserInfoStep2Activity.class, new Intent(application, CreateUserInfoStep2Activity.class));
        List<String> texts = Backend.texts(step2);
        assertTrue(texts.toString(), texts.contains("街头") && texts.contains("复古"));

        Backend.click(step2, R.id.activity_create_user_info_step2_next);
        // Next with no tag chosen must stop at the choose-a-tag toast.
        assertEquals("请选择一个标签", ShadowToast.getTextOfLatestToast());
        ((GridView) step2.findViewById(R.id.activity_search_tips)).getChildAt(1).performClick();
        Backend.click(step2, R.id.activity_create_user_info_step2_next);
        // Whitespace is stripped, so the comparison holds however the body is spaced.
        assertEquals("{\"tags\":[\"t2\"]}", Backend.sent("nothing/tag/addList.do").get(0).replaceAll("\\s", ""));
        assertEquals("保存标签成功", ShadowToast.getTextOfLatestToast());

        Backend.start(CreateUserInfoStep3Activity.class, Backend.started(step2, CreateUserInfoStep3Activity.class));
        // Step 3, started from step 2, must ask for bloggers by the chosen tag id t2.
        assertTrue(Backend.sent("nothing/user/recommend/findListByTag.do").get(0).contains("t2"));
    }
}
