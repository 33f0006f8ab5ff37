/*
 * Tests the settings screen and the screens it opens, under Robolectric, with a logged-in user and
 * canned backend answers. Each test starts one screen, drives its views, and checks toasts, the
 * requests sent, saved preferences and the activity started or returned next. The profile edit
 * tests open each chooser for a result, run it as its own activity and feed its result back, so
 * the edit screen's fields and its save request can be checked together. Before every test the
 * session is set up again for user u1.
 */
package com.beldador.nothing.activity.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.FeedBackActivity;
import com.beldador.nothing.activity.message.MessageNotification;
import com.beldador.nothing.activity.tag.TagManagerActivity;
import com.beldador.nothing.activity.userinfo.UserProtocolActivity;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.beblogger.bloggerinfo.WriteDatumActivity;
import com.beldador.nothing.version2.login.account.setting.AccountSettingActivity;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.version2.webtemplate.PersonalWebActivity;
import com.beldador.nothing.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the pages it opens: profile editing with its choosers, report, about, authentication, phone and address. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Profile returned by getUser: gender 2, hair id 2 and area id c1, which the save request must
     * send back.
     */
    private static final String USER = """
            {"id":"u1","name":"Lin","gender":2,"age":"24","height":"168","weight":"50","description":"hi there",
             "head":{"url":"http://127.0.0.1/h.jpg"},"hair":{"id":"2","name":"短发"},"area":{"id":"c1","name":"杭州"},
             "tagList":["复古"],"binds":[]}""";
    /**
     * One province with two cities; the area chooser's city wheel indexes into this childs list.
     */
    private static final String AREAS = """
            {"list":[{"id":"p1","name":"浙江","childs":[{"id":"c1","name":"杭州"},{"id":"c2","name":"宁波"}]}]}""";

    /**
     * The application from the current logged-in session, used to build intents and to read
     * preferences.
     */
    private Application app;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Runs before each test, so a test that logs out does not affect the next one.
     */
    @Before
    public void logIn() {
        app = Backend.loggedIn("u1", "t1");
    }

    /**
     * Returns the class of the next started activity, or null when none was started; each call
     * takes one intent from the queue, so clicks and checks must stay paired.
     */
    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    /**
     * Wraps the checked exception in an AssertionError so an unknown class fails the test
     * directly.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void everySettingsRowOpensItsScreen() {
        // isVal true and user type "2" make the screen show the blogger row, which the text check
        // below confirms.
        Backend.answer("nothing/suggest/isVal.do", "{\"isVal\":true}");
        AppPreferences.getInstance(app).putString("sp_user_type", "2");
        SettingActivity settings = Backend.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertTrue(Backend.texts(settings).contains("编辑博主专业信息"));

        Backend.click(settings, R.id.activity_setting_set_account);
        assertEquals(AccountSettingActivity.class, next(settings));
        Backend.click(settings, R.id.activity_setting_change_msg);
        assertEquals(EditDataActivity.class, next(settings));
        Backend.click(settings, R.id.activity_setting_add_invitation_code);
        assertEquals(WriteDatumActivity.class, next(settings));
        Backend.click(settings, R.id.activity_setting_set_tips);
        assertEquals(TagManagerActivity.class, next(settings));
        Backend.click(settings, R.id.activity_setting_set_notify);
        assertEquals(MessageNotification.class, next(settings));
        Backend.click(settings, R.id.activity_setting_suggestion);
        assertEquals(FeedBackActivity.class, next(settings));
        Backend.click(settings, R.id.activity_setting_about_nothing);
        assertEquals(AboutNothingActivity.class, next(settings));
        Backend.click(settings, R.id.activity_main_tab_me_search_friend);
        assertEquals(PersonalWebActivity.class, next(settings));
        // Clearing the cache opens no screen; only its toast shows.
        Backend.click(settings, R.id.activity_setting_clear_cache);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Sharing shows a popup window on the application instead of starting an activity.
        Backend.click(settings, R.id.activity_setting_share_nothing);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        // answerRaw sets the whole reply, including STATUS and MESSAGE; status "0" makes the
        // logout fail.
        Backend.answerRaw("nothing/loginout.do", "{\"STATUS\":\"0\",\"MESSAGE\":\"busy\"}");
        SettingActivity settings = Backend.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        Backend.click(settings, R.id.activity_setting_exit);
        assertEquals("退出登录失败", ShadowToast.getTextOfLatestToast());
        // A failed logout keeps the stored user id.
        assertEquals("u1", AppPreferences.getInstance(app).getString("sp_userid"));

        // The same button, now answered with an empty data object, logs out.
        Backend.answer("nothing/loginout.do", "{}");
        Backend.click(settings, R.id.activity_setting_exit);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // A successful logout clears the stored user id to an empty string and sends the user to
        // login.
        assertEquals("", AppPreferences.getInstance(app).getString("sp_userid"));
        assertEquals(LoginMainActivity.class, next(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anEmptyLogoutAnswerEndsTheWaitAndKeepsTheSession() {
        // An empty reply body must still end the wait.
        Backend.answerRaw("nothing/loginout.do", "");
        SettingActivity settings = Backend.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        Backend.click(settings, R.id.activity_setting_exit);
        // The loading dialog must not stay up after the empty reply.
        assertTrue(!settings.loadingDialog.dialog.isShowing());
        assertEquals("u1", AppPreferences.getInstance(app).getString("sp_userid"));
    }

    @Test
    public void theLoadingDialogShowsItsMessage() {
        SettingActivity settings = Backend.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        // The loading dialog's message view shows the default loading text.
        assertEquals("加载中…", settings.getLoadingDialog().messageView.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndRefusedFeedbackShowsTheServersMessage() {
        // The feedback check is refused with isVal false; the screen shows the server's MESSAGE as
        // its toast.
        Backend.answerRaw("nothing/suggest/isVal.do", "{\"STATUS\":\"1\",\"MESSAGE\":\"今天已反馈过\",\"DATA\":{\"isVal\":false}}");
        AboutNothingActivity about = Backend.start(AboutNothingActivity.class, new Intent(app, AboutNothingActivity.class));
        // The second text on the about screen is the version line.
        assertTrue(Backend.texts(about).toString(), Backend.texts(about).get(1).startsWith("Version:"));
        Backend.click(about, R.id.activity_about_nothing_suggestion);
        assertEquals("今天已反馈过", ShadowToast.getTextOfLatestToast());
        Backend.click(about, R.id.activity_about_nothing_agreement);
        assertEquals(UserProtocolActivity.class, next(about));
    }

    @Test
    public void reportSendsTheReasonForTheItem() {
        Backend.answer("nothing/dynamic/report.do", "{}");
        // The reportId extra is sent as the report's id.
        ReportActivity report = Backend.start(ReportActivity.class, new Intent(app, ReportActivity.class).putExtra("reportId", "d7"));
        ((EditText) report.findViewById(R.id.activity_report_edittext)).setText("盗图");
        Backend.click(report, R.id.action_bar_right_part);
        // The body holds just the id and the typed reason, in that order.
        assertEquals("{\"id\":\"d7\",\"reportAdd\":\"盗图\"}", Backend.sent("nothing/dynamic/report.do").get(0));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    /**
     * The profile loads from getUser, while the area list supplies the province name shown with
     * the city.
     */
    @Test
    public void editDataShowsTheProfileAndSavesTheEdits() {
        Backend.answer("nothing/user/getUser.do", USER);
        Backend.answer("nothing/area/common/findList.do", AREAS);
        Backend.answer("nothing/user/updUser.do", "{}");
        EditDataActivity edit = Backend.start(EditDataActivity.class, new Intent(app, EditDataActivity.class));
        // Gender 2 is shown as 女, and area c1 is shown as province and city joined by a space.
        assertTrue(Backend.texts(edit).containsAll(java.util.Arrays.asList("Lin", "女", "浙江 杭州", "24", "168", "50", "短发", "hi there")));

        // The phone binding row opens BindPhoneActivity.
        Backend.click(edit, R.id.activity_edit_data_telphone_binding);
        assertEquals(BindPhoneActivity.class, next(edit));

        ((EditText) edit.findViewById(R.id.activity_edit_data_nickname_edittext)).setText("");
        // An empty nickname is refused before any request.
        Backend.click(edit, R.id.action_bar_right_part);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edt_taobao)).setText("not a link");
        Backend.click(edit, R.id.action_bar_right_part);
        // A store link field that is not a valid link is refused as well.
        assertEquals("请输入有效的淘宝链接", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reaches updUser.
        assertTrue(Backend.sent("nothing/user/updUser.do").isEmpty());

        ((EditText) edit.findViewById(R.id.edt_taobao)).setText("");
        ((EditText) edit.findViewById(R.id.activity_edit_data_nickname_edittext)).setText("Lin2");
        Backend.click(edit, R.id.action_bar_right_part);
        String sent = Backend.sent("nothing/user/updUser.do").get(0);
        // The save keeps the loaded area, hair, gender and tags beside the edited name.
        assertTrue(sent, sent.contains("\"name\":\"Lin2\"") && sent.contains("\"areaId\":\"c1\"") && sent.contains("\"hairId\":\"2\"")
                && sent.contains("\"gender\":2") && sent.contains("\"personalTag\":[\"复古\"]"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new name is also stored in preferences.
        assertEquals("Lin2", AppPreferences.getInstance(app).getString("sp_username"));
        // The edit screen ends with RESULT_OK so its caller can reload.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    /** Clicks ROW of the edit screen, runs the chooser it opens, taps 完成, and hands the result back. */
    private static Activity choose(EditDataActivity edit, int row, int wheel, int item) {
        // A wheel id of 0 leaves the chooser on the value it opened with.
        Backend.click(edit, row);
        // Takes the intent the row started for a result and runs that chooser as its own activity.
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Activity chooser = Backend.start((Class<Activity>) classOf(opened.intent), opened.intent);
        if (wheel != 0) {
            ((WheelView) chooser.findViewById(wheel)).setCurrentItem(item);
        }
        // The chooser's action bar right part is its confirm button.
        Backend.click(chooser, R.id.action_bar_right_part);
        // Hands the chooser's result code and intent back to the edit screen, which updates its
        // field.
        shadowOf(edit).receiveResult(opened.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return chooser;
    }

    @Test
    public void theChoosersReturnHeightWeightHairAreaAndAge() {
        Backend.answer("nothing/user/getUser.do", USER);
        Backend.answer("nothing/area/common/findList.do", AREAS);
        Backend.answer("nothing/hair/common/findList.do", "{\"list\":[{\"id\":\"1\",\"name\":\"长发\"},{\"id\":\"2\",\"name\":\"短发\"}]}");
        EditDataActivity edit = Backend.start(EditDataActivity.class, new Intent(app, EditDataActivity.class));
        TextView height = edit.findViewById(R.id.activity_edit_data_height);

        // each chooser opens on the shown value; the height and hair wheels are then turned
        assertTrue(choose(edit, R.id.activity_edit_data_height_layout, R.id.activity_choose_height, 125) instanceof ChooseHeightActivity);
        // The height field shows the value returned by the chooser.
        assertEquals("175", height.getText().toString());
        assertTrue(choose(edit, R.id.activity_edit_data_weight_layout, 0, 0) instanceof ChooseWeightActivity);
        assertEquals("50", ((TextView) edit.findViewById(R.id.activity_edit_data_weight)).getText().toString());
        // Hair item 0 is the first entry of the hair list, 长发 with id 1.
        assertTrue(choose(edit, R.id.activity_edit_data_hair_layout, R.id.activity_choose_hair, 0) instanceof ChooseHairActivity);
        assertEquals("长发", ((TextView) edit.findViewById(R.id.activity_edit_data_hair)).getText().toString());
        // City item 1 under the only province is 宁波, id c2.
        assertTrue(choose(edit, R.id.activity_edit_data_area_layout, R.id.activity_choose_area_id_city, 1) instanceof ChooseAreaActivity);
        assertEquals("浙江 宁波", ((TextView) edit.findViewById(R.id.activity_edit_data_area)).getText().toString());
        assertTrue(choose(edit, R.id.activity_edit_data_age_layout, 0, 0) instanceof ChooseDataActivity);
        assertEquals("24", ((TextView) edit.findViewById(R.id.activity_edit_data_age)).getText().toString());

        Backend.answer("nothing/user/updUser.do", "{}");
        Backend.click(edit, R.id.action_bar_right_part);
        String sent = Backend.lastSent("nothing/user/updUser.do");
        // The save carries the chosen height, hair id and area id, not the loaded ones.
        assertTrue(sent, sent.contains("\"height\":\"175\"") && sent.contains("\"hairId\":\"1\"") && sent.contains("\"areaId\":\"c2\""));
    }

    @Test
    public void theAreaChooserKeepsTheShownCity() {
        // Only the area name changes; its id stays c1, which the list maps to 杭州, so keeping 宁波
        // depends on the shown city, not the id.
        Backend.answer("nothing/user/getUser.do", USER.replace("杭州", "宁波"));
        Backend.answer("nothing/area/common/findList.do", AREAS);
        EditDataActivity edit = Backend.start(EditDataActivity.class, new Intent(app, EditDataActivity.class));
        assertTrue(Backend.texts(edit).contains("浙江 宁波"));
        choose(edit, R.id.activity_edit_data_area_layout, 0, 0);
        assertEquals("浙江 宁波", ((TextView) edit.findViewById(R.id.activity_edit_data_area)).getText().toString());
    }

    @Test
    public void choosersWithoutTheirListCloseAndTheDefaultsAreReturned() {
        // Started without their list extras, the hair and area choosers close at once.
        assertTrue(Backend.start(ChooseHairActivity.class, new Intent(app, ChooseHairActivity.class)).isFinishing());
        assertTrue(Backend.start(ChooseAreaActivity.class, new Intent(app, ChooseAreaActivity.class)).isFinishing());

        ChooseHeightActivity height = Backend.start(ChooseHeightActivity.class, new Intent(app, ChooseHeightActivity.class));
        Backend.click(height, R.id.action_bar_right_part);
        // Confirming untouched wheels returns the defaults: height 160, weight 45, age 1990.
        assertEquals("160", shadowOf(height).getResultIntent().getStringExtra("height"));
        ChooseWeightActivity weight = Backend.start(ChooseWeightActivity.class, new Intent(app, ChooseWeightActivity.class));
        Backend.click(weight, R.id.action_bar_right_part);
        assertEquals("45", shadowOf(weight).getResultIntent().getStringExtra("weight"));
        ChooseDataActivity date = Backend.start(ChooseDataActivity.class, new Intent(app, ChooseDataActivity.class));
        Backend.click(date, R.id.action_bar_right_part);
        assertEquals("1990", shadowOf(date).getResultIntent().getStringExtra("age"));
    }

    @Test
    public void authenticationShowsTheReviewStateAndChecksTheForm() {
        // Status 2 with userTitle 3 shows the approved text with the label that value 3 has in the
        // title type list.
        Backend.answer("nothing/userTitleAuth/getUserTitleAuth.do", "{\"status\":2,\"authType\":1,\"userTitle\":3}");
        Backend.answer("nothing/userTitleAuth/common/findUserTitleAuthType.do", "{\"list\":[{\"label\":\"造型师\",\"value\":3}]}");
        AuthenticationPersonActivity person = Backend.start(AuthenticationPersonActivity.class, new Intent(app, AuthenticationPersonActivity.class));
        assertTrue(Backend.texts(person).contains("恭喜您已成功认证为 『造型师』"));
        Backend.click(person, R.id.tv_authentication_person);
        // Submitting without a chosen title is refused with a toast.
        assertEquals("请选择认证的Title", ShadowToast.getTextOfLatestToast());

        // Status 0 leaves the brand form open for input.
        Backend.answer("nothing/userTitleAuth/getUserTitleAuth.do", "{\"status\":0}");
        AuthenticationBrandActivity brand = Backend.start(AuthenticationBrandActivity.class, new Intent(app, AuthenticationBrandActivity.class));
        Backend.click(brand, R.id.tv_authentication_brand);
        // The checks run in order: brand name, then link, then pictures.
        assertEquals("请填写品牌名称", ShadowToast.getTextOfLatestToast());
        ((EditText) brand.findViewById(R.id.et_brand_name)).setText("Nothing");
        ((EditText) brand.findViewById(R.id.et_brand_Url)).setText("nothing");
        Backend.click(brand, R.id.tv_authentication_brand);
        assertEquals("请输入有效的链接", ShadowToast.getTextOfLatestToast());
        ((EditText) brand.findViewById(R.id.et_brand_Url)).setText("https://brand.example/");
        ((EditText) brand.findViewById(R.id.et_contact)).setText("13800000000");
        ((EditText) brand.findViewById(R.id.et_weixin)).setText("wx");
        Backend.click(brand, R.id.tv_authentication_brand);
        // With the text fields valid and no pictures added, the picture count check refuses.
        assertEquals("至少上传3张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authenticationRequestOpensBothFormsAndClosesAfterASubmission() {
        AuthenticationRequestActivity request = Backend.start(AuthenticationRequestActivity.class, new Intent(app, AuthenticationRequestActivity.class));
        Backend.click(request, R.id.tv_authentication_person);
        assertEquals(AuthenticationPersonActivity.class, next(request));
        Backend.click(request, R.id.tv_authentication_brand);
        assertEquals(AuthenticationBrandActivity.class, next(request));
        // Posting BACK_FLAG on the default EventBus finishes the request screen after a form has
        // been sent.
        EventBus.getDefault().post(AuthenticationRequestActivity.BACK_FLAG);
        assertTrue(request.isFinishing());
    }

    @Test
    public void bindPhoneSendsTheNumberAndCodeAndReturnsTheNumber() {
        // A STATUS "1" reply succeeds, and its MESSAGE is shown as the toast.
        Backend.answerRaw("nothing/user/addBind.do", "{\"STATUS\":\"1\",\"MESSAGE\":\"绑定成功\",\"DATA\":{}}");
        BindPhoneActivity bind = Backend.start(BindPhoneActivity.class, new Intent(app, BindPhoneActivity.class));
        ((EditText) bind.findViewById(R.id.activity_bind_phone_phone)).setText("13800000000");
        ((EditText) bind.findViewById(R.id.activity_bind_phone_edittext_validate)).setText("1234");
        Backend.click(bind, R.id.activity_bind_phone_sure);
        // The body sends accType "1" with the code and the number as userNo.
        assertEquals("{\"accType\":\"1\",\"authCode\":\"1234\",\"userNo\":\"13800000000\"}", Backend.sent("nothing/user/addBind.do").get(0));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bound number is returned to the caller and also kept in preferences.
        assertEquals("13800000000", shadowOf(bind).getResultIntent().getStringExtra("phonenum"));
        assertEquals("13800000000", AppPreferences.getInstance(app).getString("sp_user_phone_num"));
    }

    @Test
    public void addressEditingLoadsTheAddressChecksItAndSavesIt() {
        // The first address in the list fills the form.
        Backend.answer("purchase/address/findAddressList", """
                {"list":[{"id":"a1","name":"林","phone":"13800000000","address":"文一路1号","provinceName":"浙江","cityName":"杭州",
                 "districtName":"西湖区","provinceId":"p1","cityId":"c1","districtId":"d1"}]}""");
        Backend.answer("purchase/address/saveAddress", "{\"id\":\"a1\"}");
        OrderAddrEdtActivity address = Backend.start(OrderAddrEdtActivity.class, new Intent(app, OrderAddrEdtActivity.class));
        assertTrue(Backend.texts(address).containsAll(java.util.Arrays.asList("林", "13800000000", "文一路1号")));

        ((EditText) address.findViewById(R.id.et_phone)).setText("12345");
        // A five-digit phone is refused with a toast before any save.
        Backend.click(address, R.id.save_btn);
        assertEquals("请填写正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_phone)).setText("13900000000");
        Backend.click(address, R.id.save_btn);
        assertTrue(Backend.sent("purchase/address/saveAddress").get(0).contains("\"phone\":\"13900000000\""));
        // The id from the save reply is returned as EXTRA_ADDRESS, and the screen then finishes.
        assertEquals("a1", shadowOf(address).getResultIntent().getStringExtra(OrderAddrEdtActivity.EXTRA_ADDRESS));
        assertTrue(address.isFinishing());
    }
}
