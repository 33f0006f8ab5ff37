/*
 * Shows a full-screen, vertically paged list of short videos. It plays the item that snaps into
 * view and lets the user like, comment on, share and download it. Pages come from one of two list
 * endpoints chosen by an intent flag and go into VideoListAdapter, which is wrapped by
 * LoadMoreAdapter; its onLoadMore callback fetches further pages, using startRow as the offset.
 * When scrolling stops, the fully visible position becomes current: its counts and share data are
 * copied into fields, its player starts and its detail is requested. Like and comment results
 * update both the adapter item and the on-screen controller, while lifecycle callbacks pause,
 * restart and release the player held by NiceVideoPlayerManager.
 */
package com.beldador.nothing.version2.shortvideo.playlist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.BitmapUtil;
import com.beldador.nothing.util.FileUtils;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.download.ProgressListener;
import com.beldador.nothing.version2.http.download.FileDownloader;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.ffmpeg.VideoComposeCallback;
import com.beldador.nothing.version2.ffmpeg.watermark.VideoWatermarker;
import com.beldador.nothing.version2.widget.VideoCommentBottomSheet;
import com.beldador.nothing.version2.widget.VideoCommentPopupWindow;
import com.beldador.nothing.view.SharePopupWindow;
import com.beldador.nothing.widget.CommentDialog;
import com.taltato.common.module.request.CommonListRequestDTO;
import com.taltato.common.module.request.NativeVideoListRequestDTO;
import com.taltato.common.module.request.ShortVideoCommentRequestDTO;
import com.taltato.common.module.request.ShortVideoDetailRequestDTO;
import com.taltato.common.module.request.VideoPraiseRequestDTO;
import com.taltato.common.module.response.ShortVideoDetailResponseDTO;
import com.taltato.common.module.response.ShortVideoListResponseDTO;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.PermissionHelper;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 短视频的播放列表
 */
public class PlayListActivity extends BaseActivity implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener, VideoCommentPopupWindow.PopupCountListener {

    /**
     * Prefix for the comment event code, which postComment builds as "video-comment".
     */
    public static final String VIDEO_TYPE = "video";
    /**
     * Public extra key for the source page; a non-empty value prefixes the list event code, so
     * "home" becomes "home-video".
     */
    public static final String FROM_PAGE_EXTRA = "intent_from_page";
    private static final String TAG = "PlayListActivity";

    private RecyclerView recyclerView;
    private VideoListAdapter videoAdapter;
    private LoadMoreAdapter wrapperAdapter;
    private CompositeDisposable disposable;

    /**
     * Requests the storage permission and then calls back into downloadListener; it is separate
     * from the FileDownloader local in downloadVideo that shares its name.
     */
    private PermissionHelper downloader;
    private static final int PERMISSION_REQUEST_CODE = 120;
    private RelativeLayout backButton;
    private RelativeLayout shareButton;
    /**
     * Adapter position of the playing item. It starts at 0, so the first refresh scrolls to and
     * plays item 0, and every like or comment update writes into the item at this index.
     */
    private int currentPosition = 0;

    /**
     * Offset of the next list request. With a page size of 10, a native refresh sets it to 0 for
     * the request and then to 10, and each load-more adds 10 (10, 20, 30).
     */
    private int startRow;
    private int commentNum;
    private int praiseNum;
    private boolean isPraised = false;
    private String fromPage;
    private boolean isHtml = false;
    private String videoId;
    /**
     * Stays false until the guide overlay has been dismissed once; while it is false, refresh
     * callbacks do not autoplay, and the final guide tap starts playback instead.
     */
    private boolean hasPlayedTips = false;
    private ShortVideoListResponseDTO.ShortVideoList currentVideo;
    /**
     * A single share payload reused for every video; updateCurrentVideo overwrites its title,
     * picture and link on each page change.
     */
    private ShareBean shareBean;

    private static final String VIDEO_ID_EXTRA = "intent_video_id";
    private static final String IS_HTML_EXTRA = "intent_is_html";
    private static final String START_ROW_EXTRA = "intent_start_row";

