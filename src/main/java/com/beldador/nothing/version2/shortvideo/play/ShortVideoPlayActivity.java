/*
 * Plays one short video by id and wires likes, comments, sharing and a watermarked save around it.
 * initData reads the id and asks the presenter for details. showVideoDetail then binds them into
 * NiceVideoPlayer and a new ShortVideoPlayController, whose like and comment events go back to the
 * presenter, and the view callbacks update the locally held counts. Saving is a chain: share
 * window download request, write-storage permission, download to the short-video folder, watermark
 * image saved if absent, watermark composed on a worker thread, raw download deleted. The file
 * path getters read videoDetail, which only bindVideoDetail sets.
 */
package com.beldador.nothing.version2.shortvideo.play;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.ffmpeg.VideoComposeCallback;
import com.beldador.nothing.version2.ffmpeg.watermark.VideoWatermarker;
import com.beldador.nothing.version2.http.download.ProgressListener;
import com.beldador.nothing.version2.http.download.FileDownloader;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.widget.VideoCommentBottomSheet;
import com.beldador.nothing.version2.widget.VideoCommentPopupWindow;
import com.beldador.nothing.view.SharePopupWindow;
import com.beldador.nothing.widget.CommentDialog;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.response.ShortVideoDetailResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.ToastUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.File;

/**
 * @description 播放短视频
 */

public class ShortVideoPlayActivity extends BaseMVPActivity implements View.OnClickListener, ShortVideoPlayContract.PlayDetailView, VideoCommentPopupWindow.PopupCountListener {

    /**
     * Extra key written by start() and read in readIntent.
     */
    private static final String INTENT_VIDEO_ID = "intent_video_id";
    private static final String TAG             = "ShortVideoPlayActivity";

    //结构控件
    private NiceVideoPlayer          videoPlayer;
    private ShortVideoPlayController  playController;
    private RelativeLayout            shareButton;
    private RelativeLayout            backButton;

    private String   videoId;
    /**
     * Local copies of like state and counts, seeded by bindVideoDetail and then changed only by
     * the view callbacks below.
     */
    private boolean  isPraised = false;
    /**
     * Created in readIntent and disposed in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;
    private int praiseNum;
    private int commentNum;
    private ShareBean         shareBean;
    private ShortVideoDetailResponseDTO videoDetail;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initLayout() {
        DisplayUtils.setStatusBarTransparent(this);
        setContentView(R.layout.activity_short_video_play);
    }

    @Override
    public void initViews() {

        videoPlayer = (NiceVideoPlayer) findViewById(R.id.activity_video_play_view);

        shareButton = (RelativeLayout) findViewById(R.id.activity_video_play_share_btn);

        backButton = (RelativeLayout) findViewById(R.id.activity_video_play_back_btn);
    }

    /**
     * readIntent must run before loadDetail because it supplies videoId. permissionHelper is
     * only created here, so the share download path depends on initData having run.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        readIntent();

        shareBean = new ShareBean();

        ((PlayPresenterImpl) presenter).loadDetail(videoId);

        permissionHelper = new PermissionHelper(this, permissionCallback);
    }

    /**
     * Besides reading the id, this also creates the disposable container, so it must run before
     * onDestroy can dispose it.
     */
    private void readIntent(){

        videoId = getIntent().getStringExtra(INTENT_VIDEO_ID);

        disposable = new io.reactivex.disposables.CompositeDisposable();

    }

    /**
     * A null detail means the video can no longer be played: the user sees a toast and the screen
     * closes. Otherwise the counts and like state are copied into fields, and showPraiseSuccess and the
     * comment callbacks later change them locally.
     */
    private void bindVideoDetail(ShortVideoDetailResponseDTO detailDTO){

        if(detailDTO == null){
            ToastUtils.showMessage("当前视频已失效");
            ShortVideoPlayActivity.this.finish();
            return;
        }

        this.videoDetail = detailDTO;

        praiseNum = detailDTO.getPraiseNum();
        commentNum = detailDTO.getCommNum();
        isPraised = detailDTO.isPraise();

        videoPlayer.setUp(detailDTO.getUrl(),null);
        // A new controller is built for each detail, and all values are set on it before
        // setController attaches it to the player.
        playController = new ShortVideoPlayController(this);
        playController.setTitle(detailDTO.getTitle());
        playController.setCommentNum(detailDTO.getCommNum());
        playController.setLikeNum(detailDTO.getPraiseNum());
        playController.setLikeState(isPraised);
        // Portrait full play and looping are only stored on the controller, where they are exposed
        // through isPortraitFullPlay and isLooper.
        playController.setPortraitFullPlay(true);
        playController.setLooper(true);
        playController.setMusicInfo(detailDTO.getMusic());
        playController.setUserInfo(detailDTO.getUser());

        playController.setOperationListener(controllerListener);

        videoPlayer.setController(playController);

       // The cover goes into the controller's cover view, which the controller hides once playback
       // reaches STATE_PLAYING.
       if(detailDTO.getPicture() != null){
           GlideHelper.withActivity(this).load(detailDTO.getPicture().getUrl()).fitCenter().applyRoundedCorners4().into(playController.getCoverView());
       }

        //更新分享信息
        updateShareBean(detailDTO);

        //播放视频
        videoPlayer.start();
    }

