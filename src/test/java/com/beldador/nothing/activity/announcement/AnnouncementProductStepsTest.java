/*
 * Walks the older product-entry screens in order under Robolectric, with every list they load
 * served by canned backend answers. throughTheSteps registers all four answers first, starts the
 * brand step, and then starts each later step from the intent the step before launched for result.
 * The chain only holds if each pick launches the next step with the request code given here. Both
 * product tests share that walk: one checks what the link step shows and what it sent, the other
 * submits a link and reads the saved draft back. The official product screen is tested on its own.
 */
package com.beldador.nothing.activity.announcement;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dao.impl.AnnouncementProdDaoImpl;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older product steps: brand (step 3), class (step 2), colour (step 4) and link (step 5), each saved into the
 * draft. No screen of the app opens step 3, so it is started directly; each later step as the one before starts it.
 * The official product screen is likewise started by nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementProductStepsTest {
    /**
     * Runs once for the class, before any test registers answers or starts a screen.
     */
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Picks the first row of each list and returns the link step without touching it, so each test
     * decides what to do there. The brand row is clicked straight after the start, so every answer
     * must be registered before that call.
     */
    private static AnnouncementStep5Activity throughTheSteps() {
        // Zeta is listed before Acme, so clicking row 0 picks b1 only if the screen has reordered
        // the list.
        Backend.answer("nothing/brand/findListAll.do", "{\"list\":[{\"id\":\"b2\",\"name\":\"Zeta\",\"nameSpell\":\"zeta\"},{\"id\":\"b1\",\"name\":\"Acme\",\"nameSpell\":\"acme\"}]}");
        Backend.answer("nothing/category/getCategory.do",
                "{\"list\":[{\"id\":\"p1\",\"name\":\"Tops\",\"childs\":[{\"id\":\"k1\",\"name\":\"Shirt\"}]}]}");
        Backend.answer("nothing/color/getColors.do", "{\"list\":[{\"id\":\"c1\",\"name\":\"Red\",\"rgb\":\"#FF0000\"}]}");
        // The two products in this answer give the count of 2 that the first test finds in the
        // link step's text.
        Backend.answer("nothing/product/findListProd.do", "{\"list\":[{\"id\":\"x1\"},{\"id\":\"x2\"}]}");
        AnnouncementStep3Activity brand = Backend.start(AnnouncementStep3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnnouncementStep3Activity.class));
        ListView brands = (ListView) brand.findViewById(R.id.activity_announcement_step3_brand_list);
        brands.getChildAt(0).performClick();

        // The intent step 3 launched for result becomes the starting intent of the class step, so
        // whatever step 3 put into it reaches step 2.
        AnnouncementStep2Activity category = Backend.start(AnnouncementStep2Activity.class,
                Backend.startedForResult(brand, AnnouncementStep2Activity.class, AnnouncementStep2Activity.REQUEST_CODE_CHOOSE_CLASS));
        // One parent with one child, so both the parent name and the child name are on screen.
        assertTrue(Backend.texts(category).containsAll(Arrays.asList("Tops", "Shirt")));
        ((ListView) category.findViewById(R.id.activity_announcement_step2_lv_child)).performItemClick(null, 0, 0);

        // The class step launches colour with the literal code 11011, not with a constant.
        AnnouncementStep4Activity colour = Backend.start(AnnouncementStep4Activity.class,
                Backend.startedForResult(category, AnnouncementStep4Activity.class, 11011));
        assertTrue(Backend.texts(colour).contains("Red"));
        ((GridView) colour.findViewById(R.id.activity_announcement_step4_step_color_picker)).performItemClick(null, 0, 0);

        return Backend.start(AnnouncementStep5Activity.class,
                Backend.startedForResult(colour, AnnouncementStep5Activity.class, AnnouncementStep5Activity.REQUEST_CODE_PRODUCT));
    }

    @Test
    public void brandClassAndColourAreSavedAndLookForSimilarProducts() {
        AnnouncementStep5Activity link = throughTheSteps();
        // Brands are sorted by their spelling, so Acme comes first.
        assertTrue(Backend.texts(link).containsAll(Arrays.asList("Acme", "Tops-Shirt", "Red", "匹配到2件相似单品")));
        // The first similar-product request must carry all three picked ids. b1 rather than b2
        // confirms that row 0 was the sorted Acme.
        String sent = Backend.sent("nothing/product/findListProd.do").get(0);
        assertTrue(sent, sent.contains("\"brandId\":\"b1\"") && sent.contains("\"categoryId\":\"k1\"") && sent.contains("\"colorId\":\"c1\""));
    }

    @Test
    public void linkStepWantsAValidLinkThenClosesTheSteps() {
        AnnouncementStep5Activity link = throughTheSteps();
        ((EditText) link.findViewById(R.id.activity_announcement_step5_url_et)).setText("shirt");
        link.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("请输入有效的购买链接", ShadowToast.getTextOfLatestToast());

        ((EditText) link.findViewById(R.id.activity_announcement_step5_url_et)).setText("https://shop.example/shirt");
        link.findViewById(R.id.action_bar_right_part).performClick();
        assertTrue(link.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        // Reads the draft back through the DAO, selecting only rows with isFinish equal to 1. The
        // lookup finds the draft only if the link step marked it finished when it closed.
        AnnouncementData saved = new AnnouncementProdDaoImpl(link).find(null, "isFinish=?", new String[]{"1"}, null, null, null, null).get(0);
        assertEquals("Acme Red https://shop.example/shirt", saved.getBrandName() + " " + saved.getColorName() + " " + saved.getUrl());
    }

    @Test
    public void officialProductScreenCancels() {
        // Started with a plain intent, because no other screen starts it.
        OfficialProductActivity official = Backend.start(OfficialProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfficialProductActivity.class));
        assertTrue(Backend.texts(official).containsAll(Arrays.asList("取消", "官方单品")));
        // The left action-bar part cancels, and that alone finishes the screen.
        official.findViewById(R.id.action_bar_left_part).performClick();
        assertTrue(official.isFinishing());
    }
}
