/*
 * Plays the images of one folder as a horizontally paging slideshow with a background track, then
 * merges them into an mp4 for PublishVideoActivity. Intent extras give the folder, cover and image
 * beans. The folder's file names feed ShortVideoImageAdapter, and two requests load a default
 * track, saved as a local mp3, and the list of music to pick from. The slideshow is a chain of
 * handler messages whose type is kept in pendingMsgWhat: each tick scrolls one page and re-posts
 * itself after playDelayMs until the last page resets it. Player state changes spin the music
 * cover.
 */
package com.beldador.nothing.version2.shortvideo.compose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.ffmpeg.VideoComposeCallback;
import com.beldador.nothing.version2.ffmpeg.compose.PlaySpeed;
import com.beldador.nothing.version2.ffmpeg.compose.VideoComposer;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.version2.http.download.FileDownloader;
import com.beldador.nothing.version2.shortvideo.compose.music.SelectMusicPopupWindow;
import com.beldador.nothing.version2.shortvideo.publish.PublishVideoActivity;
import com.beldador.nothing.widget.NoScrollRecyclerVIew;
import com.beldador.nothing.widget.TextLoadingDialog;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.MusicBean;
import com.taltato.common.module.bean.VideoImageBean;
import com.taltato.common.module.request.BaseRequestDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.RequestMusicListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 合成短视频
 */