    /**
     * shareBean is created once in initData, so with no picture in the detail its picture URL
     * keeps whatever it held before.
     */
    private void updateShareBean(ShortVideoDetailResponseDTO detailDTO){
        shareBean.setUrl(detailDTO.getShareUrl());
        if (detailDTO.getPicture() != null) {
            shareBean.setPicUrl(detailDTO.getPicture().getUrl());
        }
        shareBean.setTitle(detailDTO.getTitle());
    }

    @Override
    public void initListeners() {
        // Only the back and share buttons are handled here; the overlay widgets report through
        // controllerListener.
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    /**
     * Passes the current isPraised to the presenter. The local flag and count only change once
     * showPraiseSuccess() is called back.
     */
    private ShortVideoPlayController.PlayControllerListener controllerListener = new ShortVideoPlayController.PlayControllerListener() {
        @Override
        public void onLikeToggle(boolean isDoubleTab) {
            ((PlayPresenterImpl) presenter).praise(videoId, isPraised);
        }

        @Override
        public void onCommentInput() {
           showCommentDialog();
        }

        @Override
        public void onCommentListOpen() {
            showCommentList();
        }

        @Override
        public void onHeaderClick() {

        }

    };

    /**
     * The sheet gets the locally held comment count, and this activity as count listener, so its
     * changes come back through onCountChanged.
     */
    private void showCommentList(){
        VideoCommentBottomSheet commentBottomSheet = new VideoCommentBottomSheet(this);
        commentBottomSheet.show(this, videoId, commentNum);
        commentBottomSheet.setCountListener(this);
        commentBottomSheet.show();
    }

    /**
     * The submitted text goes to the presenter with the video id, and the count only rises when
     * showCommentSuccess is called back.
     */
    private void showCommentDialog(){

        CommentDialog commentDialog = new CommentDialog(this);
        commentDialog.setSubmitListener(commentSubmitListener);
        commentDialog.show();
    }

    private CommentDialog.OnCommentSubmitListener commentSubmitListener = new CommentDialog.OnCommentSubmitListener() {
        @Override
        public void onSubmit(String content) {
         ((PlayPresenterImpl) presenter).addComment(content, videoId);
        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.activity_video_play_back_btn:
                finish();
                break;
            case R.id.activity_video_play_share_btn:
                showShareDialog();
                break;
        }
    }

    /**
     * permissionHelper is created in initData, so results arriving before that would reach a null
     * helper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * onRestart only follows onStop, so playback resumes when the screen returns from the
     * background, while onPause pauses it every time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        videoPlayer.restart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    /**
     * videoDownloadListener is the entry point of the save chain from the share window.
     */
    private void showShareDialog() {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this, true, shareBean, videoDownloadListener);
        sharePopupWindow.showAtLocation(videoPlayer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Named by the author's user name, so every video by the same user shares one watermark image,
     * and onComplete reuses it when present.
     */
    private String getWaterImagePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/" + videoDetail.getUser().getName() + "_water.jpg";
    }

    /**
     * Named by the video id; if this file exists, permissionCallback ends the chain with the saved
     * message instead of downloading again.
     */
    private String getWaterVideoPath() {
        return MyApplication.getShortVideoPath() + videoDetail.getId() + "_water.mp4";
    }

    /**
     * Raw download target, deleted after composing succeeds or fails and after a failed download.
     */
    private String getVideoFilePath() {
        return MyApplication.getShortVideoPath() + videoDetail.getId() + ".mp4";
    }

    /**
     * saveListener continues the chain with composeVideo once the image is written.
     */
    private void saveWatermarkImage() {
        BitmapUtil.savePng(this, BitmapUtil.createWatermark(this, videoDetail.getUser().getName()), getWaterImagePath(), saveListener);
    }
    private BitmapUtil.OnSaveListener saveListener = () -> {
        composeVideo();
    };

    private void downloadVideo() {

        if (videoDetail == null) {
            return;
        }

        FileDownloader fileDownloader = new FileDownloader(downloadListener);
        fileDownloader.download(videoDetail.getUrl(), getVideoFilePath());
    }

    /**
     * Request code passed to PermissionHelper for the storage permission.
     */
    private static final int REQUEST_WRITE_STORAGE = 120;

    private PermissionHelper permissionHelper;

    private SharePopupWindow.VideoDownloadListener videoDownloadListener = () -> permissionHelper.requestPermissions(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Runs from PermissionHelper's callback for the storage request. An existing watermarked file
     * means the video is already saved, so only the message is shown.
     */
    private PermissionHelper.PermissionCallback permissionCallback = requestCode -> {
        //判断文件是否存在
        if (new File(getWaterVideoPath()).exists()) {
            ToastUtils.showMessage("视频已保存在NOTHING/shortVideo路径下");
        } else {
            downloadVideo();
        }
    };

    private ProgressListener downloadListener = new ProgressListener() {
        @Override
        public void onProgress(int progress) {
            Log.i(TAG, "onProgress: " + progress);
        }

        // Pauses whichever player is current and shows loading; onError, onSuccess and onFailure
        // undo both.
        @Override
        public void onStart() {
            com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().pause();
            loadingHelper.show();
        }

        @Override
        public void onError(String msg) {
            // Restarts playback and removes the partial file, so the next attempt downloads from
            // scratch.
            loadingHelper.dismiss();
            com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
            //删除下载文件
            FileUtils.deleteFile(getVideoFilePath());
            ToastUtils.showMessage("加载失败, 请稍后重试!");
        }

        @Override
        public void onComplete() { //下载完成回调, 接下来的操作是录制水印视频并保存
            if (videoDetail == null) {
                return;
            }

            if (new File(getWaterImagePath()).exists()) {   //水印图片已存在, 则不用再保存
                composeVideo();
            } else {
                saveWatermarkImage(); //保存水印
            }
        }
    };

    /**
     * Watermarking runs on a new thread, so composeCallback is invoked from wherever
     * VideoWatermarker reports, not necessarily the main thread.
     */
    private void composeVideo() {
        new Thread(() -> {
            VideoWatermarker watermarker = new VideoWatermarker();
            watermarker.setVideoPath(getVideoFilePath());
            watermarker.setWatermarkPath(getWaterImagePath());
            watermarker.addWatermark(getWaterVideoPath(), composeCallback);
        }).start();
    }

    private VideoComposeCallback composeCallback = new VideoComposeCallback() {
        @Override
        public void onStart() {

        }

        // Keeps the watermarked copy and deletes only the raw download.
        @Override
        public void onSuccess(String path) {
            com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
            FileUtils.deleteFile(getVideoFilePath());
            ToastUtils.showMessage("视频已保存在NOTHING/shortVideo路径下");
            loadingHelper.dismiss();
        }

        // Deletes both the raw download and any partial output, so the existence check in
        // permissionCallback does not treat a failed compose as saved.
        @Override
        public void onFailure(String msg) {
            ToastUtils.showMessage(msg);
            com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
            FileUtils.deleteFile(getVideoFilePath());
            FileUtils.deleteFile(getWaterVideoPath());
            loadingHelper.dismiss();
        }
    };

    /**
     * The only place that sets the video id extra that readIntent reads.
     */
    public static void start(Context context, String videoId){
        Intent intent = new Intent();
        intent.setClass(context, ShortVideoPlayActivity.class);
        intent.putExtra(INTENT_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    public PlayPresenterImpl newPresenter() {
        return new PlayPresenterImpl(this);
    }

    /**
     * Releases the player and disposes the subscriptions only after super.onDestroy has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        if(disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void hideLoading() {
        loadingHelper.show();
    }

    @Override
    public void showLoading() {
        loadingHelper.hide();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void showVideoDetail(ShortVideoDetailResponseDTO dto) {
        bindVideoDetail(dto);
    }

    /**
     * Flips the like flag and moves the count one step the same way. For example, 10 likes and not
     * liked becomes liked with 11; another success gives not liked with 10.
     */
    @Override
    public void showPraiseSuccess() {

        isPraised = !isPraised;
        praiseNum = isPraised ?  ++praiseNum : --praiseNum;

        playController.setLikeNum(praiseNum);
        playController.setLikeState(isPraised);
    }

    /**
     * The new count is derived locally by adding one rather than fetched again.
     */
    @Override
    public void showCommentSuccess() {
        commentNum ++;

        playController.setCommentNum(commentNum);
    }

    /**
     * The controller shows the count reported by the sheet, while the local commentNum, which the
     * next showCommentList passes on, is raised by one.
     */
    @Override
    public void onCountChanged(int newCommentCount) {
        commentNum ++;

        playController.setCommentNum(newCommentCount);
    }
}
