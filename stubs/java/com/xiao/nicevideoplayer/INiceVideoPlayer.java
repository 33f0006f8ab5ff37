package com.xiao.nicevideoplayer;

/**
 * Replaces NiceVideoPlayer's INiceVideoPlayer: what a controller can ask of the player it is set
 * on.
 */
public interface INiceVideoPlayer {

    /**
     * Opens the video set up and plays it; only acts while the player is idle.
     */
    void start();

    /**
     * Goes on after a pause, or plays again from the start after the end or an error.
     */
    void restart();

    void pause();

    void seekTo(long pos);

    void setVolume(int volume);

    int getVolume();

    int getMaxVolume();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    boolean isIdle();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isFullScreen();

    /**
     * The library's tiny-window calls have no counterpart here.
     */
    void enterFullScreen();

    /**
     * True when the player was full screen and now is not.
     */
    boolean exitFullScreen();
}
