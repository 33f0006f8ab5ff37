/*
 * Previews a composed short video, uploads its file to Qiniu storage, publishes it through the
 * API, then offers sharing and a watermarked local copy. start packs the extras, parseIntent reads
 * them back, and initPlayer hands them to a ShortVideoPublishController. A valid publish tap runs
 * upload, which puts the file on an io thread and maps the returned key into a request for
 * publishVideo. On success, detail and shareBean are filled, published flips and the share popup
 * opens. Its download button chains downloadVideo, the download listener, saveWatermark and
 * addWatermarkToVideo; the path helpers depend on detail and so work only after publish.
 */
package com.beldador.nothing.version2.shortvideo.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.webview.MyWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.util.ImageUploadUtil;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.ffmpeg.VideoComposeCallback;
import com.beldador.nothing.version2.ffmpeg.watermark.VideoWatermarker;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.download.ProgressListener;
import com.beldador.nothing.version2.http.download.FileDownloader;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.view.SharePopupWindow;
import com.beldador.nothing.widget.TextLoadingDialog;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.MusicBean;
import com.taltato.common.module.bean.VideoImageBean;
import com.taltato.common.module.request.PublishVideoRequestDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.module.response.ShortVideoDetailResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频发布页
 */

public class PublishVideoActivity extends BaseActivity implements View.OnClickListener {
    /** 标题 */
    private static final String EXTRA_VIDEO_TITLE = "intent_video_title";
    /** 视频源 */
    private static final String EXTRA_VIDEO_PATH = "intent_video_path";
    /** 封面图 */
    private static final String EXTRA_VIDEO_COVER = "intent_video_cover";
    /** 背景音乐 */
    private static final String EXTRA_MUSIC = "intent_music";
    /** 视频所用图片 */
    private static final String EXTRA_VIDEO_BEAN = "intent_video_bean";
    /** 发布按钮 */
    private TextView publishButton;
    /** 返回按钮 */
    private RelativeLayout backButton;
    /** 视频播放器 */
    private NiceVideoPlayer player;

    /** 视频标题 */
    private String videoTitle;
    /** 背景音乐 */
    private MusicBean music;
    /** 视频源 */
    private String videoPath;
    /** 视频所用图片 */
    private ArrayList<VideoImageBean> videoImages;
    /** 封面图 */
    private PictureInfo cover;
    /** 界面状态, true为发布成功, 完成 */
    private boolean published = false;

    /**
     * Shown by upload and dismissed on an upload error or on either result of the publish request,
     * so it stays up across both network steps.
     */
    private TextLoadingDialog uploadDialog;
    /** RxJava订阅管理 */
    private CompositeDisposable compositeDisposable;
    /**
     * Filled from the publish response, then handed to the share popup.
     */
    private ShareBean shareBean;
    /**
     * Null until publish succeeds; downloadVideo and the download completion return early while it
     * is null, because every path helper reads its id or user name.
     */
    private ShortVideoDetailResponseDTO detail;

    @Override
    public void initLayout() {
        // Runs before setContentView so the layout is laid out under a transparent status bar.
        DisplayUtils.setStatusBarTransparent(this);
        setContentView(R.layout.activity_short_video_publish);
    }

    @Override
    public void initViews() {
        publishButton = (TextView) findViewById(R.id.activity_video_publish_btn);
        backButton = (RelativeLayout) findViewById(R.id.activity_video_publish_back_btn);
        player = (NiceVideoPlayer) findViewById(R.id.activity_video_publish_player);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: initPlayer reads videoPath, music and cover set by parseIntent, and the
        // dialog, disposables and share bean from initHelpers must exist before any click can
        // start an upload. A page that parseIntent finishes sets up nothing more.
        parseIntent();
        if (isFinishing()) {
            return;
        }
        initHelpers();
        initPlayer();
    }

