/*
 * Controls the publish preview for NiceVideoPlayer, showing a cover image, title, music name and a
 * round music cover that spins while the video plays. The player calls onPlayStateChanged and
 * reset; rotateHandler runs the spin as a message loop that starts on STATE_PLAYING and stops on
 * pause, error, idle or reset. Taps go to onClick, which starts, restarts or pauses the player
 * through mNiceVideoPlayer. The seek, volume, brightness and progress hooks are empty, so those
 * gestures show nothing here.
 */
package com.beldador.nothing.version2.shortvideo.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.response.PictureInfo;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

/**
 * 视频发布预览控制条
 */

public class ShortVideoPublishController extends NiceVideoPlayerController implements View.OnClickListener {
    /**
     * The only message code rotateHandler handles; removing it stops the spin.
     */
    private static final int MSG_ROTATE = 200;
    /**
     * Kept for inflating the layout and for the Glide request in setMusicCover.
     */
    private Context context;

    /** 封面图 */
    private ImageView coverImage;
    /** 音乐封面 */
    private ImageView musicCover;
    /** 音乐名称 */
    private TextView musicName;
    /** 标题 */
    private TextView titleText;
    /** 播放按钮 */
    private ImageView playButton;
    /** 缓冲布局 */
    private LinearLayout loadingLayout;
    /** 加载提示 */
    private TextView loadingText;

    /** 是否锁定 */
    private boolean lockedState;
    /** 音乐封面旋转角度 */
    private int rotation = 0;
    /** 是否循环播放 */
    private boolean looper = false;
    /** 是否竖屏全屏播放 */
    private boolean portraitFullPlay = false;

    /** 不断发送消息, 让音乐封面旋转 */
    private Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message turns the cover one degree and posts the next at once with no delay, so
            // the spin rate follows how fast the looper drains messages; 359 + 1 wraps to 0.
            if(msg.what == MSG_ROTATE) {
                rotation = rotation + 1;
                if(rotation == 360) {
                    rotation = 0;
                }
                musicCover.setRotation(rotation);
                rotateHandler.sendEmptyMessage(MSG_ROTATE);
            }
        }
    };

    /**
     * Views are found before listeners are set because setListeners uses playButton.
     */
    public ShortVideoPublishController(Context context) {
        super(context);
        this.context = context;
        initViews();
        setListeners();
    }

    /** 初始化界面 */
    private void initViews() {
        // attachToRoot is true, so the layout becomes this controller's own children.
        LayoutInflater.from(context).inflate(R.layout.video_publish_controller, this, true);
        coverImage = (ImageView) findViewById(R.id.video_publish_cover);
        musicCover = (ImageView) findViewById(R.id.video_play_music_cover);
        musicName = (TextView) findViewById(R.id.video_play_music_name);
        titleText = (TextView) findViewById(R.id.video_play_title);
        playButton = (ImageView) findViewById(R.id.activity_publish_video_play_btn);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadingText = (TextView) findViewById(R.id.load_text);
    }

    /** 设置监听 */
    private void setListeners() {
        playButton.setOnClickListener(this);
        // A tap on the controller area outside the play button goes to the else branch of onClick.
        setOnClickListener(this);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setMusicTitle(String title) {
        musicName.setText(title);
    }

    public void setMusicCover(PictureInfo cover) {
        if(cover == null) {
            return;
        }
        // circleCrop makes the music cover round, so the spin looks like a turning disc.
        GlideHelper.getContextRequestManager(context)
                .load(cover.getUrl())
                .circleCrop()
                .into(musicCover);
    }

    @Override
    public void setLocked(boolean lockedState) {
        // Only stored and returned through isLocked; this class does not read it itself.
        this.lockedState = lockedState;
    }

    @Override
    public boolean isLocked() {
        return this.lockedState;
    }

    @Override
    public boolean isPortraitFullPlay() {
        return portraitFullPlay;
    }

    @Override
    public boolean isLooper() {
        return looper;
    }

    @Override
    public void setLooper(boolean looper) {
        this.looper = looper;
    }

    /**
     * Ignored; the cover comes only through getCoverView.
     */
    @Override
    public void setImage(int resId) {}

    @Override
    public ImageView getCoverView() {
        // The activity loads the publish cover into this view through Glide.
        return coverImage;
    }

    @Override
    public void setLength(long length) {}

    @Override
    protected void showChangePosition(long position, int percent) {}

    @Override
    protected void showChangeVolume(int stateInPortrait) {}

    @Override
    protected void onPlayModeChanged(int stateInFullScreen) {  }

    /**
     * Returns to the initial look: cover and play button visible, loading hidden, and the progress
     * timer and spin both stopped.
     */
    @Override
    protected void reset() {
        cancelUpdateProgressTimer();
        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        rotateHandler.removeMessages(MSG_ROTATE);
    }

    @Override
    protected void hideChangePosition() {}

    @Override
    protected void showChangeBrightness(int stateInNormal) {}

    @Override
    protected void hideChangeVolume() {}

    @Override
    protected void hideChangeBrightness() {}

    @Override
    protected void updateProgress() {}

    @Override
    protected void setPortraitFullPlay(boolean portraitFullPlay) {
        // Protected, but the activity can call it because both classes share a package.
        this.portraitFullPlay = portraitFullPlay;
    }

    /** 播放状态变化时更新界面 */
    @Override
    protected void onPlayStateChanged(int status) {
        // Preparing, playing, paused and the two buffering states change the layout as their notes
        // say; STATE_ERROR and STATE_IDLE only stop the rotation; any other state, such as
        // STATE_PREPARED, changes nothing.
        switch (status) {
            case NiceVideoPlayer.STATE_ERROR:
                rotateHandler.removeMessages(MSG_ROTATE);
                break;
            case NiceVideoPlayer.STATE_IDLE:
                rotateHandler.removeMessages(MSG_ROTATE);
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                // 准备中
                coverImage.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText.setText("正在准备...");
                playButton.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                // 播放中, 音乐封面开始旋转
                loadingLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                // Removing before sending keeps a single loop alive; a repeated PLAYING state
                // would otherwise start a second loop and double the spin rate.
                rotateHandler.removeMessages(MSG_ROTATE);
                rotateHandler.sendEmptyMessage(MSG_ROTATE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                // 暂停
                loadingLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.video_play);
                rotateHandler.removeMessages(MSG_ROTATE);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                // 缓冲中
                loadingLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                // The button is hidden, but its icon is already the play image for when it
                // reappears.
                playButton.setImageResource(R.drawable.video_play);
                loadingText.setText("正在缓冲...");
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                // 缓冲中
                loadingLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.video_play);
                loadingText.setText("正在缓冲...");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The play button starts an idle player and restarts any other; a tap elsewhere pauses
        // only while it plays.
        if(v == playButton) {
            // An idle player has never started, so start is needed; restart would only resume one
            // already set up.
            if(mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
            }
            else {
                mNiceVideoPlayer.restart();
            }
        }
        else{
            if(mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            }
        }
    }
}
