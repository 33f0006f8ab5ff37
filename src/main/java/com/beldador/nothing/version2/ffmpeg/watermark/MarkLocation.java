/*
 * Corner of the video where VideoWatermarker places the watermark image.
 */
package com.beldador.nothing.version2.ffmpeg.watermark;

/**
 * 水印放置位置
 */
public enum MarkLocation {
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
