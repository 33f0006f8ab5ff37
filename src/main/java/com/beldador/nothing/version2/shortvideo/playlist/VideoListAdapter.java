/*
 * Binds each short-video item to a NiceVideoPlayer through a new ShortVideoPlayController that
 * holds the title, counts, like state, music, uploader and cover. It forwards the controller's
 * like, comment-input and comment-list events to the VideoItemListener the activity sets.
 * updateLike and updateCommentNum change the controller of whichever player NiceVideoPlayerManager
 * currently holds, not a specific row, so callers also write new values into the item model for
 * later rebinds. A tap on the uploader header opens that user's profile directly.
 */
package com.beldador.nothing.version2.shortvideo.playlist;

import android.content.Context;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.shortvideo.play.ShortVideoPlayController;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.response.ShortVideoListResponseDTO;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

/**
 * 短视频播放列表的适配器
 */

public class  VideoListAdapter extends BaseAdapter2<ShortVideoListResponseDTO.ShortVideoList, BaseAdapter2.CommonViewHolder> {

    public VideoListAdapter(Context context) {
        super(context);
    }

    /**
     * May be null; every forwarding call checks it first.
     */
    private VideoItemListener listener;

    public void setVideoItemListener(VideoItemListener listener) {
        this.listener = listener;
    }

    /**
     * 更新点赞
     *
     * @param likeNum   点赞数
     * @param isPraised 是否点赞
     */
    public void updateLike(int likeNum, boolean isPraised) {
        // With no active player nothing is updated. The cast relies on bindItem having installed a
        // ShortVideoPlayController.
        NiceVideoPlayer nicePlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if (nicePlayer == null) {
            return;
        }
        ShortVideoPlayController playController = (ShortVideoPlayController) nicePlayer.getController();
        playController.setLikeNum(likeNum);
        playController.setLikeState(isPraised);
    }

    /**
     * 更新评论
     *
     * @param commentNum 评论
     */
    public void updateCommentNum(int commentNum) {
        NiceVideoPlayer nicePlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if (nicePlayer == null) {
            return;
        }
        ShortVideoPlayController playController = (ShortVideoPlayController) nicePlayer.getController();
        playController.setCommentNum(commentNum);
    }

    @Override
    public void bindItem(CommonViewHolder holder, ShortVideoListResponseDTO.ShortVideoList video, int position) {
        final NiceVideoPlayer videoPlayer = (NiceVideoPlayer) holder.findView(R.id.item_video_play);
        bindItem(videoPlayer, video);
    }

    private void bindItem(NiceVideoPlayer videoPlayer, final ShortVideoListResponseDTO.ShortVideoList video) {
        // url地址
        videoPlayer.setUp(video.getUrl(), null);
        // A new controller is built on every bind, so a recycled view does not keep the previous
        // video's counts or like state.
        ShortVideoPlayController playController = new ShortVideoPlayController(context);
        playController.setTitle(video.getTitle());
        playController.setCommentNum(video.getCommNum());
        playController.setLikeNum(video.getPraiseNum());
        playController.setLikeState(video.isPraise());
        playController.setPortraitFullPlay(true);
        playController.setLooper(true);
        playController.setMusicInfo(video.getMusic());
        playController.setUserInfo(video.getUser());
        videoPlayer.setController(playController);
        if (video.getPicture() != null) {
            // The cover is loaded only when the item has a picture; otherwise the cover view keeps
            // its default content.
            GlideHelper.getRequestManager(playController).load(video.getPicture().getUrl()).fitCenter().applyRoundedCorners4().into(playController.getCoverView());
        }

        // 设置监听事件
        playController.setOperationListener(new ShortVideoPlayController.PlayControllerListener() {
            @Override
            public void onLikeToggle(boolean toLike) {
                if (listener != null) {
                    listener.onPraiseClick(toLike);
                }
            }

            @Override
            public void onCommentInput() {
                if (listener != null) {
                    // The comment input action maps to onMoreClick, which the activity uses to
                    // open its input dialog.
                    listener.onMoreClick();
                }
            }

            @Override
            public void onCommentListOpen() {
                if (listener != null) {
                    listener.onCommentClick();
                }
            }

            @Override
            public void onHeaderClick() {
                // This action is handled here directly rather than through the listener, using the
                // uploader id of the bound item.
                PersonCenterBackActivity.start(context, video.getUser().getId(), null);
            }
        });
    }

    @Override
    public int getLayoutRes(int type) {
        // Every item uses the same layout, whatever the view type.
        return R.layout.item_play_list;
    }

    public interface VideoItemListener {

        /**
         * 视频点赞按钮的点击
         *
         * @param doPraise 是否点赞
         */
        void onPraiseClick(boolean doPraise);

        /**
         * 评论输入的点击
         */
        void onMoreClick();

        /**
         * 点击评论按钮
         */
        void onCommentClick();

    }
}
