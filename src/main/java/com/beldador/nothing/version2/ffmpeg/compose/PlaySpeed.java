package com.beldador.nothing.version2.ffmpeg.compose;

/**
 * 视频播放速度
 */
public enum PlaySpeed {
    // 慢速，正常，快速
    SLOW, NORMAL, FAST
}
