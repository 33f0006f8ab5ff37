package com.xiao.nicevideoplayer;

/**
 * Replaces NiceVideoPlayer's NiceVideoPlayerManager: keeps the one player that plays now (a
 * player that starts releases the one before it), so screens can pause, resume and release it
 * from their lifecycle and let it leave full screen on back.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;

    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mVideoPlayer;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    /**
     * Pauses the current player when it plays or buffers while playing.
     */
    public void suspendNiceVideoPlayer() {
        if (mVideoPlayer != null && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
            mVideoPlayer.pause();
        }
    }

    /**
     * Goes on with the current player when it is paused.
     */
    public void resumeNiceVideoPlayer() {
        if (mVideoPlayer != null && (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused())) {
            mVideoPlayer.restart();
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer videoPlayer = mVideoPlayer;
        mVideoPlayer = null;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * True when the back press was used to leave full screen.
     */
    public boolean onBackPressed() {
        // Only full screen is left here; NiceVideoPlayer's manager also leaves the tiny window on
        // back and returns true for that.
        return mVideoPlayer != null && mVideoPlayer.isFullScreen() && mVideoPlayer.exitFullScreen();
    }
}
