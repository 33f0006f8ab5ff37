/*
 * Starts the my-announcements and identity-choice screens directly with plain intents against
 * canned answers, then checks their titles, lists and action-bar buttons. The list screen asks for
 * brand matches once per tab, and both requests get the same single-item answer.
 */
package com.beldador.nothing.activity.annunciate;

import android.content.Intent;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My announcements and the identity choice: no screen of the app opens them, so they are started directly. */
@RunWith(RobolectricTestRunner.class)
public class MyAnnuncementTest {
    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Test
    public void myAnnouncementsListTheBrandMatchesOnBothTabs() {
        // One match with no next page, so each tab's list holds one row and asks for no more.
        Backend.answer("nothing/v1_9_4/brand/common/findMatchListByBrand.do",
                "{\"list\":[{\"match\":{\"id\":\"m1\",\"isPraise\":false,\"prodCount\":3,\"user\":{\"name\":\"Ann\"}}}],\"hasNextPage\":false}");
        MyAnnuncementActivity mine = Backend.start(MyAnnuncementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAnnuncementActivity.class));
        assertTrue(Backend.texts(mine).toString(), Backend.texts(mine).containsAll(Arrays.asList("我的通告", "博主", "品牌", "共3个可购买单品", "Ann")));
        // Two requests go to the same path, one for each tab.
        assertEquals(2, Backend.sent("nothing/v1_9_4/brand/common/findMatchListByBrand.do").size());

        mine.findViewById(R.id.action_bar_right_part).performClick();
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseUserShowsItsTitleAndGoesBack() {
        ChooseUserActivity choose = Backend.start(ChooseUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseUserActivity.class));
        assertTrue(Backend.texts(choose).contains("选择身份"));
        // The back button finishes the identity screen.
        choose.findViewById(R.id.action_bar_back_bt).performClick();
        assertTrue(choose.isFinishing());
    }
}
