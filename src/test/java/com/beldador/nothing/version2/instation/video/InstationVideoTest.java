/*
 * Opens the in-station video and article pages the way the app does, through StartActivityUtil and
 * the intent it starts, against answers registered before each test. It then checks their texts,
 * player, likes and comments. DETAIL feeds both pages, and its product list also feeds the product
 * introduction fragment directly. Some tests first change one answer or a preference to reach a
 * branch: logged in or out, a like answer, a comment answer. Requests are checked through the JSON
 * body text that Backend.sent returns.
 */
package com.beldador.nothing.version2.instation.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.instation.video.comment.VideoCommentActivity;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.bean.VideoBean;
import com.taltato.common.module.response.VideoDetailResponseDTO;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.SeekBarItemListLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-station video and article pages, opened from their links, their product introductions and their comments. */
@RunWith(RobolectricTestRunner.class)
public class InstationVideoTest {
    /**
     * Each product's content is itself a JSON string. The doubled backslashes in the text block
     * leave escaped quotes in the JSON, so the first content parses to one text item, "Soft washed
     * linen", and the second to an empty list.
     */
    private static final String DETAIL = """
            {"id":"v1","title":"Linen in spring","picture":{"url":"http://127.0.0.1/p.jpg"},"bottomPic":{"url":"http://127.0.0.1/b.jpg"},
             "linkUrl":"http://127.0.0.1/v1.mp4","collectCount":41,"shareCount":2,
             "blogger":{"id":"b1","numId":7,"name":"Ada","description":"stylist","head":{"url":"http://127.0.0.1/h.jpg"},"type":1},
             "proList":[{"prodId":"p1","title":"Linen shirt","price":"99.00","picture":{"url":"http://127.0.0.1/s.jpg"},
                         "content":"[{\\"type\\":\\"text\\",\\"text\\":\\"Soft washed linen\\"}]"},
                        {"prodId":"p2","title":"Straw hat","price":"59.00","picture":{"url":"http://127.0.0.1/t.jpg"},"content":"[]"}]}""";
    private static final String COMMENTS = """
            {"list":[{"auth":{"id":"u9","name":"Bo","head":{"url":"http://127.0.0.1/h2.jpg"}},"content":"Love the shirt","type":1}],
             "pageSize":10,"hasNextPage":false}""";

    private Application app;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Runs before every test, so each test starts from the same answers for these paths whatever
     * an earlier test registered.
     */
    @Before
    public void answers() {
        Backend.serve();
        app = RuntimeEnvironment.getApplication();
        Backend.answer("nothing/video/common/detail.do", DETAIL);
        Backend.answer("nothing/video/common/comment/list.do", COMMENTS);
        Backend.answer("nothing/video/common/recommend.do", "{\"list\":[]}");
        Backend.answer("nothing/video/common/userAttention.do", "1");
        Backend.answer("purchase/cart/getCartNum", "2");
        // This collect-detail answer is the like state shown on opening, which
        // likeSendsTheFlagOfTheShownStateAndCounts starts from.
        Backend.answer("nothing/video/collectCount/detail.do", "-1");
        Backend.answer("nothing/video/shareUrl.do", "\"http://127.0.0.1/share/v1\"");
        Backend.answer("purchase/coupon/findCouponByVideoAndIssue", "{\"list\":[],\"totalFaceValue\":0}");
    }

    /** Opens the page that a link (StartActivityModel's jump) names, as the app's home feed does. */
    private static <T extends Activity> T openByJump(int jump, Class<T> page) {
        Activity host = Backend.host();
        StartActivityModel model = new StartActivityModel();
        model.setJump(jump);
        // Both ids are set to v1, so either page finds its id whichever one the jump uses.
        model.setVideoId("v1");
        model.setArticleId("v1");
        StartActivityUtil.startByJumpType(host, model);
        // The page is started from the intent that StartActivityUtil built, so it gets the same
        // extras a real link gives. The class check fails the test if the jump leads anywhere
        // else.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Backend.start(page, intent);
    }

    @Test
    public void videoPageShowsBloggerAndProductsAndPlays() {
        // Registers media info for DETAIL's linkUrl, with a 3000 ms duration and no preparation
        // delay, so the shadow player can prepare and the player reports playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("http://127.0.0.1/v1.mp4"), null),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        InstationVideoActivity activity = openByJump(40, InstationVideoActivity.class);
        List<String> texts = Backend.texts(activity);
        // 41 is DETAIL's collectCount.
        assertTrue(texts.toString(), texts.contains("Ada") && texts.contains("stylist") && texts.contains("41"));
        assertTrue(texts.toString(), texts.contains("Linen shirt") && texts.contains("Soft washed linen"));
        assertTrue(((NiceVideoPlayer) activity.findViewById(R.id.instation_video_view)).isPlaying());
        assertTrue(Backend.sent("nothing/video/common/detail.do").get(0).contains("\"videoId\":\"v1\""));
    }

