/*
 * Overlay controller for NiceVideoPlayer on the short-video screen, showing cover, title, author,
 * a scrolling music name, like and comment counts and a loading strip. Taps on its widgets, and
 * double taps anywhere on the overlay, become PlayControllerListener calls. The controller never
 * changes like or comment state itself; the owner pushes new values through the setters. A Handler
 * spins the music cover one degree per message while playing, started and stopped from
 * onPlayStateChanged and reset. The locked, portrait and looping flags are only stored and
 * returned by their getters.
 */
package com.beldador.nothing.version2.shortvideo.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.bean.MusicBean;
import com.taltato.common.module.bean.User;
import com.taltato.common.util.ScaleAnimator;
import com.taltato.common.util.StringUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @description 播放短视频的controller
 */

public class ShortVideoPlayController extends NiceVideoPlayerController implements View.OnClickListener{

    private ImageView       coverImage;
    private ImageView       playButton;
    private CircleImageView musicCover;
    private TextView        musicNameText;
    private CircleImageView userAvatar;
    private TextView        userNameText;
    private TextView        userDescText;
    private TextView        titleText;
    private ImageView       likeIcon;
    private TextView        likeCountText;
    private TextView        commentCountText;
    private ImageView       commentIcon;
    private TextView        commentInputText;
    private LinearLayout    loadingLayout;
    private TextView        loadingText;
    private RelativeLayout  headerLayout;

    /**
     * Backs the setLocked and isLocked overrides.
     */
    private boolean playWhenReady;
    private boolean looping = false;
    /**
     * Degrees in 0 to 359. It starts at 0 and grows by exactly 1.0, so the float hits 360 exactly
     * and wraps.
     */
    private float   musicRotation = 0;
    private boolean portraitFullPlay = false;
    private Context                 context;
    private PlayControllerListener  operationListener;
    private Handler                 rotationHandler;

    /**
     * The only message code the handler uses; removeMessages with it cancels a pending spin step.
     */
    private static final int        ROTATE_MESSAGE = 100;

    private GestureDetector gestureDetector;

