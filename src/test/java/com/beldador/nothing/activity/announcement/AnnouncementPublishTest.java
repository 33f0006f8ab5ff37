package com.beldador.nothing.activity.announcement;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.taltato.common.module.response.PictureInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live publishing flow: the tagged picture, the tag choice, the tags page, the description page and question mode. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementPublishTest {
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void pictureChosen() {
        // As MainActivity leaves the draft when the photo picker returns.
        AnnouncementBaseActivity.resetData();
        PictureInfo picture = new PictureInfo();
        picture.setUrl("/sdcard/NOTHING/a.jpg");
        picture.setWidth(300);
        picture.setHeight(400);
        MyApplication.instance2.getPictureInfos().add(picture);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("sp_user_type", "2");
    }

    @Test
    public void tagOnThePictureTakesTheChosenProductToTheTagsPage() {
        AnnouncementStepActivity step = Backend.start(AnnouncementStepActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementStepActivity.class));
        step.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("请添加至少一个标签", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step).getNextStartedActivity());

        long now = SystemClock.uptimeMillis();
        step.findViewById(R.id.activity_announcement_step_tag_iv)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 150, 0));
        Intent tagSetting = Backend.startedForResult(step, AnnouncementTagSettingActivity.class, 11010);
        AnnouncementData product = new AnnouncementData();
        product.setBrandName("Acme");
        product.setClassName("Shirt");
        product.setColorName("Red");
        MyApplication.instance2.setAnnouncement(product);
        shadowOf(step).receiveResult(tagSetting, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(Backend.texts(step).contains("Acme"));

        step.findViewById(R.id.action_bar_right_part).performClick();
        Backend.startedForResult(step, AnnouncementStep1FinishActivity.class, 1315);
        assertEquals("Acme", MyApplication.instance2.getProducts().get(0).getBrandName());
        assertEquals("Shirt", MyApplication.instance2.getProducts().get(0).getCategoryName());
    }

    @Test
    public void tagsPageShowsTheServedTagsAndWantsAStyleTag() {
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"Street\"}]}");
        Backend.answer("nothing/v1_7/tag/common/findHotListByRelease.do", "{\"list\":[{\"id\":\"t2\",\"name\":\"Summer\",\"hotNum\":5}]}");
        AnnouncementStep1FinishActivity tags = Backend.start(AnnouncementStep1FinishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementStep1FinishActivity.class));
        assertTrue(Backend.texts(tags).containsAll(Arrays.asList("Street", "Summer")));

        tags.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("请选择风格标签", ShadowToast.getTextOfLatestToast());

        ((android.widget.GridView) tags.findViewById(R.id.activity_announcement_step1_system_tags)).getChildAt(0).performClick();
        assertEquals("Street", MyApplication.instance2.getTags().get(0).getName());
        tags.findViewById(R.id.action_bar_right_part).performClick();
        Backend.startedForResult(tags, AnnouncementStep1Activity.class, 13151);
    }

    @Test
    public void descriptionPagePublishesTheMatchWithTheQuestionModeAnswers() {
        Backend.answer("nothing/user/getUser.do", "{\"id\":\"u1\",\"age\":20,\"gender\":2,\"height\":\"165\"}");
        Backend.answer("nothing/v1_8/dynamic/release.do", "{}");
        AnnouncementStep1Activity describe = Backend.start(AnnouncementStep1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementStep1Activity.class));
        assertTrue(Backend.texts(describe).contains("女/20/165cm"));

        describe.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("搭配技巧和心得不能少于15个字!", ShadowToast.getTextOfLatestToast());

        describe.findViewById(R.id.activity_announcement_step1_question_mode).performClick();
        Intent questions = Backend.startedForResult(describe, QuestionModeAcitivity.class, 56273);
        QuestionModeAcitivity answer = Backend.start(QuestionModeAcitivity.class, questions);
        ((EditText) answer.findViewById(R.id.activity_question_mode_et1)).setText("A red shirt for the summer");
        ((EditText) answer.findViewById(R.id.activity_question_mode_et3)).setText("Worn to the beach");
        answer.findViewById(R.id.action_bar_right_part).performClick();
        assertTrue(answer.isFinishing());
        Intent answers = shadowOf(answer).getResultIntent();
        assertEquals("A red shirt for the summer\nWorn to the beach", answers.getStringExtra("intent_key_answer"));
        shadowOf(describe).receiveResult(questions, shadowOf(answer).getResultCode(), answers);

        describe.findViewById(R.id.action_bar_right_part).performClick();
        Backend.settle();
        String sent = Backend.sent("nothing/v1_8/dynamic/release.do").get(0);
        assertTrue(sent, sent.contains("A red shirt for the summer\\nWorn to the beach") && sent.contains("\"height\":\"165\""));
        assertTrue(describe.isFinishing());
    }

    @Test
    public void tagSettingTakesTheBrandThenTheCategoryAndColourAndChecksTheLink() {
        Backend.answer("nothing/brand/findListAll.do", "{\"list\":[{\"id\":\"b1\",\"name\":\"Acme\"}]}");
        Backend.answer("nothing/category/getCategory.do",
                "{\"list\":[{\"id\":\"p1\",\"name\":\"Tops\",\"childs\":[{\"id\":\"k1\",\"name\":\"Shirt\"}]}]}");
        Backend.answer("nothing/color/getColors.do", "{\"list\":[{\"id\":\"c1\",\"name\":\"Red\",\"rgb\":\"#FF0000\"}]}");
        AnnouncementTagSettingActivity tag = Backend.start(AnnouncementTagSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementTagSettingActivity.class));

        tag.findViewById(R.id.rl_brand).performClick();
        Backend.settle();
        ListView brands = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_announcement_step3_brand_list);
        brands.getAdapter().getView(0, null, brands).findViewById(R.id.item_brand_name).performClick();

        tag.findViewById(R.id.rl_color_and_category).performClick();
        Backend.settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView categories = (ListView) chooser.findViewById(R.id.activity_announcement_step2_lv_child);
        assertEquals(1, categories.getCount());
        categories.performItemClick(null, 0, 0);
        Backend.settle();
        GridView colours = (GridView) chooser.findViewById(R.id.activity_announcement_step4_step_color_picker);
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
        assertEquals("b1 Acme k1 Shirt c1 Red https://shop.example/shirt", chosen.getBrandId() + " " + chosen.getBrandName() + " "
                + chosen.getClassId() + " " + chosen.getClassName() + " " + chosen.getColorId() + " " + chosen.getColorName() + " " + chosen.getUrl());
    }
}