    /** 解析传递过来的参数 */
    private void parseIntent() {
        Intent intent = getIntent();
        this.videoTitle = intent.getStringExtra(EXTRA_VIDEO_TITLE);
        this.music = intent.getParcelableExtra(EXTRA_MUSIC);
        this.videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
        this.videoImages = intent.getParcelableArrayListExtra(EXTRA_VIDEO_BEAN);
        // The cover travels as a Serializable and the rest as Parcelables, matching how start puts
        // them; a null cover is allowed here and only blocks publishing later.
        this.cover = (PictureInfo) intent.getSerializableExtra(EXTRA_VIDEO_COVER);
        // Title, path and music are required because initPlayer reads all three; a missing one
        // ends the page with a toast instead.
        if (StringUtils.isEmpty(videoTitle) || StringUtils.isEmpty(videoPath)
                || music == null) {
            ToastUtils.showMessage("视频异常");
            finishAnimated(false);
        }
    }

    private void initHelpers() {
        compositeDisposable = new CompositeDisposable();
        uploadDialog = new TextLoadingDialog(this);
        shareBean = new ShareBean();
    }

    /** 初始化视频播放器 */
    private void initPlayer() {
        ShortVideoPublishController controller = new ShortVideoPublishController(this);
        player.setUp(videoPath, null);
        controller.setLocked(false);
        controller.setTitle(videoTitle);
        controller.setPortraitFullPlay(true);
        controller.setLooper(true);
        // music is non-null here because parseIntent finished the page otherwise; setMusicCover
        // itself ignores a null picture.
        controller.setMusicCover(music.getPicture());
        controller.setMusicTitle(music.getTitle());
        if(cover != null) {
            // The publish cover fills the controller's cover view, which stays visible until the
            // player reports STATE_PREPARING.
            GlideHelper.getRequestManager(this)
                    .load(cover.getUrl())
                    .fitCenter()
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(controller.getCoverView());
        }
        // Attached after the controller is configured, so title, music and looping are set before
        // the player drives it.
        player.setController(controller);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    /**
     * 跳转到视频发布页
     */
    public static void start(Context context, String title, String videoPath, PictureInfo cover, MusicBean music,
                             ArrayList<VideoImageBean> videoImages) {
        // The extra keys must match those parseIntent reads, or it finds the values missing and
        // closes the page.
        Intent intent = new Intent();
        intent.setClass(context, PublishVideoActivity.class);
        intent.putExtra(EXTRA_MUSIC, music);
        intent.putExtra(EXTRA_VIDEO_TITLE, title);
        intent.putExtra(EXTRA_VIDEO_COVER, cover);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putParcelableArrayListExtra(EXTRA_VIDEO_BEAN, videoImages);
        context.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the preview that onPause paused when the page left the foreground.
        player.restart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_video_publish_btn:
                // After a successful publish the button reads 完成, so a second tap clears the cache
                // and leaves instead of uploading again.
                if(published) {
                    clearVideoCache();
                    navigateToWebview();
                    return;
                }
                // These repeat parseIntent's checks and add the cover, which parseIntent accepts
                // as null but the publish request needs.
                if(StringUtils.isEmpty(videoTitle)) {
                    ToastUtils.showMessage("视频标题不能为空");
                    return;
                }
                if(StringUtils.isEmpty(videoPath)) {
                    ToastUtils.showMessage("视频源文件找不到");
                    return;
                }
                if(music == null) {
                    ToastUtils.showMessage("视频背景音乐文件找不到");
                    return;
                }
                if(cover == null) {
                    ToastUtils.showMessage("视频封面图片不能为空");
                    return;
                }
                upload();
                break;
        }
    }

