/*
 * Walks the brand-marketing screens in the order a user meets them, starting each next screen from
 * the intent the previous one started. start checks that this intent names the expected class.
 * Each test registers answers for the paths it needs at its beginning, then reads the screens'
 * requests back from Backend.sent and their texts from Backend.texts. Form checks click confirm
 * with fields missing or wrong and read the latest toast, then fill the fields in and check the
 * request or result that follows. The photo test also uses a separate upload server from
 * Backend.uploads, which is stopped in finally.
 */
package com.beldador.nothing.version2.marketing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.ScreenBloggerRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.http.javabean.Child;
import com.beldador.nothing.version2.marketing.blogger.CityListActivity;
import com.beldador.nothing.version2.marketing.blogger.ScreenBloggerActivity;
import com.beldador.nothing.version2.marketing.makeorder.CooperationRequireActivity;
import com.beldador.nothing.version2.marketing.order.CustomerOrderDetailActivity;
import com.beldador.nothing.version2.marketing.personalcenter.PersonalDetailActivity;
import com.beldador.nothing.version2.marketing.single.BrandAnnounceActivity;
import com.beldador.nothing.version2.marketing.single.SelectIdentifyActivity;

import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brand marketing: the cooperation rules, the identity choice, the cooperation order and its detail, the blogger filter. */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Fails unless the caller's intent names the screen's class. It then starts the screen with
     * that intent, so the screen gets the extras the caller set.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent caller) {
        assertEquals(screen.getName(), caller.getComponent().getClassName());
        return Backend.start(screen, caller);
    }

    @Test
    public void cooperationRulesLeadToTheIdentityChoiceAndABloggerToTheirPage() {
        // The answer's id and currentChoose are what the identity screen stores and passes on
        // after the choice.
        Backend.answer("nothing/user/applyBloggerOrManager.do", "{\"id\":\"u1\",\"currentChoose\":\"1\"}");
        // The me tab opens the rules while no identity is chosen.
        BrandAnnounceActivity rules = Backend.start(BrandAnnounceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrandAnnounceActivity.class));
        assertTrue(Backend.texts(rules).contains("博主x品牌 免费合作条例"));
        rules.findViewById(R.id.tv_confirm_brand_announce).performClick();
        // Confirming the rules closes them and starts the identity screen that the next line
        // reads.
        assertTrue(rules.isFinishing());

        SelectIdentifyActivity identify = start(SelectIdentifyActivity.class, shadowOf(rules).getNextStartedActivity());
        assertTrue(Backend.texts(identify).containsAll(Arrays.asList("我是博主", "我是品牌")));
        identify.findViewById(R.id.apply_be_blogger).performClick();
        Backend.settle();
        // Choosing blogger sends role "1". The answer's currentChoose is saved as
        // sp_current_choose, and its id is passed to PersonalDetailActivity.
        assertTrue(Backend.sent("nothing/user/applyBloggerOrManager.do").get(0).contains("\"role\":\"1\""));
        assertEquals("1", AppPreferences.getInstance(identify).getString("sp_current_choose"));
        Intent page = shadowOf(identify).getNextStartedActivity();
        assertEquals(PersonalDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("u1", page.getStringExtra(PersonalDetailActivity.KEY_USER_ID));
    }

    @Test
    public void cooperationRequirementIsCheckedThenOrderedAndItsDetailShown() {
        Backend.answer("nothing/user/common/getUser.do", "{\"id\":\"u2\",\"name\":\"Bob\"}");
        Backend.answer("nothing/marketing/order/s1.do", "{\"id\":\"o1\"}");
        // The detail answer with status 3 is the state in which the confirm-completion action is
        // shown. The s4 answer with status 10 is the state after confirming.
        Backend.answer("nothing/marketing/order/detail.do", "{\"id\":\"o1\",\"title\":\"Spring shoot\",\"content\":\"Two looks\",\"status\":3,"
                + "\"currentRole\":\"2\",\"receiver_name\":\"Bob\",\"actualPrice\":\"200\",\"promotionTime\":\"2030-05-01\"}");
        Backend.answer("nothing/marketing/order/s4.do", "{\"id\":\"o1\",\"status\":10,\"currentRole\":\"2\",\"receiver_name\":\"Bob\",\"actualPrice\":\"200\"}");
        // A blogger's page opens the requirement with the blogger's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CooperationRequireActivity.class);
        intent.putExtra(CooperationRequireActivity.USER_ID_EXTRA, "u2");
        CooperationRequireActivity require = Backend.start(CooperationRequireActivity.class, intent);
        // The blogger is loaded by the id passed in USER_ID_EXTRA, and their name shows on the
        // form.
        assertTrue(Backend.sent("nothing/user/common/getUser.do").get(0).contains("\"id\":\"u2\""));
        assertTrue(Backend.texts(require).contains("Bob"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty() || !ShadowDialog.getLatestDialog().isShowing());

        require.findViewById(R.id.btn_confirm_cooperation_require).performClick();
        // The promotion time is checked before the theme, so the first confirm, with nothing
        // filled in, complains about the time.
        assertEquals("请选择推广时间", ShadowToast.getTextOfLatestToast());
        require.findViewById(R.id.rl_promote_time).performClick();
        // Pressing the time dialog's 确定 button fills in the promotion time, so the next confirm
        // moves on to the theme check.
        Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        require.findViewById(R.id.btn_confirm_cooperation_require).performClick();
        assertEquals("请填写推广主题", ShadowToast.getTextOfLatestToast());

        ((EditText) require.findViewById(R.id.et_promote_theme_content)).setText("Spring shoot");
        ((EditText) require.findViewById(R.id.et_promote_description_content)).setText("Two looks");
        require.findViewById(R.id.btn_confirm_cooperation_require).performClick();
        Backend.settle();
        // The order request carries the title, the blogger's id, the name taken from getUser and
        // the chosen promotion time.
        String order = Backend.sent("nothing/marketing/order/s1.do").get(0);
        assertTrue(order, order.contains("\"title\":\"Spring shoot\"") && order.contains("\"receiveUserId\":\"u2\"")
                && order.contains("\"receiver_name\":\"Bob\"") && order.contains("\"promotionTime\""));
        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the success dialog opens the order detail, which the next line checks.
        done.findViewById(R.id.btn_confirm).performClick();

        CustomerOrderDetailActivity detail = start(CustomerOrderDetailActivity.class, shadowOf(require).getNextStartedActivity());
        assertTrue(Backend.sent("nothing/marketing/order/detail.do").get(0).contains("\"id\":\"o1\""));
        assertTrue(Backend.texts(detail).toString(), Backend.texts(detail).containsAll(Arrays.asList("合作博主", "Bob", "Spring shoot",
                "Two looks", "¥ 200", "博主已完成合作推广，等待品牌确认本次合作完成", "确认完成")));
        detail.findViewById(R.id.customer_order_detail_action).performClick();
        // The action asks for confirmation in a dialog. Once it is confirmed, the s4 answer
        // replaces the shown state with the finished one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Backend.settle();
        assertEquals("当前订单已完成", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.texts(detail).contains("合作完成"));
    }

    @Test
    public void cooperationPhotosAreUploadedThenOrdered() throws Exception {
        Backend.serve();
        MockWebServer uploads = Backend.uploads();
        try {
            // The upload server answers one request with a key, and the order must carry that key
            // for the picked photo.
            uploads.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"key\":\"coop-k1\",\"hash\":\"h1\"}"));
            Backend.answer("nothing/marketing/order/s1.do", "{\"id\":\"o1\"}");
            File photo = File.createTempFile("look", ".jpg");
            // Three bytes are enough for a file that the picker result can point to.
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CooperationRequireActivity.class);
            intent.putExtra(CooperationRequireActivity.USER_ID_EXTRA, "u2");
            intent.putExtra(CooperationRequireActivity.AVATAR_EXTRA, "http://a/b.jpg");
            intent.putExtra(CooperationRequireActivity.USERNAME_EXTRA, "Bob");
            CooperationRequireActivity require = Backend.start(CooperationRequireActivity.class, intent);
            require.findViewById(R.id.rl_promote_time).performClick();
            Backend.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            ((EditText) require.findViewById(R.id.et_promote_theme_content)).setText("Spring shoot");
            ((EditText) require.findViewById(R.id.et_promote_description_content)).setText("Two looks");
            Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath())));
            // Granted before the tap, so that the picker request which receiveResult answers below
            // has been started.
            shadowOf(require.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Backend.tap((RecyclerView) require.findViewById(R.id.recyclerview_show_product_pics), 0); // the add tile opens the picker
            // Feeds the picked photo path back under SELECTED_PHOTOS, as the result of the picker
            // request that the add tile started.
            shadowOf(require).receiveResult(Backend.startedForResult(require, PhotoPickerActivity.class, 233), Activity.RESULT_OK, picked);

            require.findViewById(R.id.btn_confirm_cooperation_require).performClick();
            // Settles up to 20 times, more than the other waits, because the order goes out only
            // after the upload has answered.
            for (int i = 0; i < 20 && Backend.sent("nothing/marketing/order/s1.do").isEmpty(); i++) { // uploaded on worker threads
                Backend.settle();
            }
            String order = Backend.sent("nothing/marketing/order/s1.do").get(0);
            assertTrue(order, order.contains("\"title\":\"Spring shoot\"") && order.contains("coop-k1"));
            // The upload is a multipart body with a part named file.
            assertTrue(uploads.takeRequest().getBody().readUtf8().contains("name=\"file\""));
        } finally {
            Backend.stopUploads(uploads);
        }
    }

    @Test
    public void bloggerFilterChecksTheHeightsAndReturnsTheChoice() {
        Backend.answer("nothing/area/common/getRegionHot.do", "{\"list\":[{\"id\":\"r1\",\"name\":\"Shanghai\"}]}");
        Backend.answer("nothing/tag/common/findList.do", "{\"list\":[{\"id\":\"t1\",\"name\":\"Street\"}]}");
        // No screen of the app opens the filter, so it is started directly.
        ScreenBloggerActivity filter = Backend.start(ScreenBloggerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenBloggerActivity.class));
        assertTrue(Backend.texts(filter).containsAll(Arrays.asList("Shanghai", "查看更多", "Street")));
        // Position 1 of the sex list gives gender 1, and position 0 of the region list gives
        // region r1, as the result check below shows.
        Backend.tap((RecyclerView) filter.findViewById(R.id.screen_sex_list), 1);
        Backend.tap((RecyclerView) filter.findViewById(R.id.screen_region_list), 0);
        ((EditText) filter.findViewById(R.id.screen_blogger_min_height)).setText("170");
        ((EditText) filter.findViewById(R.id.screen_blogger_max_height)).setText("160");
        filter.findViewById(R.id.screen_blogger_sure).performClick();
        // A minimum of 170 over a maximum of 160 is rejected with a toast, and no result is set.
        assertEquals("最小身高不能大于最大身高哦", ShadowToast.getTextOfLatestToast());

        ((EditText) filter.findViewById(R.id.screen_blogger_max_height)).setText("180");
        filter.findViewById(R.id.screen_blogger_sure).performClick();
        // With 170 to 180 the filter finishes with result code 88, and the choice is stored under
        // selectParam.
        assertEquals(88, shadowOf(filter).getResultCode());
        ScreenBloggerRequestDTO chosen = (ScreenBloggerRequestDTO) shadowOf(filter).getResultIntent().getSerializableExtra("selectParam");
        assertEquals(Arrays.asList(1, 170, 180), Arrays.asList(chosen.getGender(), chosen.getStartHeight(), chosen.getEndHeight()));
        assertEquals(Arrays.asList("r1"), chosen.getAreaIdList());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void cityListAddsCitiesToTheFilterRegions() {
        Backend.answer("nothing/area/common/getRegionHot.do", "{\"list\":[{\"id\":\"r1\",\"name\":\"Shanghai\"}]}");
        Backend.answer("nothing/area/common/getMoreRegion.do",
                "{\"list\":[{\"id\":\"p1\",\"name\":\"Jiangsu\",\"areaList\":[{\"id\":\"r2\",\"name\":\"Nanjing\"}]}]}");
        ScreenBloggerActivity filter = Backend.start(ScreenBloggerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenBloggerActivity.class));
        // Position 1 of the region list is the entry after the single hot region, the more entry
        // that the previous test sees. It opens the city list for a result.
        Backend.tap((RecyclerView) filter.findViewById(R.id.screen_region_list), 1);
        ShadowActivity.IntentForResult more = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(CityListActivity.REQUEST_SELECT_CITY, more.requestCode);

        CityListActivity cities = start(CityListActivity.class, more.intent);
        assertTrue(Backend.texts(cities).containsAll(Arrays.asList("Jiangsu", "Nanjing")));
        cities.findViewById(R.id.action_bar_right_part).performClick();
        // Confirming with no city chosen shows a toast and returns nothing.
        assertEquals("请先选择筛选地区", ShadowToast.getTextOfLatestToast());
        ((ListView) cities.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        // After the item click at position 1, confirming returns RESULT_CITY_SELECTED and a list
        // whose first city is r2, Nanjing.
        cities.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals(CityListActivity.RESULT_CITY_SELECTED, shadowOf(cities).getResultCode());
        Intent picked = shadowOf(cities).getResultIntent();
        assertEquals("r2", ((List<Child>) picked.getSerializableExtra(CityListActivity.EXTRA_SELECT_CITY)).get(0).getId());

        // Handing the city result back to the filter adds Nanjing to its regions, beside Shanghai.
        shadowOf(filter).receiveResult(more.intent, CityListActivity.RESULT_CITY_SELECTED, picked);
        Backend.settle();
        assertTrue(Backend.texts(filter).containsAll(Arrays.asList("Nanjing", "Shanghai")));
    }
}