    @Override
    public void initLayout() {
        DisplayUtils.setStatusBarTransparent(this);
        setContentView(R.layout.activity_play_list);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_play_list_view);
        backButton = (RelativeLayout) findViewById(R.id.activity_video_play_back_btn);
        shareButton = (RelativeLayout) findViewById(R.id.activity_video_play_share_btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: the disposable container and the adapters must exist before
        // readIntentExtras fires the first request, whose callbacks add subscriptions and write
        // into wrapperAdapter.
        initHelpers();
        initRecyclerView();
        readIntentExtras();
        // The same preference key is set to true when the last guide overlay is tapped, so the
        // guide appears only until the user completes it once.
        hasPlayedTips = AppPreferences.getInstance(this).getBoolean("sp_key_has_played_video");
        if (!hasPlayedTips) {
            showGuideTips();
        }
    }

    private void initHelpers() {
        shareBean = new ShareBean();
        disposable = new CompositeDisposable();
        downloader = new PermissionHelper(this, downloadListener);
    }


    private void initRecyclerView() {
        // 创建布局管理器, 垂直方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The default orientation is vertical, and scrollListener casts the layout manager back to
        // LinearLayoutManager, so another manager type would break it.
        recyclerView.setLayoutManager(layoutManager);

        // 绑定滑动事件
        recyclerView.addOnScrollListener(scrollListener);

        // 初始化适配器
        videoAdapter = new VideoListAdapter(this);
        videoAdapter.setVideoItemListener(videoItemListener);

        // 绑定加载更多
        wrapperAdapter = new LoadMoreAdapter(videoAdapter, this);
        // The wrapper calls this activity's onLoadMore when the end of the list is reached, which
        // requests the next page with the LOADING type.
        wrapperAdapter.attachRecyclerView(recyclerView, this);
        recyclerView.setAdapter(wrapperAdapter);

        // 添加对齐
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    private void readIntentExtras() {
        // A native refresh overwrites this offset with 0; the common-list path sends it as given.
        startRow = getIntent().getIntExtra(START_ROW_EXTRA, 0);
        fromPage = getIntent().getStringExtra(FROM_PAGE_EXTRA);
        isHtml = getIntent().getBooleanExtra(IS_HTML_EXTRA, false);
        videoId = getIntent().getStringExtra(VIDEO_ID_EXTRA);
        // The request is sent only after all extras are read, because isHtml selects the endpoint
        // and videoId and fromPage go into the request.
        loadVideos(REFRESH);
    }

    /**
     * 初始化当前的视频资源和数据.
     *
     */
    private void updateCurrentVideo(int position) {
        // This guard also covers an empty refresh result, leaving currentVideo null so sharing
        // reports the video as unavailable.
        if (position < 0 || position >= videoAdapter.getItemCount()) {
            return;
        }
        currentVideo = videoAdapter.getItem(position);
        // The id is replaced by the visible video's id, so later comments and likes target that
        // video rather than the one from the intent.
        videoId = currentVideo.getId();
        isPraised = currentVideo.isPraise();
        praiseNum = currentVideo.getPraiseNum();
        commentNum = currentVideo.getCommNum();
        shareBean.setTitle(currentVideo.getTitle());
        shareBean.setPicUrl(currentVideo.getPicture().getUrl());
        shareBean.setUrl(currentVideo.getShareUrl());
    }

    /**
     * 播放当前的视频
     */
    private void playCurrentVideo() {
        if (videoAdapter == null || videoAdapter.getItemCount() <= 0) {
            return;
        }
        // Posting waits until the RecyclerView has laid out its children after a scroll or data
        // change. It starts the player in child 0, meaning the first attached item view, rather
        // than looking up currentPosition.
        recyclerView.post(() -> {
            // 取第一个子项中的播放器并启动
            View view = recyclerView.getChildAt(0);
            BaseAdapter2.CommonViewHolder viewHolder = (BaseAdapter2.CommonViewHolder) recyclerView.getChildViewHolder(view);
            NiceVideoPlayer videoPlayer = (NiceVideoPlayer) viewHolder.findView(R.id.item_video_play);
            if (videoPlayer != null) {
                videoPlayer.start();
            }
        });


    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 显示滑动和点赞的引导提示
     */
    private void showGuideTips() {
        // Both tips are added on top of the window decor. The scroll tip is added last, so it
        // shows first; tapping it reveals the praise tip, and tapping that stores the flag, plays
        // the current video and loads its detail.
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        final View praiseView = LayoutInflater.from(this).inflate(R.layout.item_tips_praise, null);
        final View scrollView = LayoutInflater.from(this).inflate(R.layout.item_tips_scroll, null);
        praiseView.setVisibility(View.GONE);
        praiseView.setOnClickListener(v -> {
            decorView.removeView(praiseView);
            // 保存数据
            AppPreferences.getInstance(this).putBoolean("sp_key_has_played_video", true);
            playCurrentVideo();
            loadCurrentDetail();
        });

        scrollView.setOnClickListener(v -> {
            praiseView.setVisibility(View.VISIBLE);
            decorView.removeView(scrollView);
        });
        decorView.addView(praiseView);
        decorView.addView(scrollView);
    }

    /**
     * 显示评论列表
     */
    private void showCommentDialog() {
        VideoCommentBottomSheet bottomSheet = new VideoCommentBottomSheet(this);
        // The two-argument show passes the video id and current count; the count listener then
        // sends changes made in the sheet to onCountChanged.
        bottomSheet.show(this, videoId, commentNum);
        bottomSheet.setCountListener(this);
        bottomSheet.show();
    }

    /**
     * Sends text submitted from the comment input dialog to postComment.
     */
    private CommentDialog.OnCommentSubmitListener popupListener = inputString -> postComment(inputString);

    /**
     * 显示评论输入框
     */
    private void showMoreMenu() {
        // The "more" action opens a comment input dialog; its submit goes through popupListener to
        // postComment.
        CommentDialog listPopup = new CommentDialog(this);
        listPopup.setSubmitListener(popupListener);
        listPopup.show();
    }


    /**
     * 提交评论
     *
     * @param content 内容
     */
    private void postComment(String content) {
        // The loading indicator stays up until either onSuccess or onFailure dismisses it.
        loadingHelper.show();
        // 发布评论信息
        ShortVideoCommentRequestDTO requestDTO = new ShortVideoCommentRequestDTO();
        requestDTO.setVideoId(videoId);
        requestDTO.setType(1);
        String eventCode = new StringBuilder(VIDEO_TYPE).append("-").append("comment").toString();
        requestDTO.setEventCode(eventCode);
        requestDTO.setContent(content);
        HttpUtils.request(HttpUtils.getApiService().addVideoComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object responseDTO) {
                loadingHelper.dismiss();
                // The count is raised by one locally instead of being fetched again. It is written
                // into the model so that a rebind shows it, and into the live controller for the
                // current screen.
                commentNum++;
                // 更新页面
                videoAdapter.getItem(currentPosition).setCommNum(commentNum);
                videoAdapter.updateCommentNum(commentNum);
            }

            @Override
            public void onFailure(String resultCode, String resultMsg) {
                loadingHelper.dismiss();
                ToastUtils.showMessage(resultMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }
        });
    }

    /**
     * 点赞当前视频
     *
     * @param doPraise 是否真正点赞
     */
    private void praiseVideo(boolean doPraise) {
        // 如果是点击,并且已经点赞了, 则不用处理
        if (doPraise && isPraised) {
            // A tap while already liked sends nothing. Any other call toggles the like: flag 1
            // adds it and -1 removes it, based on the state at call time.
            return;
        }
        // 点赞
        VideoPraiseRequestDTO praiseDTO = new VideoPraiseRequestDTO();
        praiseDTO.setBizId(videoId);
        // The intended state is captured at request time. If isPraised is false and praiseNum is
        // 5, target is true and success sets the count to 6; a second success for the same toggle
        // finds isPraised already equal to target and does not count twice.
        final boolean target = !isPraised;
        praiseDTO.setFlag(isPraised ? -1 : 1);
        praiseDTO.setEventCode(new StringBuilder("video").append("-").append("comment").toString());
        HttpUtils.request(HttpUtils.getApiService().praiseVideo(praiseDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object responseDTO) {
                if (isPraised == target) {
                    return;
                }
                isPraised = target;
                praiseNum = isPraised ? praiseNum + 1 : praiseNum - 1;
                videoAdapter.getItem(currentPosition).setPraiseNum(praiseNum);
                videoAdapter.getItem(currentPosition).setPraise(isPraised);
                videoAdapter.updateLike(praiseNum, isPraised);
            }

            @Override
            public void onFailure(String resultCode, String resultMsg) {
                ToastUtils.showMessage(resultMsg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The player in NiceVideoPlayerManager is shared across the screen, so returning to the
        // activity resumes whichever player was last active.
        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null) {
            NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null) {
            NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests, so their callbacks no longer touch this activity's
        // views; the player is then released from the manager.
        disposable.dispose();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_video_play_back_btn:
                finish();
                break;
            case R.id.activity_video_play_share_btn:
                // currentVideo stays null until a refresh delivers at least one item.
                if (currentVideo != null) {
                    showShareDialog();
                } else {
                    ToastUtils.showMessage("当前视频失效");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击分享, 弹出更多窗口
     */
    private void showShareDialog() {
        // The listener passed here runs when download is chosen in the share window and starts the
        // permission request.
        SharePopupWindow window = new SharePopupWindow(this, true, shareBean, permissionListener);
        window.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private SharePopupWindow.VideoDownloadListener permissionListener = () -> {
        // Request code 120 goes through PermissionHelper, which then invokes downloadListener.
        downloader.requestPermissions(PERMISSION_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    };

    /**
     * 视频下载监听
     */
    private ProgressListener downloadCallback = new ProgressListener() {
        @Override
        public void onProgress(int percent) {

        }

        @Override
        public void onStart() {
            // The player is paused for the download. onError and onComplete switch to the UI
            // thread before touching views.
            NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().pause();
            loadingHelper.show();
        }

        @Override
        public void onError(String error) {
            runOnUiThread(() -> {
                loadingHelper.dismiss();
                NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
                // The partial file is deleted so that the exists check in downloadListener does
                // not treat a failed download as already saved.
                FileUtils.deleteFile(getVideoPath());
                ToastUtils.showMessage("加载失败, 请稍后重试!");
            });
        }

        @Override
        public void onComplete() {
            runOnUiThread(() -> {
                loadingHelper.dismiss();
                NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
                ToastUtils.showMessage("视频已保存在/NOTHING/video/路径下");
            });
        }
    };

    private PermissionHelper.PermissionCallback downloadListener = requestCode -> {
        // Any file already at the target path counts as saved, and no download is started.
        File file = new File(getVideoPath());
        if (file.exists()) {
            ToastUtils.showMessage("视频已保存在NOTHING/shortVideo路径下");
        } else {
            downloadVideo();
        }
    };

    /**
     * 下载视频
     */
    private void downloadVideo() {
        if (currentVideo == null) {
            return;
        }
        // The file goes to getVideoPath, the same path downloadListener checks and onError
        // deletes.
        FileDownloader downloader = new FileDownloader(downloadCallback);
        downloader.download(currentVideo.getUrl(), getVideoPath());
    }

    /**
     * 获取下载的水印图片地址
     *
     * @return 返回水印icon
     */
    private String getWatermarkImagePath() {
        // Puts the generated watermark image in a NOTHING folder on external storage, named after
        // the uploader, for example "alice_water.jpg".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/"
                + currentVideo.getUser().getName() + "_water.jpg";
    }

    /**
     * 获取加水印后视频的路径
     *
     * @return 返回地址
     */
    private String getWatermarkVideoPath() {
        // The watermarked output sits next to the plain download: "<id>_water.mp4" beside
        // "<id>.mp4".
        return MyApplication.getShortVideoPath() + currentVideo.getId() + "_water.mp4";
    }

    private String getVideoPath() {
        // Depends on currentVideo being set, which downloadVideo checks before it is used.
        return MyApplication.getShortVideoPath() + currentVideo.getId() + ".mp4";
    }

    /**
     * 生成并保存水印图片
     */
    private void saveImage() {
        // Draws a watermark bitmap from the uploader's name, saves it as PNG at the watermark
        // image path, then calls shareCallback, which starts addWatermark.
        BitmapUtil.savePng(this, BitmapUtil.createWatermark(this, currentVideo.getUser().getName()), getWatermarkImagePath(), shareCallback);
    }

    private BitmapUtil.OnSaveListener shareCallback = this::addWatermark;

    /**
     * 添加完成之后回掉
     */
    private VideoComposeCallback watermarkCallback = new VideoComposeCallback() {
        @Override
        public void onStart() {
        }

        // On success only the watermarked copy is kept; the plain download is deleted.
        @Override
        public void onSuccess(String originPath) {
            NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
            FileUtils.deleteFile(getVideoPath());
            ToastUtils.showMessage("视频已保存在NOTHING/shortVideo路径下");
            loadingHelper.dismiss();
        }

        @Override
        public void onFailure(String errorInfo) {
            // On failure both the plain download and any partial watermarked output are deleted.
            ToastUtils.showMessage(errorInfo);
            NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().restart();
            FileUtils.deleteFile(getVideoPath());
            FileUtils.deleteFile(getWatermarkVideoPath());
            loadingHelper.dismiss();
        }
    };

    /**
     * 添加水印
     */
    private void addWatermark() {
        // Composition runs on its own thread; FfmpegTask reports back on the main thread.
        new Thread(() -> {
            // The source video and the watermark image are read from their paths, so the download
            // and saveImage must both have finished first.
            VideoWatermarker composer = new VideoWatermarker();
            composer.setVideoPath(getVideoPath());
            composer.setWatermarkPath(getWatermarkImagePath());
            composer.addWatermark(getWatermarkVideoPath(), watermarkCallback);
        }).start();
    }

    /**
     * 添加适配器的监听
     */
    private VideoListAdapter.VideoItemListener videoItemListener = new VideoListAdapter.VideoItemListener() {
        @Override
        public void onPraiseClick(boolean doPraise) {
            praiseVideo(doPraise);
        }

        @Override
        public void onMoreClick() {
            showMoreMenu();
        }

        @Override
        public void onCommentClick() {
            showCommentDialog();
        }
    };

    /**
     * 监听滚动事件
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 获取当前布局管理器
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The position is computed on every state change but used only when scrolling stops;
            // it is NO_POSITION when no item is fully visible.
            int itemId = layoutManager.findFirstCompletelyVisibleItemPosition();
            // 滑动停止
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 如果当前的位置不等于当前播放的位置, 则播放下一个
                if (itemId != RecyclerView.NO_POSITION && currentPosition != itemId) {
                    // currentPosition must be updated before loadCurrentDetail, which reads it,
                    // and the check against the old value prevents replaying the same item after a
                    // small drag.
                    updateCurrentVideo(itemId);
                    playCurrentVideo();
                    currentPosition = itemId;
                    loadCurrentDetail();
                }
            }
        }
    };

    /**
     * REFRESH and LOADING are the load-type tokens compared in the load switches: a refresh resets
     * the offset, and loading appends a page.
     */
    private static final String REFRESH = "REFRESH";

    private static final String LOADING = "LOADING";

    /**
     * 跳转短视频播放详情
     *
     * @param context 上下文
     * @param videoId 视频Id
     * @param type    来源页面
     */
    public static void start(Context context, String videoId, int startRow, boolean isHtml, String type) {
        // Packs the start offset, video id, list source flag and source page into the extras that
        // readIntentExtras reads.
        Intent intent = new Intent();
        intent.setClass(context, PlayListActivity.class);
        intent.putExtra(START_ROW_EXTRA, startRow);
        intent.putExtra(VIDEO_ID_EXTRA, videoId);
        intent.putExtra(IS_HTML_EXTRA, isHtml);
        intent.putExtra(FROM_PAGE_EXTRA, type);
        context.startActivity(intent);
    }

    /**
     * 加载视频列表
     *
     * @param type 加载类型
     */
    public void loadVideos(String type) {
        // isHtml selects the common list endpoint; otherwise the native list built around videoId
        // is used.
        if (isHtml) {
            loadCommonVideos(type);
        } else {
            loadNativeVideos(type);
        }
    }

    /**
     * 加载原生页面的视频列表
     *
     * @param type 加载类型
     */
    private void loadNativeVideos(String type) {
        NativeVideoListRequestDTO requestDTO = new NativeVideoListRequestDTO();
        if (type.equals(REFRESH)) {
            startRow = 0;
            // A refresh restarts the offset at 0 and marks the request as the first one.
            requestDTO.setFirstRequest(true);
        }
        // videoId is sent with every page; after scrolling it is the id of the current video.
        requestDTO.setVideoId(videoId);
        requestDTO.setStartRow(startRow);
        if (!StringUtils.isEmpty(fromPage)) {
            requestDTO.setEventCode(new StringBuilder(fromPage).append("-").append("video").toString());
        }
        HttpUtils.request(HttpUtils.getApiService().findJumpVideoList(requestDTO), new HttpUtils.ResponseCallback<ShortVideoListResponseDTO>() {
            @Override
            public void onSuccess(ShortVideoListResponseDTO responseDTO) {
                wrapperAdapter.setHasMore(responseDTO.isHasNextPage());
                switch (type) {
                    case REFRESH:
                        startRow = responseDTO.getPageSize();
                        // A native refresh appends to the existing list, while the common path
                        // replaces it with setData.
                        wrapperAdapter.addData(responseDTO.getList());
                        // The list scrolls back to currentPosition before reading that item.
                        // Autoplay waits while the guide is still showing.
                        recyclerView.scrollToPosition(currentPosition);
                        updateCurrentVideo(currentPosition);
                        if (hasPlayedTips) {
                            playCurrentVideo();
                            loadCurrentDetail();
                        }
                        break;
                    case LOADING:
                        // The offset grows by the page size, so a page size of 10 moves the offset
                        // from 10 to 20.
                        startRow += responseDTO.getPageSize();
                        wrapperAdapter.addData(responseDTO.getList());
                        wrapperAdapter.loadMoreComplete();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String resultCode, String resultMsg) {
                ToastUtils.showMessage(resultMsg);
                // Load-more is completed on failure too, so scrolling to the end can trigger
                // another attempt.
                wrapperAdapter.loadMoreComplete();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }
        });
    }


    /**
     * 加载公共的视频列表
     *
     * @param type 加载类型
     */
    private void loadCommonVideos(String type) {
        CommonListRequestDTO requestDTO = new CommonListRequestDTO();
        if (requestDTO.equals(REFRESH)) {
            startRow = 0;
        }
        requestDTO.setStartRow(startRow);
        if (!StringUtils.isEmpty(fromPage)) {
            requestDTO.setEventCode(new StringBuilder(fromPage).append("-").append("video").toString());
        }
        HttpUtils.request(HttpUtils.getApiService().findShortVideoListV2(requestDTO), new HttpUtils.ResponseCallback<ShortVideoListResponseDTO>() {
            @Override
            public void onSuccess(ShortVideoListResponseDTO responseDTO) {
                wrapperAdapter.setHasMore(responseDTO.isHasNextPage());
                switch (type) {
                    case REFRESH:
                        startRow = responseDTO.getPageSize();
                        // Replaces the whole list, unlike the append on the native path.
                        wrapperAdapter.setData(responseDTO.getList());
                        recyclerView.scrollToPosition(currentPosition);
                        updateCurrentVideo(currentPosition);
                        if (hasPlayedTips) {
                            playCurrentVideo();
                            loadCurrentDetail();
                        }
                        break;
                    case LOADING:
                        startRow += responseDTO.getPageSize();
                        wrapperAdapter.addData(responseDTO.getList());
                        wrapperAdapter.loadMoreComplete();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String resultCode, String resultMsg) {
                ToastUtils.showMessage(resultMsg);
                wrapperAdapter.loadMoreComplete();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }
        });
    }

    private void loadCurrentDetail() {
        // currentPosition can point past the list, for example after an empty refresh.
        if (currentPosition < 0 || currentPosition >= videoAdapter.getItemCount()) {
            return;
        }
        ShortVideoListResponseDTO.ShortVideoList video = videoAdapter.getItem(currentPosition);
        loadVideoDetail(video.getId());
    }

    /**
     * 加载短视频的详情
     *
     * @param videoId 视频Id
     */
    private void loadVideoDetail(String videoId) {
        if (StringUtils.isEmpty(videoId)) {
            return;
        }
        ShortVideoDetailRequestDTO requestDTO = new ShortVideoDetailRequestDTO();
        requestDTO.setId(videoId);
        // Only the subscription is tracked; the detail response is not used.
        HttpUtils.request(HttpUtils.getApiService().getShortVideoDetail(requestDTO), new HttpUtils.ResponseCallback<ShortVideoDetailResponseDTO>() {
            @Override
            public void onSuccess(ShortVideoDetailResponseDTO responseDTO) {

            }

            @Override
            public void onFailure(String resultCode, String resultMsg) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // A LOADING load keeps the current offset and appends the next page.
        loadVideos(LOADING);
    }


    @Override
    public void onCountChanged(int count) {
        // The adapter item and the on-screen controller take the count reported by the comment
        // sheet.
        commentNum++;
        videoAdapter.getItem(currentPosition).setCommNum(count);
        videoAdapter.updateCommentNum(count);
    }
}
