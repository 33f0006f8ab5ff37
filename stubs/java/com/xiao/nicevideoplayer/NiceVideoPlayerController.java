package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Replaces NiceVideoPlayer's NiceVideoPlayerController: the view laid over a NiceVideoPlayer that
 * shows its state. The player tells it each state and mode change; while playing it is asked to
 * update the progress every second. Unless it is locked, dragging on it seeks (sideways), or sets
 * the brightness (up and down on the left half) or the volume (on the right half), showing the
 * change while the finger is down. Subclasses draw all of this.
 */
public abstract class NiceVideoPlayerController extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final int GESTURE_THRESHOLD_PX = 80;

    protected INiceVideoPlayer mNiceVideoPlayer;

    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mProgressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private float mDownX;
    private float mDownY;
    private boolean mChangePosition;
    private boolean mChangeVolume;
    private boolean mChangeBrightness;
    private long mGestureDownPosition;
    private long mNewPosition;
    private int mGestureDownVolume;
    private float mGestureDownBrightness;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    /**
     * The cover image shown before the video plays.
     */
    public abstract ImageView getCoverView();

    /**
     * The video's length in milliseconds, shown before it is opened.
     */
    public abstract void setLength(long length);

    /**
     * A locked controller takes no drag gestures.
     */
    public abstract void setLocked(boolean locked);

    public abstract boolean isLocked();

    /**
     * Whether the video fills the portrait screen, cut at its sides, instead of fitting in it.
     */
    protected abstract void setPortraitFullPlay(boolean portraitFullPlay);

    public abstract boolean isPortraitFullPlay();

    /**
     * Whether the video plays again from the start when it ends.
     */
    public abstract void setLooper(boolean looper);

    public abstract boolean isLooper();

    /**
     * One of NiceVideoPlayer's STATE_* values.
     */
    protected abstract void onPlayStateChanged(int playState);

    /**
     * One of NiceVideoPlayer's MODE_* values.
     */
    protected abstract void onPlayModeChanged(int playMode);

    /**
     * Back to the look before playing; called when the player is released or given this
     * controller.
     */
    protected abstract void reset();

    protected abstract void updateProgress();

    /**
     * While seeking by dragging: the duration and the new position in percent of it.
     */
    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    void dispatchPlayStateChanged(int playState) {
        if (playState == NiceVideoPlayer.STATE_PLAYING || playState == NiceVideoPlayer.STATE_BUFFERING_PLAYING) {
            startUpdateProgressTimer();
        } else if (playState != NiceVideoPlayer.STATE_PREPARING && playState != NiceVideoPlayer.STATE_PREPARED) {
            cancelUpdateProgressTimer();
        }
        onPlayStateChanged(playState);
    }

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mProgressHandler.post(mProgressTask);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressHandler.removeCallbacks(mProgressTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        INiceVideoPlayer player = mNiceVideoPlayer;
        // Drags act in every mode here, while the library's controller takes them only in full
        // screen.
        if (player == null || isLocked() || !(player.isPlaying() || player.isPaused()
                || player.isBufferingPlaying() || player.isBufferingPaused())) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = mChangeVolume = mChangeBrightness = false;
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                    if (Math.abs(deltaX) >= GESTURE_THRESHOLD_PX) {
                        cancelUpdateProgressTimer();
                        mChangePosition = true;
                        mGestureDownPosition = player.getCurrentPosition();
                    } else if (Math.abs(deltaY) >= GESTURE_THRESHOLD_PX) {
                        if (mDownX < getWidth() * 0.5f) {
                            mChangeBrightness = true;
                            mGestureDownBrightness = currentBrightness();
                        } else {
                            mChangeVolume = true;
                            mGestureDownVolume = player.getVolume();
                        }
                    }
                }
                if (mChangePosition) {
                    long duration = player.getDuration();
                    mNewPosition = Math.max(0, Math.min(duration,
                            (long) (mGestureDownPosition + duration * deltaX / Math.max(1, getWidth()))));
                    showChangePosition(duration, duration > 0 ? (int) (100f * mNewPosition / duration) : 0);
                } else if (mChangeBrightness) {
                    float brightness = Math.max(0.01f, Math.min(1f,
                            mGestureDownBrightness - deltaY * 3 / Math.max(1, getHeight())));
                    Activity activity = NiceUtil.scanForActivity(getContext());
                    if (activity != null) {
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = brightness;
                        activity.getWindow().setAttributes(params);
                    }
                    showChangeBrightness((int) (brightness * 100));
                } else if (mChangeVolume) {
                    int max = player.getMaxVolume();
                    int volume = Math.max(0, Math.min(max,
                            mGestureDownVolume + (int) (-deltaY * 3 * max / Math.max(1, getHeight()))));
                    player.setVolume(volume);
                    showChangeVolume(max > 0 ? 100 * volume / max : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition || mChangeBrightness || mChangeVolume) {
                    // the drag is no tap: the press that began it is cancelled
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mChangePosition) {
                    player.seekTo(mNewPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (mChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (mChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
            default:
                break;
        }
        return mChangePosition || mChangeVolume || mChangeBrightness || super.onTouchEvent(event);
    }

    private float currentBrightness() {
        Activity activity = NiceUtil.scanForActivity(getContext());
        float brightness = activity == null ? -1f : activity.getWindow().getAttributes().screenBrightness;
        return brightness < 0 ? 0.5f : brightness;
    }
}
