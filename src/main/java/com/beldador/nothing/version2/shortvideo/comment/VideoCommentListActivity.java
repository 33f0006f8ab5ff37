/*
 * A paged list of the comments on one short video, with posting, replying and deleting. initArgs
 * reads the video id and the source page, prepares a plain comment request and shows the bottom
 * bar. loadData fetches from the row offset kept in viewType: REFRESH restarts at 0 and replaces
 * the data, and LOADING appends and moves the offset on by the page size. The bottom bar replaces
 * the shared commentRequest with a fresh plain comment, onReply turns it into a reply, and the
 * dialog fills in the content and submits it. A successful submit or delete reloads the list from
 * the first row. Every subscription goes into one CompositeDisposable.
 */
package com.beldador.nothing.version2.shortvideo.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ActivityUtil;
import com.beldador.nothing.version2.adapter.BaseAdapter2;
import com.beldador.nothing.version2.base.BaseListActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.widget.CommentDialog;
import com.beldador.nothing.widget.TipsDialog;
import com.taltato.common.module.bean.ShortVideoCommentBean;
import com.taltato.common.module.request.DeleteVideoCommentRequestDTO;
import com.taltato.common.module.request.ShortVideoCommentRequestDTO;
import com.taltato.common.module.request.VideoCommentRequestDTO;
import com.taltato.common.module.response.ShortVideoCommentResponseDTO;
import com.taltato.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class VideoCommentListActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Intent keys written by start and read back in initArgs.
     */
    private static final String EXTRA_FROM_PAGE = "intent_from_page";
    private static final String EXTRA_VIDEO_ID = "intent_video_id";

    private CompositeDisposable disposables;
    private CommentAdapter commentAdapter;
    private String videoId;     // 短视频ID
    private String fromPage;    // 从什么页面进入的
    /**
     * Shared by the bottom bar, onReply and the submit listener; it holds whichever kind of
     * comment was prepared last.
     */
    private ShortVideoCommentRequestDTO commentRequest; // 请求实体

    @Override
    public void loadData(String action) {
        VideoCommentRequestDTO request = new VideoCommentRequestDTO();
        request.setBizId(videoId);
        // action must not be null. Only "REFRESH" and "LOADING" change the data below.
        if (action.equals("REFRESH")) {
            // viewType holds the start row of the next page. After two pages of 10 rows it is 20,
            // and a refresh sets it back to 0.
            viewType = 0;
        }
        request.setStartRow(viewType);
        HttpUtils.request(HttpUtils.getApiService().getVideoCommentList(request),
                new HttpUtils.ResponseCallback<ShortVideoCommentResponseDTO>() {
                    @Override
                    public void onSuccess(ShortVideoCommentResponseDTO result) {
                        adapter.setHasMore(result.isHasNextPage());
                        finishRefresh();
                        // Any other action string still updates hasMore and ends the refresh
                        // state, but leaves the data and the offset unchanged.
                        switch (action) {
                            case "REFRESH":
                                // After a refresh the offset equals the first page's size; a page
                                // size of 10 gives 10.
                                viewType = result.getPageSize();
                                adapter.setData(result.getList());
                                break;
                            case "LOADING":
                                // A second page of size 10 moves the offset from 10 to 20.
                                viewType = viewType + result.getPageSize();
                                adapter.addData(result.getList());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        // The offset is left unchanged on failure, so retrying the same action
                        // asks for the same rows again.
                        ToastUtils.showMessage(errMessage);
                        finishRefresh();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * 显示评论对话框
     */
    private void showCommentDialog() {
        // A new dialog is built on every call and wired to the shared submit listener.
        CommentDialog commentDialog = new CommentDialog(this);
        commentDialog.setSubmitListener(submitListener);
        commentDialog.show();
    }

    /**
     * 提交评论
     */
    private void submitComment(ShortVideoCommentRequestDTO requestDTO) {
        // Joins the source page and a suffix; a fromPage of "video" gives "video-comment", and a
        // null fromPage gives "null-comment".
        requestDTO.setEventCode(fromPage + "-" + "comment");
        HttpUtils.request(HttpUtils.getApiService().addVideoComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ActivityUtil.hideSoftKeyboard(VideoCommentListActivity.this);
                ToastUtils.showMessage("评论成功");
                // Reloads from the first row and replaces the list, so the new comment can appear
                // at once.
                loadData("REFRESH");
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                ActivityUtil.hideSoftKeyboard(VideoCommentListActivity.this);
                ToastUtils.showMessage(errMessage);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(String commentId) {
        DeleteVideoCommentRequestDTO requestDTO = new DeleteVideoCommentRequestDTO();
        requestDTO.setCommentId(commentId);
        HttpUtils.request(HttpUtils.getApiService().deleteVideoComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showMessage("评论删除成功");
                // As with posting, a full reload from the first row drops the deleted comment from
                // the list.
                loadData("REFRESH");
            }

            @Override
            public void onFailure(String errCode, String errMessage) {
                ToastUtils.showMessage(errMessage);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * The delete request is only sent after the user confirms; the dialog's listener calls
     * deleteComment with the captured id.
     */
    private void confirmDeleteComment(String commentId) {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.hideContent();
        tipsDialog.setTips("确认删除该条评论吗?");
        tipsDialog.setListener(dialog -> deleteComment(commentId));
        tipsDialog.show();
    }

    /**
     * Only the content is set here. onReply sets the type and reply fields, and the bottom bar
     * starts a new plain comment.
     */
    private CommentDialog.OnCommentSubmitListener submitListener = new CommentDialog.OnCommentSubmitListener() {
        @Override
        public void onSubmit(String content) {
            // Only the content is overwritten. The type and reply fields stay as initArgs, the
            // bottom bar or onReply left them.
            commentRequest.setContent(content);
            submitComment(commentRequest);
        }
    };

    private CommentAdapter.CommentListener commentListener = new CommentAdapter.CommentListener() {
        @Override
        public void onItemClick(ShortVideoCommentBean comment) {

        }

        @Override
        public void onReply(ShortVideoCommentBean comment) {
            // Changes the shared request in place, so these reply fields stay until the bottom bar
            // replaces the object.
            commentRequest.setType(2);
            commentRequest.setReplyId(comment.getId());
            commentRequest.setReplyUserId(comment.getAuth().getId());
            commentRequest.setReplyUserName(comment.getAuth().getName());
            showCommentDialog();
        }

        @Override
        public void onDelete(ShortVideoCommentBean comment) {
            confirmDeleteComment(comment.getId());
        }
    };

    @Override
    public void setupList(RecyclerView recyclerView) {

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // A vertical linear layout shows the comments as a single column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public BaseAdapter2 createAdapterConfig() {
        // Keeps the reference and attaches the listener before handing the adapter to the base
        // class.
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setListener(commentListener);
        return commentAdapter;
    }

    @Override
    public String getTitleText() {
        return "评论";
    }

    @Override
    public String getEmptyText() {
        return "暂无评论";
    }

    @Override
    public void initArgs() {
        // The container and the request object are created here and used by loadData and the
        // callbacks, so initArgs must run before them.
        disposables = new CompositeDisposable();
        commentRequest = new ShortVideoCommentRequestDTO();
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        fromPage = getIntent().getStringExtra(EXTRA_FROM_PAGE);
        commentRequest.setVideoId(videoId);
        commentRequest.setType(1);
        // Taps on the bottom bar arrive in onClick.
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setOnClickListener(this);
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    public static void start(Context context, String shortVideoId, String fromPage) {
        Intent intent = new Intent();
        intent.setClass(context, VideoCommentListActivity.class);
        intent.putExtra(EXTRA_FROM_PAGE, fromPage);
        intent.putExtra(EXTRA_VIDEO_ID, shortVideoId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the bottom bar's id is handled; other clicks do nothing.
        if (v.getId() == R.id.activity_base_list_bottom_layout) {
            // A new object rather than a reset, so any reply fields set by an earlier onReply are
            // dropped and the comment is plain.
            commentRequest = new ShortVideoCommentRequestDTO();
            commentRequest.setVideoId(videoId);
            commentRequest.setType(1);
            showCommentDialog();
        }
    }
}
