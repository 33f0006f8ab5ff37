package com.xiao.nicevideoplayer.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.IOException;

/**
 * Replaces NiceVideoPlayer's audio player: one android.media.MediaPlayer for background music
 * (a URL or a file path), shared through getInstance(). Its states are NiceVideoPlayer's STATE_*
 * values and each change goes to the listener. release() frees it; getInstance() then makes a new
 * one.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static AudioPlayer sInstance;

    private MediaPlayer mMediaPlayer;
    private int mState = NiceVideoPlayer.STATE_IDLE;
    private OnPlayStateChangeListener mListener;

    public interface OnPlayStateChangeListener {
        void onPlayStateChanged(int state);
    }

    public static synchronized AudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayer();
        }
        return sInstance;
    }

    private AudioPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        mListener = listener;
    }

    private void setState(int state) {
        mState = state;
        if (mListener != null) {
            mListener.onPlayStateChanged(state);
        }
    }

    /**
     * Plays the music at path from its start, dropping what played before.
     */
    public void play(String path) {
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
            setState(NiceVideoPlayer.STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setState(NiceVideoPlayer.STATE_ERROR);
        }
    }

    public void pause() {
        if (mState == NiceVideoPlayer.STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(NiceVideoPlayer.STATE_PAUSED);
        }
    }

    /**
     * Goes on after a pause, or plays again from the start after the end.
     */
    public void resume() {
        if (mState == NiceVideoPlayer.STATE_PAUSED || mState == NiceVideoPlayer.STATE_COMPLETED) {
            mMediaPlayer.start();
            setState(NiceVideoPlayer.STATE_PLAYING);
        }
    }

    /**
     * Stops the music; the next play() opens it again.
     */
    public void stop() {
        if (mState == NiceVideoPlayer.STATE_PLAYING || mState == NiceVideoPlayer.STATE_PAUSED
                || mState == NiceVideoPlayer.STATE_PREPARED || mState == NiceVideoPlayer.STATE_COMPLETED) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        setState(NiceVideoPlayer.STATE_IDLE);
    }

    /**
     * Drops the music opened, whatever its state; the next play() opens it again.
     */
    public void reset() {
        mMediaPlayer.reset();
        setState(NiceVideoPlayer.STATE_IDLE);
    }

    public boolean isPlaying() {
        return mState == NiceVideoPlayer.STATE_PLAYING;
    }

    public boolean isIdle() {
        return mState == NiceVideoPlayer.STATE_IDLE;
    }

    public void release() {
        synchronized (AudioPlayer.class) {
            mMediaPlayer.release();
            mListener = null;
            mState = NiceVideoPlayer.STATE_IDLE;
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(NiceVideoPlayer.STATE_PREPARED);
        mp.start();
        setState(NiceVideoPlayer.STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(NiceVideoPlayer.STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(NiceVideoPlayer.STATE_ERROR);
        return true;
    }
}