    /** 上传视频源文件到七牛，获取文件key后发布视频 */
    private void upload() {
        uploadDialog.showWithMessage("正在上传...");
        // observeOn(Schedulers.io()) moves both map steps off the main thread, so the blocking
        // syncPut does not freeze the UI.
        Observable.fromArray(videoPath)
                .observeOn(Schedulers.io())
                .map(path -> {
                    // Files above 512 KB go up in 256 KB chunks; a 2 MB video, for example, is
                    // sent as 2048 / 256 = 8 chunks.
                    Configuration configuration = new Configuration.Builder()
                            .chunkSize(256 * 1024)  // 分片上传时每片的大小
                            .putThreshhold(512 * 1024)  // 启用分片上传的阀值
                            .connectTimeout(10) // 连接超时(秒)
                            .responseTimeout(60) // 服务器响应超时(秒)
                            .zone(ImageUploadUtil.UPLOAD_ZONE) // 上传区域
                            .build();
                    String token = System.getProperty("nothing.upload.token", "YOUR_QINIU_UPLOAD_TOKEN");
                    UploadManager uploadManager = new UploadManager(configuration);
                    // The local path serves as both the file and the requested object key; on
                    // success the key comes back in the response JSON.
                    ResponseInfo responseInfo = uploadManager.syncPut(path, path, token, null);
                    if(responseInfo.isOK()) {
                        return responseInfo.response.getString("key");
                    }
                    // RxJava 2 turns a null returned from map into a NullPointerException, so a
                    // failed put goes straight to onError; the next step's check still catches an
                    // empty key.
                    return null;
                }).map(key -> {
                    if(StringUtils.isEmpty(key)) {
                        // The thrown exception goes to onError, which shows its own generic
                        // message rather than this text.
                        throw new RuntimeException("视频上传失败, 请稍后重试");
                    }
                    PublishVideoRequestDTO requestDTO = new PublishVideoRequestDTO();
                    requestDTO.setPicture(cover);
                    requestDTO.setBgmId(music.getNumId());
                    requestDTO.setTitle(videoTitle);
                    requestDTO.setUsingPics(videoImages);
                    requestDTO.setUrlKey(key);
                    return requestDTO;
                }).subscribe(new Observer<PublishVideoRequestDTO>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Collected so onDestroy can cancel an upload still in progress.
                compositeDisposable.add(disposable);
            }

            @Override
            public void onNext(PublishVideoRequestDTO requestDTO) {
                // Chains straight into the API call; the dialog stays open until that request
                // succeeds or fails.
                publishVideo(requestDTO);
            }

            @Override
            public void onError(Throwable throwable) {
                uploadDialog.dismissDialog();
                ToastUtils.showMessage("视频上传异常, 请稍后重试");
            }

            @Override
            public void onComplete() {}
        });
    }

    /** 发布视频 */
    private void publishVideo(PublishVideoRequestDTO requestDTO) {
        HttpUtils.request(HttpUtils.getApiService().addVideo(requestDTO), new HttpUtils.ResponseCallback<ShortVideoDetailResponseDTO>() {
            @Override
            public void onSuccess(ShortVideoDetailResponseDTO shortVideoDetailResponseDTO) {
                uploadDialog.dismissDialog();
                ToastUtils.showMessage("视频上传成功!");
                publishButton.setText("完成");
                // From here onClick and navigateToWebview treat the page as finished.
                published = true;
                detail = shortVideoDetailResponseDTO;
                shareBean.setTitle(shortVideoDetailResponseDTO.getTitle());
                shareBean.setUrl(shortVideoDetailResponseDTO.getShareUrl());
                shareBean.setPicUrl(shortVideoDetailResponseDTO.getPicture().getUrl());
                showShareDialog();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Joins the upload's disposable so onDestroy cancels a pending publish request
                // too.
                compositeDisposable.add(d);
            }

            @Override
            public void onFailure(String code, String message) {
                uploadDialog.dismissDialog();
                ToastUtils.showMessage("视频上传异常, 请稍后重试");
            }
        });
    }

    /** 显示分享 */
    private void showShareDialog() {
        // videoDownloadListener links the popup's download action to downloadVideo.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, true, shareBean, videoDownloadListener);
        sharePopupWindow.showAtLocation(player, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** 视频下载点击 */
    private SharePopupWindow.VideoDownloadListener videoDownloadListener = () -> downloadVideo();
    /** 下载视频 */
    private void downloadVideo() {
        if(detail == null) {
            return;
        }
        FileDownloader fileDownloader = new FileDownloader(downloadListener);
        // The published video's URL is saved under the short-video directory by id, e.g. id 42
        // becomes <short video path>42.mp4.
        fileDownloader.download(detail.getUrl(), getVideoPath());
    }
    /** 视频下载监听 */
    private ProgressListener downloadListener = new ProgressListener() {
        @Override
        public void onStart() {
            // Playback pauses while the download and watermarking run behind the loading view.
            player.pause();
            loadingHelper.show();
        }

        @Override
        public void onProgress(int value) {}

        @Override
        public void onError(String msg) {
            loadingHelper.dismiss();
            player.restart();
            // A partial download is deleted so no incomplete file is left at that path.
            FileUtils.deleteFile(getVideoPath());
            ToastUtils.showMessage("加载失败, 请稍后重试!");
        }

        @Override
        public void onComplete() {
            if(detail == null) {
                return;
            }

            // The watermark image is made once per user name and reused; if it is missing,
            // saveWatermark creates it and its save listener then continues to
            // addWatermarkToVideo.
            File file = new File(getWatermarkPath());
            if(file.exists()) {
                addWatermarkToVideo();
            }
            else {
                saveWatermark();
            }
        }
    };

    /** 获取视频水印图所在路径 */
    private String getWatermarkPath() {
        // For a user named u this is <external storage>/NOTHING/u_water.jpg.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/" +
                detail.getUser().getName() + "_water.jpg";
    }
    /** 获取添加过水印的视频路径 */
    private String getWatermarkVideoPath() {
        // Sits beside the downloaded source, e.g. id 42 gives 42_water.mp4 next to 42.mp4.
        return MyApplication.getShortVideoPath() + detail.getId() + "_water.mp4";
    }
    /** 获取视频所在路径 */
    private String getVideoPath() {
        return MyApplication.getShortVideoPath() + detail.getId() + ".mp4";
    }

    /** 生成水印图片, 并保存到本地 */
    private void saveWatermark() {
        Bitmap watermark = BitmapUtil.createWatermark(this, detail.getUser().getName());
        // saverListener runs once the image is written, so watermarking starts only after the file
        // exists.
        BitmapUtil.savePng(this, watermark, getWatermarkPath(), saverListener);
    }

    /** 水印图片保存完成后给视频添加水印 */
    private BitmapUtil.OnSaveListener saverListener = () -> addWatermarkToVideo();

    /** 给视频添加水印 */
    private void addWatermarkToVideo() {
        // Composing runs on a new thread so the video encode does not block the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                VideoWatermarker task = new VideoWatermarker();
                task.setVideoPath(getVideoPath()); // 选择源视频
                task.setWatermarkPath(getWatermarkPath()); // 给该视频添加图片水印
                task.addWatermark(getWatermarkVideoPath(), composeCallback);
            }
        });
        thread.start();
    }

    private VideoComposeCallback composeCallback = new VideoComposeCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String msg) {
            // On success the preview resumes, the media scan makes the watermarked file visible to
            // other apps, and the plain download is deleted, leaving one copy.
            player.restart();
            BitmapUtil.scanMediaFile(PublishVideoActivity.this, getWatermarkVideoPath());
            FileUtils.deleteFile(getVideoPath());
            ToastUtils.showMessage("视频已保存在/NOTHING/shortVideo/路径下");
            loadingHelper.dismiss();
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.showMessage(msg);
            player.restart();
            // On failure both the source and any partial watermarked output are removed.
            FileUtils.deleteFile(getVideoPath());
            FileUtils.deleteFile(getWatermarkVideoPath());
            loadingHelper.dismiss();
        }
    };

    /** 发布完成后关闭当前页并跳转 */
    private void navigateToWebview() {
        // Does nothing before publishing, so the back key then falls through to the default
        // handling.
        if(published) {
            finishAnimated(false);
            Intent intent = new Intent();
            intent.setClass(this, MyWebviewActivity.class);
            // CLEAR_TOP lets an existing web view page in the task be reused, with the pages above
            // it cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /** 清除视频缓存目录下的文件 */
    private void clearVideoCache() {
        String dirPath = MyApplication.getVideoPath();
        File dir = new File(dirPath);
        if(dir == null || !dir.exists()) {
            return;
        }
        // Only direct entries are removed; File.delete fails on a non-empty subdirectory, which
        // stays.
        File[] files = dir.listFiles();
        for(File file : files) {
            file.delete();
        }
    }

    /** 监听返回按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the cache whether or not the video was published, then leaves only if it
        // was; super still handles the key afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            clearVideoCache();
            navigateToWebview();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and cancels any upload or publish request still pending, so their
        // callbacks do not reach a destroyed page.
        player.release();
        if(compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