public class ComposeVideoActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    private static final String TAG = "ComposeVideoActivity";
    /**
     * 视频路径
     */
    private static final String KEY_VIDEO_PATH = "intent_video_path";
    /**
     * 视频封面
     */
    private static final String KEY_VIDEO_COVER = "intent_video_cover";
    /**
     * 视频图片
     */
    private static final String KEY_VIDEO_BEAN = "intent_video_bean";

    /**
     * 滚动到下一张图片
     */
    private static final int MSG_SCROLL_NEXT = 0;
    /**
     * 显示播放按钮
     */
    private static final int MSG_SHOW_PLAY = 1;
    /**
     * 回到起始位置
     */
    private static final int MSG_RESET = 2;
    /**
     * 重新播放
     */
    private static final int MSG_RESTART = 3;
    /**
     * 循环播放
     */
    private static final int MSG_SCROLL_LOOP = 4;

    /**
     * 旋转
     */
    private static final int MSG_ROTATE = 120;

    /**
     * 慢速播放
     */
    private static final long SPEED_SLOW_MS = 2500L;
    /**
     * 通常, 中速播放
     */
    private static final long SPEED_NORMAL_MS = 2000L;
    /**
     * 快速播放
     */
    private static final long SPEED_FAST_MS = 1500L;

    /**
     * 短视频标题
     */
    private EditText titleEdit;
    /**
     * 设置短视频标题
     */
    private TextView titleSureBtn;
    /**
     * 返回按钮
     */
    private RelativeLayout backBtn;
    /**
     * 下一步按钮, 合成视频
     */
    private TextView nextBtn;
    /**
     * 底部布局
     */
    private RelativeLayout bottomLayout;
    /**
     * 根布局
     */
    private ConstraintLayout rootLayout;
    /**
     * 编辑标题按钮, 点击后显示底部布局
     */
    private TextView editBtn;
    /**
     * Tapping it stops the slideshow chain, shows the play button and pauses the music if it is
     * playing.
     */
    private View backView;
    /**
     * 音乐封面
     */
    private CircleImageView musicCover;
    /**
     * 音乐名称
     */
    private TextView musicNameText;
    /**
     * 音乐布局, 选择音乐
     */
    private RelativeLayout musicCoverLayout;
    /**
     * 播放按钮
     */
    private ImageView playBtn;
    /**
     * 图片列表
     */
    private NoScrollRecyclerVIew imageList;
    /**
     * 图片适配器
     */
    private ShortVideoImageAdapter imageAdapter;

    /**
     * Shown by composeVideo and cancelled by composeCallback on success or failure.
     */
    private TextLoadingDialog loadingDialog;

    /**
     * 图片文件名称
     */
    private List<String> imageNames;
    /**
     * 图片文件夹
     */
    private String videoPath;

    /**
     * Created on the first music tap and reused; playStateListener updates it only once it exists.
     */
    private SelectMusicPopupWindow musicDialog;

    /**
     * Read from the intent and passed unchanged to PublishVideoActivity after a successful merge.
     */
    private ArrayList<VideoImageBean> videoImageBeans;

    /**
     * Shared instance from AudioPlayer.getInstance(). onDestroy stops, releases and nulls it,
     * which is why onPause and onRestart check for null.
     */
    private com.xiao.nicevideoplayer.audio.AudioPlayer videoPlayer;

    /**
     * Starts empty and is replaced by getMusicList; until that answer arrives, the music
     * button shows the "音乐获取不到" toast instead of the dialog.
     */
    private List<MusicBean> musicList;

    /**
     * One third of the screen height, set in readIntentExtras; onLayoutChange compares the root's
     * growth against it.
     */
    private int maxKeyboardOffset;

    /**
     * 当前循环的消息类型
     */
    private int pendingMsgWhat;
    /**
     * 刷新间隔
     */
    private long playDelayMs = SPEED_NORMAL_MS;

    /**
     * Collects the subscriptions of the default-music and music-list requests.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * 选中的音乐
     */
    private MusicBean selectedMusic;
    /**
     * 选中的音乐的下标, 弹出音乐选择框时使用
     */
    private int selectedMusicIndex = -1;

    /**
     * 音频地址
     */
    private String audioPath;

    /**
     * 视频封面
     */
    private PictureInfo coverInfo;

    /**
     * 当前的旋转度, 每次消息 +1
     */
    private int coverRotation = 0;

    /**
     * Created on the main thread as an activity field, so every message runs there. Slideshow
     * messages reuse the type held in pendingMsgWhat, so removing that type cancels the chain.
     * MSG_ROTATE runs its own separate chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESET:
                    resetPlayback();
                    break;

                // Both loop types scroll the same way; scrollToNextImage re-posts whatever type
                // pendingMsgWhat holds.
                case MSG_SCROLL_LOOP:
                case MSG_SCROLL_NEXT:
                    scrollToNextImage();
                    break;

                case MSG_SHOW_PLAY:
                    // 显示播放按钮
                    showPlayButton();
                    break;

                case MSG_RESTART:
                    restartPlayback();
                    break;

                case MSG_ROTATE:
                    // The cover turns one degree per message and wraps after 359: 359 becomes 360
                    // and is set back to 0.
                    coverRotation++;
                    if(coverRotation == 360) {
                        coverRotation = 0;
                    }
                    musicCover.setRotation(coverRotation);
                    // Re-posts with no delay, so the spinning continues until playStateListener or
                    // onDestroy removes MSG_ROTATE.
                    handler.sendEmptyMessage(MSG_ROTATE);
                    break;
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_short_video_compose);
    }

    @Override
    public void initViews() {
        backBtn = findViewById(R.id.activity_edit_title_back_btn);
        nextBtn = findViewById(R.id.activity_edit_title_next_btn);
        musicCover = findViewById(R.id.activity_short_video_music_cover);
        musicNameText = findViewById(R.id.activity_short_video_edit_title_music_name);
        editBtn = findViewById(R.id.activity_short_video_edit_title_edit_btn);
        // 速度调整
        speedSlowBtn = findViewById(R.id.speed_slow_btn);
        speedNormalBtn = findViewById(R.id.speed_normal_btn);
        speedFastBtn = findViewById(R.id.speed_fast_btn);

        bottomLayout = findViewById(R.id.activity_short_video_edit_bottom_layout);
        titleEdit = findViewById(R.id.activity_short_video_edit_title);
        titleSureBtn = findViewById(R.id.activity_short_video_edit_sure_btn);
        rootLayout = findViewById(R.id.activity_short_video_edit_root);
        imageList = findViewById(R.id.activity_short_video_edit_image_list);
        playBtn = findViewById(R.id.activity_short_video_edit_play_btn);
        backView = findViewById(R.id.activity_short_video_edit_back);
        musicCoverLayout = findViewById(R.id.activity_edit_title_music_cover_layout);
    }

    /**
     * Speed buttons; updateSpeed highlights the one matching the chosen delay.
     */
    private TextView speedSlowBtn;
    private TextView speedNormalBtn;
    private TextView speedFastBtn;

    @Override
    public void initData(Bundle savedInstanceState) {
        // readIntentExtras must run first, because initImageList needs videoPath and imageNames,
        // and both requests add their subscriptions to disposables, which is created there.
        readIntentExtras();
        initImageList();
        loadBackgroundMusic();
        requestMusicList();
    }

    private void readIntentExtras() {
        maxKeyboardOffset = DisplayUtils.getScreenHeight(this) / 3;
        Intent intent = getIntent();
        videoPath = intent.getStringExtra(KEY_VIDEO_PATH);
        coverInfo = (PictureInfo) intent.getSerializableExtra(KEY_VIDEO_COVER);
        videoImageBeans = intent.getParcelableArrayListExtra(KEY_VIDEO_BEAN);
        musicList = new ArrayList<>();
        // These objects are made before the empty-path check so they exist even when the activity
        // finishes at once; onDestroy calls videoPlayer.stop() without a null check.
        videoPlayer = com.xiao.nicevideoplayer.audio.AudioPlayer.getInstance();
        videoPlayer.setOnPlayStateChangeListener(playStateListener);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        loadingDialog = new TextLoadingDialog(this);

        // Without a folder there is nothing to show, so the activity toasts and finishes.
        if (StringUtils.isEmpty(videoPath)) {
            ToastUtils.showMessage("请先选择图片");
            finish();
            return;
        }
        File file = new File(videoPath);
        // File.list() returns null when the path is not a readable directory. In that case, or for
        // an empty folder, imageNames stays null.
        String[] contents = file.list();
        if (contents != null && contents.length > 0) {
            // The files keep the order File.list() returns, which is not guaranteed to be sorted,
            // and that order becomes the slideshow order.
            imageNames = Arrays.asList(contents);
        }
    }

    /**
     * 初始化展示图片的列表
     */
    private void initImageList() {
        // A horizontal layout plus PagerSnapHelper leaves one image per page, so the first visible
        // position is the current page index used by the slideshow.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(manager);
        imageAdapter = new ShortVideoImageAdapter(this);
        imageList.setAdapter(imageAdapter);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(imageList);

        // The adapter joins the directory and the name with no separator, so videoPath must end
        // with one.
        imageAdapter.setDirectory(videoPath);
        imageAdapter.setItems(imageNames);
    }

    /**
     * 获取第一个可见的条目
     *
     * @return int 第一个可见的条目的位置
     */
    private int getFirstVisiblePosition() {
        // The cast relies on the LinearLayoutManager set in initImageList. With nothing shown,
        // findFirstVisibleItemPosition returns -1.
        LinearLayoutManager layoutManager = (LinearLayoutManager) imageList.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * 滚动到下一张图片
     */
    private void scrollToNextImage() {
        // 隐藏播放按钮
        playBtn.setVisibility(View.GONE);
        // 滚动到下一张图片, 如果已经是最后一张图片, 返回初始状态
        if (isLastImage()) {
            // At the last page the chain switches to MSG_RESET and sends it at once, which ends
            // the loop and rewinds the list.
            pendingMsgWhat = MSG_RESET;
            handler.sendEmptyMessage(pendingMsgWhat);
        } else {
            // Otherwise it moves one page and re-posts the same type after playDelayMs. For
            // example, 5 images at 2000 ms reach the fifth after 8 s and rewind at 10 s.
            int nextPosition = getFirstVisiblePosition() + 1;
            imageList.smoothScrollToPosition(nextPosition);
            handler.sendEmptyMessageDelayed(pendingMsgWhat, playDelayMs);
        }
    }

    /**
     * 重置播放
     */
    private void resetPlayback() {
        // 显示播放按钮
        playBtn.setVisibility(View.VISIBLE);
        // 移除循环
        handler.removeMessages(pendingMsgWhat);
        // 滚动到第一张图片
        imageList.scrollToPosition(0);
        // Stops the track along with the slideshow. On the next play tap, onClick chooses play()
        // or resume() by whether the player reports idle.
        videoPlayer.reset();
    }

    /**
     * 显示播放按钮时执行的方法
     */
    private void showPlayButton() {
        // 显示播放按钮
        playBtn.setVisibility(View.VISIBLE);
        // 移除循环
        handler.removeMessages(pendingMsgWhat);
    }

    /**
     * Rewinds to the first image and starts a new MSG_SCROLL_NEXT chain whose first scroll comes
     * after playDelayMs. It removes no earlier messages itself, so the listener callbacks that
     * call it remove pendingMsgWhat first and only one chain advances the list.
     */
    private void restartPlayback() {
        // 隐藏播放按钮
        playBtn.setVisibility(View.GONE);
        // 滚动到第一张图片
        imageList.scrollToPosition(0);
        pendingMsgWhat = MSG_SCROLL_NEXT;
        handler.sendEmptyMessageDelayed(pendingMsgWhat, playDelayMs);
    }

    /**
     * 是否是最后一张图片
     *
     * @return boolean true:是最后一张, false:不是
     */
    private boolean isLastImage() {
        // True when the current page is the adapter's last position; with 5 images, that is page
        // 4.
        return getFirstVisiblePosition() == imageAdapter.getItemCount() - 1;
    }

    @Override
    public void initListeners() {
        // All clickable views share onClick, which dispatches on the view id.
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        titleSureBtn.setOnClickListener(this);
        speedSlowBtn.setOnClickListener(this);
        speedNormalBtn.setOnClickListener(this);
        speedFastBtn.setOnClickListener(this);
        // The root's layout changes let onLayoutChange notice the keyboard closing.
        rootLayout.addOnLayoutChangeListener(this);
        backView.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        musicCoverLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_title_back_btn:
                finish();
                break;

            case R.id.activity_short_video_edit_title_edit_btn:
                // 编辑标题
                bottomLayout.setVisibility(View.VISIBLE);
                // The view must have focus for showSoftInput to open the keyboard for it.
                titleEdit.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.activity_short_video_edit_sure_btn:
                // 编辑完成
                editBtn.setText(titleEdit.getText().toString());
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.activity_edit_title_music_cover_layout:
                // 弹出音乐选择框
                if (musicList == null || musicList.size() <= 0) {
                    ToastUtils.showMessage("音乐获取不到");
                    return;
                }
                showMusicDialog(musicList);
                break;

            case R.id.activity_short_video_edit_play_btn:
                // 播放视频
                playBtn.setVisibility(View.GONE);
                // Removing the current type first stops a second tap from starting a parallel
                // chain. The slideshow runs even when no music is selected.
                handler.removeMessages(pendingMsgWhat);
                pendingMsgWhat = MSG_SCROLL_NEXT;
                handler.sendEmptyMessageDelayed(pendingMsgWhat, playDelayMs);
                if (selectedMusic == null) {
                    return;
                }
                // An idle player starts the selected track's URL from the beginning; otherwise the
                // paused track carries on.
                if (videoPlayer.isIdle()) {
                    // 播放背景音乐
                    videoPlayer.play(selectedMusic.getAudioUrl());
                } else {
                    // 继续播放
                    videoPlayer.resume();
                }
                break;

            case R.id.activity_edit_title_next_btn:
                // 下一步
                if (StringUtils.isEmpty(titleEdit.getText().toString())) {
                    ToastUtils.showMessage("请设置短视频名称");
                    return;
                } else if (selectedMusic == null) {
                    ToastUtils.showMessage("请选择短视频背景音乐");
                    return;
                } else {
                    // 重置
                    resetPlayback();
                    // 合成视频
                    composeVideo();
                }

                break;

            case R.id.activity_short_video_edit_back:
                // 隐藏编辑状态
                handler.removeMessages(pendingMsgWhat);
                // Sent at once so the handler shows the play button; the chain was already removed
                // above.
                pendingMsgWhat = MSG_SHOW_PLAY;
                handler.sendEmptyMessage(pendingMsgWhat);
                // 如果正在播放 停止播放
                if (selectedMusic != null && videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
                break;

            case R.id.speed_slow_btn:
                // updateSpeed must run before playDelayMs is assigned, because it compares the new
                // value with the old one and returns early when they match. The new delay applies
                // from the next scheduled tick; a message already posted keeps its old delay.
                updateSpeed(SPEED_SLOW_MS);
                // 重新设置播放速度
                playDelayMs = SPEED_SLOW_MS;
                break;

            case R.id.speed_normal_btn:
                updateSpeed(SPEED_NORMAL_MS);
                playDelayMs = SPEED_NORMAL_MS;
                break;

            case R.id.speed_fast_btn:
                updateSpeed(SPEED_FAST_MS);
                playDelayMs = SPEED_FAST_MS;
                break;
        }
    }

    /**
     * 更新速度
     *
     * @param speed 速度值
     */
    private void updateSpeed(long speed) {
        // The same speed as now means the buttons already show it.
        if (playDelayMs == speed) {
            return;
        }

        // The chosen button gets the highlight drawable with black text, and the other two get a
        // translucent background with white text. A value that matches none of the three constants
        // changes nothing.
        if (speed == SPEED_FAST_MS) {
            // 快
            speedFastBtn.setBackgroundResource(R.drawable.bg_btn_search_from);
            speedFastBtn.setTextColor(getResources().getColor(R.color.black));
            speedSlowBtn.setBackgroundResource(R.color.translucent_background);
            speedSlowBtn.setTextColor(getResources().getColor(R.color.white));
            speedNormalBtn.setBackgroundResource(R.color.translucent_background);
            speedNormalBtn.setTextColor(getResources().getColor(R.color.white));
        } else if (speed == SPEED_NORMAL_MS) {
            // 中
            speedFastBtn.setBackgroundResource(R.color.translucent_background);
            speedFastBtn.setTextColor(getResources().getColor(R.color.white));
            speedSlowBtn.setBackgroundResource(R.color.translucent_background);
            speedSlowBtn.setTextColor(getResources().getColor(R.color.white));
            speedNormalBtn.setBackgroundResource(R.drawable.bg_btn_search_from);
            speedNormalBtn.setTextColor(getResources().getColor(R.color.black));
        } else if (speed == SPEED_SLOW_MS) {
            // 慢
            speedFastBtn.setBackgroundResource(R.color.translucent_background);
            speedFastBtn.setTextColor(getResources().getColor(R.color.white));
            speedSlowBtn.setBackgroundResource(R.drawable.bg_btn_search_from);
            speedSlowBtn.setTextColor(getResources().getColor(R.color.black));
            speedNormalBtn.setBackgroundResource(R.color.translucent_background);
            speedNormalBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 获取网络音乐
     */
    private void requestMusicList() {
        // Asks for the music list to pick from. Success replaces musicList; failure only shows a
        // toast, so musicList stays as it was.
        HttpUtilsBackup.request(HttpUtilsBackup.getApiService().getMusicList(new BaseRequestDTO()),
                new HttpUtilsBackup.ResponseCallback<RequestMusicListResponseDTO>() {
                    @Override
                    public void onSuccess(RequestMusicListResponseDTO responseDTO) {
                        musicList = responseDTO.getList();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ToastUtils.showMessage(errorMessage);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // 添加进集合
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 合成视频
     */
    private void composeVideo() {
        // audioPath must be set too, since the merge is given that local file, not the URL.
        if (selectedMusic == null || StringUtils.isEmpty(audioPath)) {
            ToastUtils.showMessage("请先选择背景音乐");
            return;
        }
        loadingDialog.showWithMessage("正在合成视频...");

        // 合成视频后的绝对路径
        String videoComposePath = MyApplication.getVideoPath()                                     // 存放视频的路径
                + selectedMusic.getTitle().replace(" ", "") // 视频名称(音乐名称 + 系统时间戳)
                + "-"
                + System.currentTimeMillis()
                + ".mp4";

        // The frames, the music and the slideshow's speed go to ffmpeg on its own thread;
        // composeCallback hears the result.
        VideoComposer composer = new VideoComposer();
        // The output file built above is the video folder plus the music title without spaces, a
        // dash, the current millis and .mp4; "My Song" gives MySong-123456.mp4. videoPath, the
        // image folder, is the frame source.
        composer.setImagePath(videoPath);
        composer.setAudioPath(audioPath);
        composer.setDuration(selectedMusic.getDuration());
        // 2500 ms maps to SLOW and 1500 ms to FAST. Any other delay, including the default 2000
        // ms, is NORMAL.
        composer.setSpeed(playDelayMs == SPEED_SLOW_MS ? PlaySpeed.SLOW
                : playDelayMs == SPEED_FAST_MS ? PlaySpeed.FAST : PlaySpeed.NORMAL);
        // The merge runs on a new thread so the UI thread is not held while it works;
        // composeCallback receives the result.
        new Thread(() -> composer.composeVideo(videoComposePath, composeCallback)).start();
    }

    /**
     * 合成视频回调
     */
    private VideoComposeCallback composeCallback = new VideoComposeCallback() {
        @Override
        public void onStart() {
            // 合成视频
            loadingDialog.showWithMessage("正在合成视频...");
        }

        // s is the merged file's path. It goes to PublishVideoActivity together with the title,
        // cover, music and image beans.
        @Override
        public void onSuccess(String s) {
            // 完成
            loadingDialog.cancelDialog();
            ToastUtils.showMessage("视频合成成功!");
            PublishVideoActivity.start(ComposeVideoActivity.this, titleEdit.getText().toString(), s, coverInfo,
                    selectedMusic, videoImageBeans);
        }

        @Override
        public void onFailure(String s) {
            // 异常
            loadingDialog.cancelDialog();
            // s is the composer's failure text, shown as a toast.
            ToastUtils.showMessage(s);
        }
    };

    /**
     * 获取默认背景音乐
     */
    public void loadBackgroundMusic() {
        // Fetches the default track and makes it the selection, so the user can reach the next
        // step without picking music.
        loadingHelper.show();
        HttpUtils.getApiService()
                .getDefaultBgm(new BaseRequestDTO())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseDTO -> {
                    // map runs after observeOn, so on the main thread, which lets it set
                    // selectedMusic and update views directly. Any exception thrown here ends in
                    // onError.
                    MusicBean musicBean = responseDTO.getDATA();
                    // 默认选中的音乐
                    selectedMusic = musicBean;
                    showMusicInfo(musicBean);
                    // The local file is external storage + /NOTHING/music/ + the title without
                    // spaces + .mp3; "My Song" gives .../NOTHING/music/MySong.mp3.
                    StringBuffer buffer = new StringBuffer();
                    // 音乐本地存放位置
                    buffer.append(Environment.getExternalStorageDirectory().getAbsolutePath()); // SD 卡地址
                    buffer.append(File.separator);
                    buffer.append("NOTHING/");
                    buffer.append("music/");
                    buffer.append(musicBean.getTitle().replace(" ", "")); // 去掉音频名字中的空格
                    buffer.append(".mp3");
                    String audioPath = buffer.toString();
                    String musicDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "NOTHING/music").getCanonicalPath();
                    // Canonical paths resolve ".." segments, so a title such as "../x" would land
                    // outside the music folder. It is rejected with an IOException, which onError
                    // shows as a toast.
                    if (!new File(audioPath).getCanonicalPath().startsWith(musicDir + File.separator)) {
                        throw new IOException("音乐名称无效");
                    }
                    // A file already at that path is reused instead of being downloaded again.
                    if (!FileUtils.fileExists(audioPath)) {
                        // 音频如果不存在, 下载
                        FileDownloader fileDownloader = new FileDownloader(null);
                        fileDownloader.download(musicBean.getAudioUrl(), audioPath);
                    }
                    // The path reaches onNext, which stores it in the audioPath field. On error
                    // that field keeps its old value, and composeVideo refuses to run until it is
                    // set.
                    return audioPath;
                }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // 将对象添加进管理器中
                disposables.add(d);
            }

            @Override
            public void onNext(String audioPath) {
                loadingHelper.dismiss();
                // 声音地址
                ComposeVideoActivity.this.audioPath = audioPath;
            }

            @Override
            public void onError(Throwable e) {
                loadingHelper.dismiss();
                // Some exceptions carry no message, so the toast falls back to toString().
                ToastUtils.showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 展示音乐选择框
     *
     * @param inflateData 音乐列表
     */
    private void showMusicDialog(List<MusicBean> inflateData) {
        // Built once and reused; the list, listener and initial position are set again on each
        // show.
        if (musicDialog == null) {
            musicDialog = new SelectMusicPopupWindow(this);
        }
        // 设置选中的下标
        musicDialog.setInitialPosition(selectedMusicIndex);
        musicDialog.setMusicList(inflateData);
        musicDialog.setListener(musicSelectListener);
        musicDialog.show();
    }

    /**
     * 显示音乐信息
     *
     * @param selectedItem 音乐信息
     */
    private void showMusicInfo(MusicBean selectedItem) {
        // Null leaves the shown music unchanged. A track without a picture updates only the name
        // and keeps the previous cover.
        if (selectedItem == null) {
            return;
        }
        // 音乐显示信息
        musicNameText.setText(selectedItem.getTitle());
        // 音乐封面(图片)
        if (selectedItem.getPicture() != null) {
            GlideHelper.getRequestManager(this)
                    .load(selectedItem.getPicture().getUrl())
                    .circleCrop()
                    .into(musicCover);
        }
    }

    /**
     * 选择音乐监听
     */
    private SelectMusicPopupWindow.Listener musicSelectListener =
            new SelectMusicPopupWindow.Listener() {
                // Picking a track makes it the selection: localPath becomes the file the merge
                // uses, the preview streams the track's URL, and the slideshow restarts from the
                // first image.
                @Override
                public void onMusicSelected(final String localPath, MusicBean musicBean) {
                    if (musicBean == null) {
                        return;
                    }

                    // 显示音乐信息
                    selectedMusic = musicBean;
                    audioPath = localPath;
                    showMusicInfo(selectedMusic);
                    // 隐藏播放按钮
                    playBtn.setVisibility(View.GONE);

                    // 移除上一次发送的循环
                    handler.removeMessages(pendingMsgWhat);
                    // 使列表滚动到起始位置
                    restartPlayback();

                    videoPlayer.play(selectedMusic.getAudioUrl());
                }

                // Previewing a track plays its local file and keeps the slideshow going from the
                // current image, without changing the selection.
                @Override
                public void onMusicPlayed(final String localPath) {
                    // 移除上一次发送的循环
                    playBtn.setVisibility(View.GONE);
                    handler.removeMessages(pendingMsgWhat);
                    // 让列表开始滚动
                    pendingMsgWhat = MSG_SCROLL_NEXT;
                    handler.sendEmptyMessageDelayed(pendingMsgWhat, playDelayMs);

                    videoPlayer.play(localPath);
                }

                // Restores the name and cover of the still-selected track. If audio is playing,
                // the slideshow restarts and the selected track replays, or the player resets when
                // none is selected. Otherwise the list rewinds and the player resets.
                @Override
                public void onSelectionCleared() {
                    showMusicInfo(selectedMusic);
                    if (videoPlayer.isPlaying()) {
                        playBtn.setVisibility(View.GONE);
                        // 移除循环, 使列表滚动到初始位置
                        handler.removeMessages(pendingMsgWhat);
                        restartPlayback();

                        if (selectedMusic != null) {
                            videoPlayer.play(selectedMusic.getAudioUrl());
                        } else {
                            videoPlayer.reset();
                        }
                    } else {
                        // 回到起始位置
                        pendingMsgWhat = MSG_RESET;
                        handler.sendEmptyMessage(pendingMsgWhat);
                        videoPlayer.reset();
                    }
                }

                // Stops the chain, shows the play button and pauses the track in place.
                @Override
                public void onPlayStopped() {
                    // 显示播放按钮, 移除循环
                    handler.removeMessages(pendingMsgWhat);
                    pendingMsgWhat = MSG_SHOW_PLAY;
                    handler.sendEmptyMessage(pendingMsgWhat);
                    videoPlayer.pause();
                }

                // Continues both: the next scroll comes after playDelayMs and the track resumes
                // where it paused.
                @Override
                public void onMusicPaused() {
                    pendingMsgWhat = MSG_SCROLL_NEXT;
                    handler.sendEmptyMessageDelayed(pendingMsgWhat, playDelayMs);
                    videoPlayer.resume();
                }
            };

    /**
     * 播放状态回调
     */
    private com.xiao.nicevideoplayer.audio.AudioPlayer.OnPlayStateChangeListener playStateListener = new com.xiao.nicevideoplayer.audio.AudioPlayer.OnPlayStateChangeListener() {
        @Override
        public void onPlayStateChanged(int state) {
            // Rotation starts only on STATE_PLAYING and stops on every other listed state;
            // STATE_ERROR and STATE_IDLE also reset the popup's play state, the rest show it as
            // paused. Values not listed change nothing.
            switch (state) {
                case NiceVideoPlayer.STATE_ERROR:
                case NiceVideoPlayer.STATE_IDLE:
                    if (musicDialog != null) {
                        musicDialog.resetPlayState();
                    }
                    handler.removeMessages(MSG_ROTATE);
                    break;
                case NiceVideoPlayer.STATE_PLAYING:
                    handler.sendEmptyMessage(MSG_ROTATE);
                    if (musicDialog != null) {
                        musicDialog.showPlaying();
                    }
                    break;
                case NiceVideoPlayer.STATE_PREPARING:
                case NiceVideoPlayer.STATE_PREPARED:
                case NiceVideoPlayer.STATE_PAUSED:
                case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                case NiceVideoPlayer.STATE_COMPLETED:
                    handler.removeMessages(MSG_ROTATE);
                    if (musicDialog != null) {
                        musicDialog.showPaused();
                    }
                    break;
            }
        }
    };

    /**
     * Packs the three extras that readIntentExtras reads; filePath is the image folder.
     */
    public static void start(Context context, String filePath, PictureInfo videoCover,
                             ArrayList<VideoImageBean> imageBeans) {
        Intent intent = new Intent();
        intent.setClass(context, ComposeVideoActivity.class);
        intent.putExtra(KEY_VIDEO_PATH, filePath);
        intent.putExtra(KEY_VIDEO_COVER, videoCover);
        intent.putParcelableArrayListExtra(KEY_VIDEO_BEAN, imageBeans);
        context.startActivity(intent);
    }

    /**
     * Growth of the root's bottom by more than maxKeyboardOffset counts as the keyboard closing.
     * On a 1920 px screen the limit is 640, so a change from 1100 to 1800 (700) hides the title
     * bar, while a 300 px change does not.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // 过滤掉一开始加载的事件
        if (oldBottom == 0 || bottom == 0) {
            return;
        }
        // 隐藏底部布局
        if (bottom - oldBottom > maxKeyboardOffset) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Only the audio pauses here; onRestart resumes it.
        super.onPause();
        // 停止播放
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * onRestart runs only when coming back after the activity was stopped, not on first launch, so
     * resume() is not called on the first start.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The frame folder's entries are cleared before the player is torn down.
        super.onDestroy();
        // 删除合成视频前的临时文件
        String framePath = MyApplication.getFramePath();
        File frameFiles = new File(framePath);
        if (frameFiles.exists()) {
            String[] names = frameFiles.list();
            if (names != null && names.length > 0) {
                for (int i = 0; i < names.length; i++) {
                    // Each entry of the frame folder is passed to deleteDirectory with the folder
                    // path as its prefix.
                    FileUtils.deleteDirectory(framePath + names[i]);
                }
            }
        }

        // Removing every message ends both the slideshow chain and the MSG_ROTATE spin before the
        // player goes away.
        handler.removeCallbacksAndMessages(null);
        videoPlayer.stop();
        videoPlayer.release();
        videoPlayer = null;
    }
}