    public ShortVideoPlayController(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                if(operationListener != null){
                    // true marks a double tap, while the like icon sends false.
                    operationListener.onLikeToggle(true);
                }

                return super.onDoubleTap(e);
            }
        });

        // Built with no Looper argument, so it runs on the thread that creates the controller.
        // Each message advances the cover and at once queues the next, so spinning continues until
        // removeMessages stops the chain.
        rotationHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                musicRotation += 1.0;

                // For example, 359 plus one gives 360, which is reset to 0.
                if(musicRotation == 360){
                    musicRotation = 0;
                }

                setMusicView(musicRotation);

                rotationHandler.sendEmptyMessage(ROTATE_MESSAGE);
            }
        };

        initViews();
    }

    private void initViews(){
        // Inflated with attachToRoot true, so the layout's views become children of this
        // controller and findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.short_video_controller_layout, this, true);
        coverImage = (ImageView) findViewById(R.id.short_video__controller_cover);
        playButton = (ImageView) findViewById(R.id.short_video_controller_play_btn);

        musicCover = (CircleImageView) findViewById(R.id.video_play_music_cover);
        musicNameText = (TextView)findViewById(R.id.video_play_music_name);

        userAvatar = (CircleImageView) findViewById(R.id.short_video_user_header);
        userNameText = (TextView) findViewById(R.id.short_video_user_name);
        userDescText = (TextView) findViewById(R.id.short_video_user_desc);

        titleText = (TextView) findViewById(R.id.video_play_title);

        likeIcon = (ImageView) findViewById(R.id.video_play_like_pic);
        likeCountText = (TextView)findViewById(R.id.video_play_like_num);
        commentCountText = (TextView)findViewById(R.id.video_play_comment_num);
        commentInputText = (TextView)findViewById(R.id.video_play_comment_et);

        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadingText = (TextView) findViewById(R.id.load_text);
        commentIcon = (ImageView) findViewById(R.id.video_play_comment_pic);

        headerLayout = (RelativeLayout) findViewById(R.id.short_video_controller_header);

        playButton.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        commentInputText.setOnClickListener(this);
        headerLayout.setOnClickListener(this);

        // Touches on the overlay background go to gestureDetector, while child views with their
        // own click listeners handle their own taps.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

    }

    public void setOperationListener(PlayControllerListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setUserInfo(User user){
        // A null user leaves the avatar, name and description from any earlier call.
        if(user == null){
            return;
        }
        GlideHelper.getRequestManager(context).load(user.getHead().getUrl()).circleCrop().applyRoundedCorners4().into(userAvatar);
        // The description is hidden when empty and shown otherwise.
        userDescText.setVisibility(StringUtils.isEmpty(user.getDescription()) ? GONE : VISIBLE);
        userNameText.setText(user.getName());
        userDescText.setText(user.getDescription());
    }

    public void setMusicInfo(MusicBean bean){
        if(bean == null){
            return;
        }

        // Builds "title-author" and repeats it to fill the marquee. For example, "A-B" becomes
        // eleven copies of "A-B", each pair separated by two spaces: the initial copy plus ten
        // appended ones.
        String music = new StringBuilder(bean.getTitle()).append("-").append(bean.getAuthor()).toString();
        StringBuilder musicMarquee = new StringBuilder(music);

        for (int i = 0; i < 10; i++) {
          musicMarquee.append("  ");
          musicMarquee.append(music);
        }

        musicNameText.setText(musicMarquee.toString());

        // Without a picture the music cover view keeps whatever it showed before.
        if(bean.getPicture() == null){
            return;
        }

        GlideHelper.getRequestManager(context).load(bean.getPicture().getUrl()).circleCrop().applyRoundedCorners4().into(musicCover);
    }

    public void setLikeNum(int likeNum){
        // Concatenating with an empty string turns the count into text.
        likeCountText.setText("" + likeNum);
    }

    public void setLikeState(boolean isLike){
        //已赞
        if(isLike){
            ScaleAnimator.pulseAndSetImage(likeIcon, R.drawable.like_stroke);
        }else {
            likeIcon.setImageResource(R.drawable.iv_video_like);
        }
    }

    public void setCommentNum(int commentNum) {
        commentCountText.setText("" + commentNum);
    }

    /**
     * The locked state is stored in playWhenReady and returned unchanged by isLocked.
     */
    @Override
    public void setLocked(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean isLocked() {
        return playWhenReady;
    }

    @Override
    public void setImage(int resId) {
        coverImage.setImageResource(resId);
    }

    @Override
    public ImageView getCoverView() {
        return coverImage;
    }

    @Override
    public void setLength(long length) {

    }

    private void setMusicView(float rotation){
        musicCover.setRotation(rotation);
    }

    /**
     * Rotation stops in STATE_ERROR, STATE_IDLE and STATE_PAUSED and in reset(). It starts in
     * STATE_PLAYING.
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_ERROR:
                rotationHandler.removeMessages(ROTATE_MESSAGE);
                break;
            case NiceVideoPlayer.STATE_IDLE:
                //重置
                rotationHandler.removeMessages(ROTATE_MESSAGE);
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                loadingLayout.setVisibility(VISIBLE);
                loadingText.setText("正在准备...");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                coverImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                // Cancelling first keeps one spin chain. A second PLAYING without it would queue
                // another message loop and double the speed.
                rotationHandler.removeMessages(ROTATE_MESSAGE);
                rotationHandler.sendEmptyMessage(ROTATE_MESSAGE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                loadingLayout.setVisibility(GONE);
                rotationHandler.removeMessages(ROTATE_MESSAGE);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                // Buffering while playing and while paused show the same text.
                loadingLayout.setVisibility(VISIBLE);
                loadingText.setText("正在缓冲...");
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                loadingLayout.setVisibility(VISIBLE);
                loadingText.setText("正在缓冲...");
                break;
            default:
                break;
        }
    }

    @Override
    protected void showChangePosition(long position, int duration) {

    }

    @Override
    protected void showChangeVolume(int percent) {

    }

    /**
     * Brings the cover back and stops the spin, leaving the rotation where it was.
     */
    @Override
    protected void reset() {
        coverImage.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        rotationHandler.removeMessages(ROTATE_MESSAGE);
    }

    @Override
    protected void onPlayModeChanged(int type) {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void showChangeBrightness(int orientation) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    protected void updateProgress() {

    }

    @Override
    public void setPortraitFullPlay(boolean fullScreen) {
        portraitFullPlay = fullScreen;
    }

    @Override
    public boolean isPortraitFullPlay() {
        return portraitFullPlay;
    }

    @Override
    public boolean isLooper() {
        return looping;
    }

    @Override
    public void setLooper(boolean isLooper) {
        this.looping = isLooper;
    }

    /**
     * mNiceVideoPlayer comes from the base controller class. An idle player is started fresh, and
     * any other state goes through restart.
     */
    @Override
    public void onClick(View view) {
        if (view == playButton) {
            if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
            } else {
                mNiceVideoPlayer.restart();
            }
        }else if(view == likeIcon){
            if(operationListener != null){
                operationListener.onLikeToggle(false);
            }
        }else if(view == commentIcon || view == commentCountText){
            if(operationListener != null){
                operationListener.onCommentListOpen();
            }
        }else if(view == commentInputText){
            if(operationListener != null){
                operationListener.onCommentInput();
            }
        }else if(view == headerLayout){
            if(operationListener != null){
                operationListener.onHeaderClick();
            }
        }
    }

    /**
     * Implemented by the owner. isDoubleTab is true for a double tap on the overlay and false for
     * a tap on the like icon.
     */
    public interface PlayControllerListener{

        void onCommentInput();

        void onLikeToggle(boolean isDoubleTab);

        void onCommentListOpen();

        void onHeaderClick();
    }
}
