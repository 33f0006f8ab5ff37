package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.event.VideoEventBean;
import com.taltato.common.module.response.VideoDetailResponseDTO;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Replaces NiceVideoPlayer's TxVideoPlayerController: the default controller. It shows the cover
 * until the video plays, the title on top, a play/pause button in the middle, the loading text,
 * and at the bottom the position, a seek bar, the length and a full-screen switch. A tap on the
 * video shows or hides the top and bottom bars. When the video ends it shows the publisher's head
 * with the follow state, like and share, the video's products with a buy button each, and a close
 * button; a tap on one of them is posted on EventBus as a DataEvent of type EVENT_VIDEO whose
 * VideoEventBean holds the view's id (video_publisher_header, video_like_btn, video_share_btn,
 * item_recommend_no_share_btn with the product's index, cancel).
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private final ImageView mCover;
    private final ImageView mCenterStart;
    private final TextView mTitle;
    private final TextView mLoading;
    private final TextView mChangeInfo;
    private final LinearLayout mBottom;
    private final TextView mPosition;
    private final SeekBar mSeek;
    private final TextView mDuration;
    private final TextView mFullScreen;
    private boolean mLocked;
    private boolean mPortraitFullPlay;
    private boolean mLooper;
    private boolean mBarsVisible = true;
    private final LinearLayout mEndPanel;
    private final ImageView mPublisherHead;
    private final TextView mAttention;
    private final TextView mLike;
    private final LinearLayout mProducts;

    public TxVideoPlayerController(Context context) {
        super(context);
        int pad = NiceUtil.dpToPx(context, 8);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitle = whiteText(context);
        mTitle.setPadding(pad, pad, pad, pad);
        mTitle.setBackgroundColor(0x66000000);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        mCenterStart.setOnClickListener(this);
        int size = NiceUtil.dpToPx(context, 56);
        addView(mCenterStart, new LayoutParams(size, size, Gravity.CENTER));

        mLoading = whiteText(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mChangeInfo = whiteText(context);
        mChangeInfo.setBackgroundColor(0x99000000);
        mChangeInfo.setPadding(pad, pad, pad, pad);
        addView(mChangeInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottom = new LinearLayout(context);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mBottom.setBackgroundColor(0x66000000);
        mBottom.setPadding(pad, 0, pad, 0);
        mPosition = whiteText(context);
        mBottom.addView(mPosition);
        mSeek = new SeekBar(context);
        mSeek.setOnSeekBarChangeListener(this);
        mBottom.addView(mSeek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDuration = whiteText(context);
        mBottom.addView(mDuration);
        mFullScreen = whiteText(context);
        mFullScreen.setPadding(pad, pad, 0, pad);
        mFullScreen.setOnClickListener(this);
        mBottom.addView(mFullScreen);
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mEndPanel = new LinearLayout(context);
        mEndPanel.setOrientation(LinearLayout.VERTICAL);
        mEndPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        mEndPanel.setBackgroundColor(0xCC000000);
        mEndPanel.setPadding(pad, pad, pad, pad);
        TextView close = eventText(context, "关闭", "cancel", null);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.RIGHT;
        mEndPanel.addView(close, closeParams);
        LinearLayout publisher = new LinearLayout(context);
        publisher.setGravity(Gravity.CENTER_VERTICAL);
        mPublisherHead = new ImageView(context);
        mPublisherHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setEventId(mPublisherHead, "video_publisher_header", null);
        int head = NiceUtil.dpToPx(context, 40);
        publisher.addView(mPublisherHead, new LinearLayout.LayoutParams(head, head));
        mAttention = whiteText(context);
        mAttention.setPadding(pad, 0, pad, 0);
        publisher.addView(mAttention);
        mLike = eventText(context, "", "video_like_btn", null);
        publisher.addView(mLike);
        publisher.addView(eventText(context, "分享", "video_share_btn", null));
        mEndPanel.addView(publisher);
        mProducts = new LinearLayout(context);
        mProducts.setOrientation(LinearLayout.VERTICAL);
        mEndPanel.addView(mProducts);
        addView(mEndPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showUnliked();
        showAttentionOff();

        setOnClickListener(this);
        reset();
    }

    /**
     * A text that posts its view id (the app's id of that name) when tapped.
     */
    private TextView eventText(Context context, String text, String idName, Object object) {
        TextView view = whiteText(context);
        int pad = NiceUtil.dpToPx(context, 8);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        setEventId(view, idName, object);
        return view;
    }

    private void setEventId(View view, String idName, final Object object) {
        view.setId(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoEventBean bean = new VideoEventBean();
                bean.setViewId(v.getId());
                bean.setObject(object);
                EventBus.getDefault().post(new DataEvent(bean, "EVENT_VIDEO"));
            }
        });
    }

    /**
     * The publisher's head picture and the video's products for the panel shown at the end.
     */
    public void setVideoData(String publisherHeadUrl, List<VideoDetailResponseDTO.ProductBean> products) {
        Glide.with(getContext()).load(publisherHeadUrl).into(mPublisherHead);
        mProducts.removeAllViews();
        if (products == null) {
            return;
        }
        for (int i = 0; i < products.size(); i++) {
            VideoDetailResponseDTO.ProductBean product = products.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = whiteText(getContext());
            title.setText(product.getTitle() + "  ¥" + product.getPrice());
            row.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(eventText(getContext(), "购买", "item_recommend_no_share_btn", i));
            mProducts.addView(row);
        }
    }

    /**
     * Plays the video set up on the player, as the play button does.
     */
    public void startPlay() {
        if (mNiceVideoPlayer != null && mNiceVideoPlayer.isIdle()) {
            mNiceVideoPlayer.start();
        }
    }

    public void showLiked() {
        mLike.setText("已喜欢");
    }

    public void showUnliked() {
        mLike.setText("喜欢");
    }

    public void showAttentionOff() {
        mAttention.setText("关注");
    }

    public void showAttentionOn() {
        mAttention.setText("已关注");
    }

    private static TextView whiteText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        return text;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setImage(int resId) {
        mCover.setImageResource(resId);
    }

    @Override
    public ImageView getCoverView() {
        return mCover;
    }

    @Override
    public void setLength(long length) {
        mDuration.setText(NiceUtil.formatTime(length));
    }

    @Override
    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean isLocked() {
        return mLocked;
    }

    @Override
    protected void setPortraitFullPlay(boolean portraitFullPlay) {
        mPortraitFullPlay = portraitFullPlay;
    }

    @Override
    public boolean isPortraitFullPlay() {
        return mPortraitFullPlay;
    }

    @Override
    public void setLooper(boolean looper) {
        mLooper = looper;
    }

    @Override
    public boolean isLooper() {
        return mLooper;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        mLoading.setVisibility(GONE);
        mEndPanel.setVisibility(playState == NiceVideoPlayer.STATE_COMPLETED ? VISIBLE : GONE);
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING:
                mCover.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                mLoading.setText("正在准备...");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mCenterStart.setImageResource(android.R.drawable.ic_media_pause);
                mCenterStart.setVisibility(mBarsVisible ? VISIBLE : GONE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mCenterStart.setImageResource(android.R.drawable.ic_media_play);
                mCenterStart.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mCenterStart.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                mLoading.setText("正在缓冲...");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                mCenterStart.setImageResource(android.R.drawable.ic_media_play);
                mCenterStart.setVisibility(VISIBLE);
                mLoading.setVisibility(VISIBLE);
                mLoading.setText("播放出错, 点击重试");
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                mCover.setVisibility(VISIBLE);
                mCenterStart.setImageResource(android.R.drawable.ic_media_play);
                mCenterStart.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Only the label changes here; NiceVideoPlayer's controller also shows a back button on
        // the top bar in full screen.
        mFullScreen.setText(playMode == NiceVideoPlayer.MODE_FULL_SCREEN ? "退出全屏" : "全屏");
    }

    @Override
    protected void reset() {
        cancelUpdateProgressTimer();
        mCover.setVisibility(VISIBLE);
        mCenterStart.setImageResource(android.R.drawable.ic_media_play);
        mCenterStart.setVisibility(VISIBLE);
        mLoading.setVisibility(GONE);
        mChangeInfo.setVisibility(GONE);
        mEndPanel.setVisibility(GONE);
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mPosition.setText(NiceUtil.formatTime(0));
        mFullScreen.setText("全屏");
        setBarsVisible(true);
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        mSeek.setSecondaryProgress(mNiceVideoPlayer.getBufferPercentage());
        mSeek.setProgress(duration > 0 ? (int) (100f * position / duration) : 0);
        mPosition.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        showChangeInfo(NiceUtil.formatTime(duration * newPositionProgress / 100) + " / " + NiceUtil.formatTime(duration));
        mSeek.setProgress(newPositionProgress);
    }

    @Override
    protected void hideChangePosition() {
        mChangeInfo.setVisibility(GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        showChangeInfo("音量 " + newVolumeProgress + "%");
    }

    @Override
    protected void hideChangeVolume() {
        mChangeInfo.setVisibility(GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        showChangeInfo("亮度 " + newBrightnessProgress + "%");
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeInfo.setVisibility(GONE);
    }

    private void showChangeInfo(String text) {
        mChangeInfo.setText(text);
        mChangeInfo.setVisibility(VISIBLE);
    }

    private void setBarsVisible(boolean visible) {
        mBarsVisible = visible;
        mTitle.setVisibility(visible ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (mNiceVideoPlayer == null) {
            return;
        }
        // The middle button also pauses and resumes here; in NiceVideoPlayer's controller it only
        // starts an idle player, and pause and resume sit on a button in the bottom bar.
        if (v == mCenterStart) {
            if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
            } else if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.restart();
            }
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        } else if (v == this && (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused())) {
            // Bars shown by a tap stay until the next tap, as this class runs no timer to hide
            // them; NiceVideoPlayer's controller hides them again on its own a few seconds after
            // they appear.
            setBarsVisible(!mBarsVisible);
            if (mNiceVideoPlayer.isPlaying()) {
                mCenterStart.setVisibility(mBarsVisible ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cancelUpdateProgressTimer();
    }

    /**
     * Seeks to the chosen percent of the length.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mNiceVideoPlayer != null) {
            // A paused player stays paused after the seek here, while NiceVideoPlayer's controller
            // restarts a paused or buffering-paused player before it seeks.
            mNiceVideoPlayer.seekTo(mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100);
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                startUpdateProgressTimer();
            }
        }
    }
}
