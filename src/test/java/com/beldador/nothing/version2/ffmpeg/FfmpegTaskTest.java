/*
 * Runs VideoWatermarker and VideoComposer for real on small files that make produces with the
 * ffmpeg program on the path, and records each callback in heard in the order it arrives.
 * Callbacks are expected on the main thread, so tests idle the main looper before checking heard.
 * The worker-thread test shows that nothing arrives until then. The TemporaryFolder rule gives
 * each test its own inputs and outputs.
 */
package com.beldador.nothing.version2.ffmpeg;

import android.os.Looper;

import com.beldador.nothing.Backend;
import com.beldador.nothing.version2.ffmpeg.compose.VideoComposer;
import com.beldador.nothing.version2.ffmpeg.watermark.VideoWatermarker;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ffmpeg commands that watermarking and composing end in, run on tiny inputs that the test makes. */
@RunWith(RobolectricTestRunner.class)
public class FfmpegTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback as a string, so a single list equality checks both the order and the
     * content.
     */
    private final VideoComposeCallback callback = new VideoComposeCallback() {
        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onSuccess(String outputPath) {
            heard.add("success " + outputPath);
        }

        @Override
        public void onFailure(String errorMsg) {
            heard.add("failure " + errorMsg);
        }
    };

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    /**
     * Runs ffmpeg with error-only logging, overwrite on, the given arguments and the output path
     * last. The test fails unless ffmpeg exits with 0, and the method returns the path it wrote.
     */
    private String make(String name, String... args) throws Exception {
        String path = new File(folder.getRoot(), name).getPath();
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(args));
        command.add(path);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return path;
    }

    @Test
    public void watermarkIsDrawnOnARealVideo() throws Exception {
        VideoWatermarker watermarker = new VideoWatermarker();
        // A one-second, 64x64 blue clip generated by the lavfi color source, in yuv420p.
        watermarker.setVideoPath(make("v.mp4", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=1", "-pix_fmt", "yuv420p"));
        // A single 16x8 white frame, written as the watermark image.
        watermarker.setWatermarkPath(make("w.png", "-f", "lavfi", "-i", "color=c=white:s=16x8", "-frames:v", "1"));
        String out = new File(folder.getRoot(), "out.mp4").getPath();
        watermarker.addWatermark(out, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "success " + out), heard);
        assertTrue(new File(out).length() > 0);
    }

    @Test
    public void failuresAreReported() {
        VideoWatermarker watermarker = new VideoWatermarker();
        watermarker.setVideoPath(new File(folder.getRoot(), "missing.mp4").getPath());
        watermarker.addWatermark(folder.getRoot() + "/out.mp4", callback);
        // Without a watermark path only a toast is shown and no callback fires, which the list
        // check below relies on.
        assertEquals("水印路径不能为空", ShadowToast.getTextOfLatestToast());

        watermarker.setWatermarkPath(new File(folder.getRoot(), "missing.png").getPath());
        watermarker.addWatermark(folder.getRoot() + "/out.mp4", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Both files are missing, so the run starts and then reports the failure.
        assertEquals(List.of("start", "failure 视频处理失败"), heard);

        VideoComposer composer = new VideoComposer();
        composer.setAudioPath(folder.getRoot() + "/m.mp3");
        composer.composeVideo(folder.getRoot() + "/c.mp4", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // With only an audio path the composer fails at once, without a start, so the failure is
        // the third entry.
        assertEquals("failure 图片路径不能为空", heard.get(2));
    }

    @Test
    public void aComposeOnAWorkerThreadHearsAMissingPathOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> new VideoComposer().composeVideo(folder.getRoot() + "/c.mp4", callback));
        worker.start();
        worker.join();
        // The worker has finished, yet the failure stays queued on the main looper until it idles.
        assertEquals(List.of(), heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failure 图片路径不能为空"), heard);
    }
}