    @Test
    public void likeSendsTheFlagOfTheShownStateAndCounts() {
        // A stored user id makes the page treat the viewer as logged in.
        AppPreferences.getInstance(app).putString("sp_userid", "u1");
        InstationVideoActivity activity = openByJump(40, InstationVideoActivity.class);
        assertEquals("2", ((TextView) activity.findViewById(R.id.bottom_cart_num)).getText().toString());

        Backend.answer("nothing/video/collectCount/add.do", "{\"flag\":1}");
        activity.findViewById(R.id.bt_bottom_like).performClick();
        Backend.settle();
        // The like is sent with flag "1", and the count rises from 41 to 42.
        assertTrue(Backend.sent("nothing/video/collectCount/add.do").get(0).contains("\"flag\":\"1\""));
        assertEquals("42", ((TextView) activity.findViewById(R.id.like_count)).getText().toString());
        activity.finish();
        // Finishing after a like sets RESULT_OK for the screen that opened the page.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void likeOpensLoginWhenLoggedOut() {
        InstationVideoActivity activity = openByJump(40, InstationVideoActivity.class);
        activity.findViewById(R.id.bt_bottom_like).performClick();
        // No user id is stored, so the click opens a login screen and sends nothing.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().contains("Login"));
        assertTrue(Backend.sent("nothing/video/collectCount/add.do").isEmpty());
    }

    @Test
    public void articlePageShowsTitleAndProducts() {
        ArticleActivity activity = openByJump(41, ArticleActivity.class);
        List<String> texts = Backend.texts(activity);
        assertTrue(texts.toString(), texts.contains("Linen in spring") && texts.contains("Ada"));
        // The label counts the two products in proList, and "Straw hat" is the second of them.
        assertTrue(texts.toString(), texts.contains("入手2件好物 >") && texts.contains("Straw hat"));
    }

    @Test
    public void productIntroductionFragmentShowsItsProduct() {
        // Parses DETAIL with fastjson to get a product object without any request.
        VideoDetailResponseDTO detail = JSON.parseObject(DETAIL, VideoDetailResponseDTO.class);
        MatchIntroduceFragment fragment = MatchIntroduceFragment.getInstance(0);
        fragment.setProduct(detail.getProList().get(0));
        FragmentActivity host = Backend.host(fragment);
        List<String> texts = Backend.texts(host);
        assertTrue(texts.toString(), texts.contains("Linen shirt") && texts.contains("Soft washed linen"));
    }

    @Test
    public void seekBarItemsFollowTheLastListGiven() {
        SeekBarItemListLayout items = new SeekBarItemListLayout(app);
        VideoBean item = new VideoBean();
        item.setPicUrl("http://127.0.0.1/p.jpg");
        item.setTimeRate(0.5f);
        // A list of two followed by a list of one must leave one child after measuring, not three.
        items.setDataList(Arrays.asList(item, item));
        items.setDataList(Collections.singletonList(item));
        items.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(1, items.getChildCount());
        // A null list empties the layout on the next measure.
        items.setDataList(null);
        items.measure(0, 0);
        assertEquals(0, items.getChildCount());
    }

    @Test
    public void commentListShowsCommentsAndSendsANewOne() {
        Activity host = Backend.host();
        VideoCommentActivity.start(host, "v1", "http://127.0.0.1/h.jpg");
        VideoCommentActivity activity = Backend.start(VideoCommentActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Love the shirt"));
        // The loading dialog must be closed once the comment list has arrived.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));

        activity.findViewById(R.id.commit_comment_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Button submit = dialog.findViewById(R.id.dialog_comment_submit);
        submit.performClick();
        // An empty comment is rejected with a toast before any request is sent.
        assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());

        Backend.answer("nothing/video/comment/add.do", "\"ok\"");
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText("Which size?");
        submit.performClick();
        Backend.settle();
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        String sent = Backend.sent("nothing/video/comment/add.do").get(0);
        // The sent body carries the typed text and the video id given to start.
        assertTrue(sent, sent.contains("Which size?") && sent.contains("\"videoId\":\"v1\""));
    }
}
