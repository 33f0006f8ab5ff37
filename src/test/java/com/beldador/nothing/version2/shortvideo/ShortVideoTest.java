/*
 * Drives the short-video screens under Robolectric against canned server answers and checks what
 * each screen shows, which requests it sends and which screen it opens next. Each test first
 * registers per-endpoint bodies through Backend.answer, opens a screen from a host activity
 * through its start method, then taps views and reads requests back with Backend.sent or
 * Backend.lastSent. Backend.settle is called after each tap that triggers network work, and the
 * steps that run ffmpeg poll it in bounded loops. The ffmpeg and shown helpers build real media
 * inputs and find views that are currently visible.
 */
package com.beldador.nothing.version2.shortvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.Backend;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.shortvideo.comment.VideoCommentListActivity;
import com.beldador.nothing.version2.shortvideo.compose.ComposeVideoActivity;
import com.beldador.nothing.version2.shortvideo.image.SelectImageActivity;
import com.beldador.nothing.version2.shortvideo.play.ShortVideoPlayActivity;
import com.beldador.nothing.version2.shortvideo.playlist.PlayListActivity;
import com.beldador.nothing.version2.shortvideo.publish.PublishVideoActivity;
import com.beldador.nothing.version2.shortvideo.videolist.ShortVideoListActivity;
import com.taltato.common.module.bean.MusicBean;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.module.response.PictureInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short video: the list, playing one or a play list, comments, picking pictures, composing with music and publishing. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    /**
     * One video whose numbers the assertions look for: 3 comments, 120 plays and 5 praises, by
     * user u2 named Cy, with a cover and a music entry.
     */
    private static final String VIDEO = """
            {"id":"s1","title":"Morning walk","commNum":3,"lookNum":120,"praiseNum":5,"url":"http://127.0.0.1/s1.mp4",
             "user":{"id":"u2","name":"Cy","head":{"url":"http://127.0.0.1/h.jpg"}},"picture":{"url":"http://127.0.0.1/c.jpg"},
             "music":{"title":"Tune","author":"Em","picture":{"url":"http://127.0.0.1/m.jpg"}},"shareUrl":"http://127.0.0.1/share/s1"}""";
    /**
     * One music entry titled Tune; it is used as the default background music and as the music
     * list's only entry unless a test replaces that answer.
     */
    private static final String MUSIC = """
            {"title":"Tune","author":"Em","duration":3,"numId":5,"audioUrl":"http://127.0.0.1/tune.mp3","picture":{"url":"http://127.0.0.1/m.jpg"}}""";

    private Application app;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void answers() {
        // Called again before every test, and before the answers below are registered, so each
        // test starts from this same set; the picture test later calls it mid-test to stop its
        // pictures being served.
        Backend.serve();
        app = RuntimeEnvironment.getApplication();
        // Both list endpoints return the single VIDEO with hasNextPage false, so no second page is
        // requested.
        Backend.answer("nothing/v2_4_5/mv/common/list.do", "{\"list\":[" + VIDEO + "],\"pageSize\":10,\"hasNextPage\":false}");
        Backend.answer("nothing/v2_4_5/mv/common/jump/list.do", "{\"list\":[" + VIDEO + "],\"pageSize\":10,\"hasNextPage\":false}");
        Backend.answer("nothing/v2_4_5/mv/common/detail.do", VIDEO);
        Backend.answer("nothing/v2_4_5/mv/praise.do", "{}");
        Backend.answer("nothing/v2_4_5/mv/comm/add.do", "{}");
        Backend.answer("nothing/v2_4_5/video/common/defaultBgm.do", MUSIC);
        Backend.answer("nothing/v2_4_5/video/common/musicList.do", "{\"list\":[" + MUSIC + "]}");
    }

    /** Runs ffmpeg (the one the app runs) with ARGS, to make the test's own tiny inputs. */
    private static void ffmpeg(String... args) throws Exception {
        // The -v error and -y flags keep ffmpeg quiet except for errors and let it overwrite
        // outputs left by an earlier run.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        // A non-zero exit fails the test at this point; inheritIO sends ffmpeg's errors to the
        // test output.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** The shown views under ROOT with ID, in view order. */
    private static List<View> shown(View root, int id, List<View> found) {
        // A view is collected only when it is shown and has the id. The walk still visits the
        // children of a hidden group, but those children are not shown either, so they are never
        // collected.
        if (root.isShown() && root.getId() == id) {
            found.add(root);
        }
        // Depth-first, parent before children, so the list order matches the order of views on
        // screen; a caller passes a fresh list and indexes into the result.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                shown(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
        return found;
    }

    @Test
    public void listShowsTheFirstTabAndOpensTheTappedVideo() {
        Activity host = Backend.host();
        ShortVideoListActivity.start(host);
        ShortVideoListActivity activity = Backend.start(ShortVideoListActivity.class, shadowOf(host).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list refreshes 300 ms after its pull starts
        Backend.settle();
        // The whole text list is the failure message, so a miss shows what the list actually
        // rendered; play and praise counts appear with their suffixes, such as 120 to 120次播放.
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).containsAll(List.of("Morning walk", "120次播放", "5赞", "Cy")));
        // The first list request must carry flag 1, which is how the test tells that the first tab
        // was loaded.
        assertTrue(Backend.sent("nothing/v2_4_5/mv/common/list.do").get(0).contains("\"flag\":1"));

        activity.findViewById(R.id.item_short_video_cover).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The tapped item's id s1 reaches the play screen as the intent_video_id extra.
        assertEquals("s1", play.getStringExtra("intent_video_id"));
    }

    @Test
    public void playShowsTheVideoThenPraisesAndComments() {
        // Signs in as u1, a different user from the video's author u2.
        AppPreferences.getInstance(app).putString("sp_userid", "u1");
        Activity host = Backend.host();
        ShortVideoPlayActivity.start(host, "s1");
        ShortVideoPlayActivity activity = Backend.start(ShortVideoPlayActivity.class, shadowOf(host).getNextStartedActivity());
        // Here 5 is the praise count and 3 the comment count from VIDEO.
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).containsAll(List.of("Morning walk", "Cy", "5", "3")));

        activity.findViewById(R.id.video_play_like_pic).performClick();
        Backend.settle();
        assertTrue(Backend.sent("nothing/v2_4_5/mv/praise.do").get(0).contains("\"flag\":1"));
        // The praise count shown goes from 5 to 6 after the praise answer arrives.
        assertEquals("6", ((TextView) activity.findViewById(R.id.video_play_like_num)).getText().toString());

        activity.findViewById(R.id.video_play_comment_et).performClick();
        // Tapping the comment field opens a dialog, and the text is typed into that dialog rather
        // than into the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText("Where is this?");
        dialog.findViewById(R.id.dialog_comment_submit).performClick();
        Backend.settle();
        String sent = Backend.sent("nothing/v2_4_5/mv/comm/add.do").get(0);
        assertTrue(sent, sent.contains("Where is this?") && sent.contains("\"videoId\":\"s1\""));
        // The comment count goes from 3 to 4 once the add request has been answered.
        assertEquals("4", ((TextView) activity.findViewById(R.id.video_play_comment_num)).getText().toString());
    }

    @Test
    public void savingADownloadThatIsNoVideoFailsAtTheWatermarkAndKeepsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Points the video URL at the test server so that the download itself succeeds.
        Backend.answer("nothing/v2_4_5/mv/common/detail.do", VIDEO.replace("http://127.0.0.1/s1.mp4", System.getProperty("nothing.server") + "s1.mp4"));
        // The downloaded body is plain text, so the download succeeds but the later ffmpeg
        // watermark step fails on it.
        Backend.answerRaw("s1.mp4", "not a video");
        Activity host = Backend.host();
        ShortVideoPlayActivity.start(host, "s1");
        ShortVideoPlayActivity activity = Backend.start(ShortVideoPlayActivity.class, shadowOf(host).getNextStartedActivity());
        activity.findViewById(R.id.activity_video_play_share_btn).performClick();
        // The download entry lives in the popup that the share button opens, not in the activity's
        // own views.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_self_popupwindow_download).performClick();
        for (int i = 0; i < 50 && !"视频处理失败".equals(ShadowToast.getTextOfLatestToast()); i++) { // ffmpeg runs on its own thread
            Backend.settle();
        }
        assertEquals("视频处理失败", ShadowToast.getTextOfLatestToast());
        // Neither the downloaded file nor the watermarked output named s1_water.mp4 may be left
        // behind after the failure.
        assertFalse(new File(MyApplication.getShortVideoPath() + "s1.mp4").exists());
        assertFalse(new File(MyApplication.getShortVideoPath() + "s1_water.mp4").exists());
    }

    @Test
    public void playListOpensFromItsLinkAndPraisesTheCurrentVideo() {
        AppPreferences.getInstance(app).putBoolean("sp_key_has_played_video", true);
        Activity host = Backend.host();
        StartActivityModel model = new StartActivityModel();
        model.setJump(49);
        model.setVideoId("s1");
        // Routing the model with jump 49 and video id s1 must start PlayListActivity, which the
        // next line checks.
        StartActivityUtil.startByJumpType(host, model);
        PlayListActivity activity = Backend.start(PlayListActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Morning walk"));
        // The play list is fetched through the jump list endpoint, keyed by the video id the link
        // carried.
        assertTrue(Backend.sent("nothing/v2_4_5/mv/common/jump/list.do").get(0).contains("\"videoId\":\"s1\""));

        activity.findViewById(R.id.video_play_like_pic).performClick();
        Backend.settle();
        // The praise request names the current video as bizId s1, and its count then goes from 5
        // to 6.
        assertTrue(Backend.sent("nothing/v2_4_5/mv/praise.do").get(0).contains("\"bizId\":\"s1\""));
        assertEquals("6", ((TextView) activity.findViewById(R.id.video_play_like_num)).getText().toString());
    }

    @Test
    public void commentListRepliesToOthersAndDeletesOwnComments() {
        AppPreferences.getInstance(app).putString("sp_userid", "u1");
        // Two comments: c1 by u3 and c2 by u1 with currentUser true, which matches the signed-in
        // id set just above.
        Backend.answer("nothing/v2_4_5/mv/comm/common/list.do", """
                {"list":[{"id":"c1","content":"Nice walk","showTime":"today","type":1,"auth":{"id":"u3","name":"Di","head":{"url":"http://127.0.0.1/h.jpg"}}},
                         {"id":"c2","content":"Thanks","showTime":"today","type":1,"currentUser":true,"auth":{"id":"u1","name":"Me","head":{"url":"http://127.0.0.1/h.jpg"}}}],
                 "pageSize":10,"hasNextPage":false}""");
        // The delete endpoint is given an empty answer for the delete step at the end of this
        // test.
        Backend.answer("nothing/v2_4_5/mv/comm/del.do", "{}");
        Activity host = Backend.host();
        // The second argument, dynamic, shows up later in the reply body as dynamic-comment.
        VideoCommentListActivity.start(host, "s1", "dynamic");
        VideoCommentListActivity activity = Backend.start(VideoCommentListActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).containsAll(List.of("Nice walk", "Thanks")));

        // Takes the first reply control that is actually shown.
        shown(activity.getWindow().getDecorView(), R.id.item_topic_detail_comment_reply, new ArrayList<>()).get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText("Agreed");
        dialog.findViewById(R.id.dialog_comment_submit).performClick();
        Backend.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        String reply = Backend.sent("nothing/v2_4_5/mv/comm/add.do").get(0);
        // A reply goes out as type 2 with replyId c1.
        assertTrue(reply, reply.contains("\"type\":2") && reply.contains("\"replyId\":\"c1\"") && reply.contains("dynamic-comment"));
        // a comment from the bottom bar after that reply is a plain comment again
        activity.findViewById(R.id.activity_base_list_bottom_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText("Lovely");
        dialog.findViewById(R.id.dialog_comment_submit).performClick();
        Backend.settle();
        // The add endpoint has now been hit twice; get(0) would return the reply, so the latest
        // body is read instead.
        String plain = Backend.lastSent("nothing/v2_4_5/mv/comm/add.do");
        // A type 1 body with no c1 anywhere shows that the reply target was cleared after the
        // reply was sent.
        assertTrue(plain, plain.contains("\"type\":1") && plain.contains("\"content\":\"Lovely\"") && !plain.contains("c1"));

        shown(activity.getWindow().getDecorView(), R.id.item_topic_detail_comment_delete, new ArrayList<>()).get(0).performClick();
        // Deleting asks first; the comment is only removed once the confirm button in the alert is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
        Backend.settle();
        assertEquals("评论删除成功", ShadowToast.getTextOfLatestToast());
        // Only c2, the signed-in user's own comment, offers a shown delete control, and its id is
        // what gets sent.
        assertTrue(Backend.sent("nothing/v2_4_5/mv/comm/del.do").get(0).contains("\"commentId\":\"c2\""));
    }

    @Test
    public void pictureChoiceNeedsSixToNineThenSavesThemForComposing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StringBuilder sets = new StringBuilder();
        for (int i = 0; i < 6; i++) { // two sets of three pictures
            Backend.answerRaw("pics/" + i + ".jpg", "picture " + i);
            // Trace: i=0 opens set m1 and its pictureList, i=1 and i=2 add a comma, i=3 closes m1
            // and opens m2, and i=4 and i=5 add commas. Each picture carries its server URL
            // pics/i.jpg and key k followed by i.
            sets.append(i == 0 ? "{\"matchId\":\"m1\",\"userName\":\"Ada\",\"pictureList\":["
                    : i == 3 ? "]},{\"matchId\":\"m2\",\"userName\":\"Bo\",\"pictureList\":[" : ",")
                    .append("{\"url\":\"").append(System.getProperty("nothing.server")).append("pics/").append(i).append(".jpg\",\"key\":\"k").append(i).append("\"}");
        }
        // The trailing ]}] closes the last pictureList, the m2 object and the list; without it the
        // JSON would not parse.
        Backend.answer("nothing/v2_4_5/mv/pictureList.do", "{\"list\":[" + sets + "]}],\"pageSize\":20,\"hasNextPage\":false}");
        Activity host = Backend.host();
        SelectImageActivity.start(host, "mag1");
        SelectImageActivity activity = Backend.start(SelectImageActivity.class, shadowOf(host).getNextStartedActivity());
        // The magazine id passed to start is sent as magazineId.
        assertTrue(Backend.sent("nothing/v2_4_5/mv/pictureList.do").get(0).contains("\"magazineId\":\"mag1\""));
        List<View> covers = shown(activity.getWindow().getDecorView(), R.id.item_short_video_image_cover, new ArrayList<>());
        // Five picks are one short of the range, so the next button must refuse with the count
        // toast rather than go on.
        for (int i = 0; i < 5; i++) {
            covers.get(i).performClick();
        }
        activity.findViewById(R.id.activity_select_image_next_btn).performClick();
        assertEquals("图片个数为6~9张", ShadowToast.getTextOfLatestToast());

        covers.get(5).performClick();
        Backend.settle(); // the checked pictures are drawn again before the user goes on
        // The label holds two spaces before the count in brackets, and reads 6 after the sixth
        // pick.
        assertEquals("已选  (6)", ((TextView) activity.findViewById(R.id.activity_select_image_select_num)).getText().toString());
        activity.findViewById(R.id.activity_select_image_next_btn).performClick();
        Backend.settle();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeVideoActivity.class.getName(), compose.getComponent().getClassName());
        // The compose screen gets a directory of the saved pictures named 0.jpg to 5.jpg in pick
        // order; they are sorted because File.list gives no order.
        String[] frames = new File(compose.getStringExtra("intent_video_path")).list();
        Arrays.sort(frames);
        assertEquals(List.of("0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg"), Arrays.asList(frames));
        // Six picks span sets m1 and m2, which gives two entries.
        assertEquals(2, compose.getParcelableArrayListExtra("intent_video_bean").size()); // the picked keys, by set

        // back from composing, the third picked picture is taken out of the strip, then picked again
        shown(activity.getWindow().getDecorView(), R.id.item_select_image_delete, new ArrayList<>()).get(2).performClick();
        // Removing one picture from the strip drops the count from 6 to 5.
        assertEquals("已选  (5)", ((TextView) activity.findViewById(R.id.activity_select_image_select_num)).getText().toString());
        // Picking the same cover again brings the count back to six, so next passes the count
        // check and reaches the save step.
        covers.get(2).performClick();
        Backend.serve(); // the pictures are no longer served
        activity.findViewById(R.id.activity_select_image_next_btn).performClick();
        Backend.settle();
        // Saving the re-picked pictures now fails because their downloads are no longer answered,
        // and the screen reports it with a toast.
        assertEquals("图片保存失败, 请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void composeMakesAVideoOfThePicturesAndMusicThenOpensPublish() throws Exception {
        String frames = MyApplication.getFramePath() + "test/";
        new File(frames).mkdirs();
        for (int i = 0; i < 3; i++) {
            // Three single-frame 64x64 red JPEGs generated by ffmpeg's lavfi color source become
            // the video's frames.
            ffmpeg("-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1", frames + i + ".jpg");
        }
        // One-second sine tones are written under NOTHING/music, named after the two music titles
        // in the list answer.
        ffmpeg("-f", "lavfi", "-i", "sine=d=1", Environment.getExternalStorageDirectory() + "/NOTHING/music/Tune.mp3");
        ffmpeg("-f", "lavfi", "-i", "sine=f=220:d=1", Environment.getExternalStorageDirectory() + "/NOTHING/music/Rain.mp3");
        // The second entry replaces Tune with Rain in its title and author-free fields; the audio
        // URL holds lowercase tune, so it is unchanged.
        Backend.answer("nothing/v2_4_5/video/common/musicList.do", "{\"list\":[" + MUSIC + "," + MUSIC.replace("Tune", "Rain") + "]}");
        PictureInfo cover = new PictureInfo();
        cover.setUrl("http://127.0.0.1/c.jpg");
        Activity host = Backend.host();
        ComposeVideoActivity.start(host, frames, cover, new ArrayList<>());
        ComposeVideoActivity activity = Backend.start(ComposeVideoActivity.class, shadowOf(host).getNextStartedActivity());
        // The default background music answer puts Tune on screen before anything is chosen.
        assertTrue(Backend.texts(activity).toString(), Backend.texts(activity).contains("Tune"));
        activity.findViewById(R.id.activity_edit_title_music_cover_layout).performClick();
        Backend.settle();
        View musicList = shadowOf(app).getLatestPopupWindow().getContentView();
        // Row 1 of the music popup is Rain, and choosing it changes the music name shown.
        shown(musicList, R.id.popup_window_music_root_view, new ArrayList<>()).get(1).performClick();
        assertEquals("Rain", ((TextView) activity.findViewById(R.id.activity_short_video_edit_title_music_name)).getText().toString());

        activity.findViewById(R.id.activity_edit_title_next_btn).performClick();
        // With no title typed, next stops at the title toast and starts nothing.
        assertEquals("请设置短视频名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.activity_short_video_edit_title)).setText("Red days");
        activity.findViewById(R.id.activity_edit_title_next_btn).performClick();
        Intent publish = null;
        for (int i = 0; i < 50 && publish == null; i++) { // ffmpeg runs on its own thread
            Backend.settle();
            publish = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(publish);
        assertEquals("视频合成成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("Red days", publish.getStringExtra("intent_video_title"));
        File video = new File(publish.getStringExtra("intent_video_path"));
        // The composed video is non-empty and its file name starts with the chosen music's title
        // followed by a dash.
        assertTrue(video.getPath(), video.length() > 0 && video.getName().startsWith("Rain-"));
    }

    @Test
    public void publishNeedsACoverThenUploadsTheVideo() throws Exception {
        File video = new File(MyApplication.getVideoPath() + "Tune-1.mp4");
        // The assert also requires that no file of that name existed before; the empty file is
        // enough to reach the publish checks.
        assertTrue(video.createNewFile());
        // The music bean is parsed from the same MUSIC JSON that the server answers with.
        MusicBean music = com.alibaba.fastjson.JSON.parseObject(MUSIC, MusicBean.class);
        Activity host = Backend.host();
        // A null cover must block publishing with the empty-cover toast.
        PublishVideoActivity.start(host, "Red days", video.getPath(), null, music, new ArrayList<>());
        PublishVideoActivity activity = Backend.start(PublishVideoActivity.class, shadowOf(host).getNextStartedActivity());
        activity.findViewById(R.id.activity_video_publish_btn).performClick();
        assertEquals("视频封面图片不能为空", ShadowToast.getTextOfLatestToast());

        // Without the upload settings the upload carries the app's placeholder token, which Qiniu's SDK refuses; nothing is published.
        PictureInfo cover = new PictureInfo();
        cover.setUrl("http://127.0.0.1/c.jpg");
        PublishVideoActivity.start(host, "Red days", video.getPath(), cover, music, new ArrayList<>());
        activity = Backend.start(PublishVideoActivity.class, shadowOf(host).getNextStartedActivity());
        activity.findViewById(R.id.activity_video_publish_btn).performClick();
        // Polls up to 20 times for the upload error toast, since the upload finishes off the main
        // thread.
        for (int i = 0; i < 20 && !"视频上传异常, 请稍后重试".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Backend.settle();
        }
        assertEquals("视频上传异常, 请稍后重试", ShadowToast.getTextOfLatestToast());
        // The publish request is never sent when the upload fails.
        assertTrue(Backend.sent("nothing/v2_4_5/mv/addVideo.do").isEmpty());
    }

    @Test
    public void publishWithoutMusicClosesWithAMessage() {
        Activity host = Backend.host();
        // Opening publish with null music closes the screen at once with a toast, so the video
        // file is never needed.
        PublishVideoActivity.start(host, "Red days", MyApplication.getVideoPath() + "Tune-1.mp4", null, null, new ArrayList<>());
        PublishVideoActivity activity = Backend.start(PublishVideoActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertEquals("视频异常", ShadowToast.getTextOfLatestToast());
    }
}
