/*
 * Burns a watermark image onto a video by building an ffmpeg overlay command and running it
 * through FfmpegTask.execute. The setters fill the paths and the corner that addWatermark reads,
 * and location starts at RIGHT_TOP. Unlike the composer, a missing video, watermark or output path
 * only shows a toast and returns, so the callback never hears onStart or any result.
 */
package com.beldador.nothing.version2.ffmpeg.watermark;

import com.beldador.nothing.version2.ffmpeg.FfmpegTask;
import com.beldador.nothing.version2.ffmpeg.VideoComposeCallback;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

/**
 * 添加视频水印
 */
public class VideoWatermarker extends FfmpegTask {
    private String videoPath;
    private String watermarkPath;
    private MarkLocation location = MarkLocation.RIGHT_TOP;

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWatermarkPath(String watermarkPath) {
        this.watermarkPath = watermarkPath;
    }

    public void setLocation(MarkLocation location) {
        this.location = location;
    }

    public void addWatermark(String savePath, VideoComposeCallback callback) {
        if (StringUtils.isEmpty(videoPath)) {
            ToastUtils.showMessage("视频路径不能为空");
            return;
        }

        if (StringUtils.isEmpty(watermarkPath)) {
            ToastUtils.showMessage("水印路径不能为空");
            return;
        }

        if (StringUtils.isEmpty(savePath)) {
            ToastUtils.showMessage("输出路径不能为空");
            return;
        }

        // Each %s is filled in as it stands, and execute splits the finished string at whitespace,
        // so each path must be a single word.
        String command = String.format(
                "ffmpeg -y -threads 8 -i %s -i %s -s 1080*1920 -filter_complex %s"
                        + " -vcodec h264 -acodec aac -strict -2 -profile:v baseline -b:v 1500k -f mp4 %s",
                videoPath,
                watermarkPath,
                overlayExpression(location),
                savePath
        );
        execute(command, savePath, callback);
    }

    /**
     * 在 filter_complex 中，左上角原点 (0,0)。
     * <p>
     * W 是视频的宽度
     * w是水印的宽度
     * H是视频的高度
     * h是水印的高度
     *
     * @param location 水印位置
     * @return filter_complex中的overlay指令
     */
    private String overlayExpression(MarkLocation location) {
        String text = "overlay";
        // A null location throws NullPointerException here. LEFT_TOP keeps the plain overlay,
        // whose default position is 0:0.
        switch (location) {
            case LEFT_TOP:
                text = "overlay";
                break;

            case LEFT_BOTTOM:
                text = "overlay=0:H-h";
                break;

            case RIGHT_TOP:
                // The y offset is 15dp converted to pixels for the current display density, while
                // the x edge stays flush right.
                text = "overlay=W-w:" + DisplayUtils.dpToPx(15.0F);
                break;

            case RIGHT_BOTTOM:
                text = "overlay=W-w:H-h";
                break;

            default:
                break;
        }

        return text;
    }
}
