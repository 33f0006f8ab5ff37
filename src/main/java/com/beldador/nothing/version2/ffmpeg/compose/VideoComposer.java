/*
 * Turns a folder of numbered JPEG images plus an audio file into an H.264/AAC video by building an
 * ffmpeg command and handing it to FfmpegTask.execute. The setters fill shared fields that
 * composeVideo reads, so they must be called before it. speed picks how many seconds each image
 * stays on screen, and the output length is capped by both the image count and duration.
 */
package com.beldador.nothing.version2.ffmpeg.compose;

import com.beldador.nothing.version2.ffmpeg.FfmpegTask;
import com.beldador.nothing.version2.ffmpeg.VideoComposeCallback;
import com.taltato.common.util.StringUtils;

import java.io.File;

/**
 * 生成合成视频-ffmpeg command
 */
public class VideoComposer extends FfmpegTask {
    private String imagePath;
    private String audioPath;
    private long duration;
    private PlaySpeed speed = PlaySpeed.NORMAL;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(PlaySpeed speed) {
        this.speed = speed;
    }

    private double computeFrameRate(PlaySpeed speed) {
        return 1.0d / speedFactor(speed);
    }

    /**
     * Seconds each image is shown: 2 for NORMAL, 2.5 for SLOW and 1.5 for FAST. A null speed from
     * setSpeed throws NullPointerException at the switch.
     */
    private double speedFactor(PlaySpeed speed) {
        double speedFactor = 2;
        switch (speed) {
            case SLOW:
                speedFactor = 2.5;
                break;
            case FAST:
                speedFactor = 1.5;
                break;
            default:
                break;
        }
        return speedFactor;
    }

    /**
     * Value for -t: the smaller of countFrames and duration, so a duration of 0 (its value until
     * set) yields 0.
     */
    private String durationArgument(PlaySpeed speed) {
        return String.valueOf(Math.min(countFrames(speed), duration));
    }

    /**
     * Length the slideshow needs: the entries in the imagePath directory times the per-image
     * seconds, truncated. For example, 3 files at SLOW give 7.5, cast to 7. An empty path, a
     * non-directory or an empty directory gives 0.
     */
    private long countFrames(PlaySpeed speed) {
        if (StringUtils.isEmpty(imagePath)) {
            return 0;
        }
        File file = new File(imagePath);
        String[] children = file.list();

        if (children != null && children.length > 0) {
            long frames = (long) (children.length * speedFactor(speed));
            return frames;
        }
        return 0;
    }

    public void composeVideo(String savePath, VideoComposeCallback callback) {
        // Missing paths are reported through the callback, on the main thread like every result,
        // and no command runs. savePath is not checked here.
        if (StringUtils.isEmpty(imagePath)) {
            MAIN.post(() -> callback.onFailure("图片路径不能为空"));
            return;
        }

        if (StringUtils.isEmpty(audioPath)) {
            MAIN.post(() -> callback.onFailure("音乐路径不能为空"));
            return;
        }

        // The frame rate is the inverse of the per-image seconds, so NORMAL gives 0.5 frames per
        // second.
        double rate = computeFrameRate(speed);

        String command = String.format("ffmpeg -y -framerate %s -f image2 -i ", rate)
                + imagePath + "%d.jpg "
                + "-i " + audioPath
                + " -vf scale=iw:ih"
                + " -aspect 1080:1920 -b:v 1500k -t "
                + durationArgument(speed)
                + " -metadata:s:v rotate=\\\"\\\""
                + " -vcodec h264 -acodec aac -strict -2 -pix_fmt yuv420p "
                + savePath;

        execute(command, savePath, callback);
    }
}
