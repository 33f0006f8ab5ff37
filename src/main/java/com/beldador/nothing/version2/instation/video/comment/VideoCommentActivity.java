/*
 * Shows the paged comments of one video with pull-to-refresh and load-more, and lets the user post
 * a comment from a dialog. The video id and avatar URL arrive as intent extras written by start. A
 * pull or auto-refresh calls onRefreshBegin, and a scroll to the end calls onLoadMore. Both build
 * a request and hand it to CommentPresenter, which calls back showComments, appendComments,
 * showLoading or showMessage. The comment dialog submits through the same presenter.
 */
package com.beldador.nothing.version2.instation.video.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.InstationVideoRequestDTO;
import com.taltato.common.module.response.VideoCommentResponseDTO;
import com.taltato.common.util.GlideLoader;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 视频评论列表
 */

public class VideoCommentActivity extends BaseMVPActivity implements
        View.OnClickListener,
        LoadMoreAdapter.LoadMoreListener,
        VideoCommentContract.CommentListView,
        PtrHandler {

    /**
     * Intent key for the video id; start writes it and initTitleBar reads it back.
     */
    private static final String VIDEO_ID_EXTRA = "INTENT_VIDEO_ID";

    /**
     * Intent key for the avatar URL shown in the comment dialog.
     */
    private static final String HEADER_EXTRA = "INTENT_HEADER";

    private TitleBar titleBar;

    private RecyclerView commentList;

    private PtrFrameLayout refreshLayout;

    /**
     * Outer adapter set on the RecyclerView; it wraps itemAdapter, receives the page data and
     * reports scroll-to-end through onLoadMore.
     */
    private LoadMoreAdapter adapter;

    private CommentAdapter itemAdapter;

    private LinearLayout commitCommentBtn;

    private TextView emptyView;

    private String videoId;

    private String headerUrl;

    /**
     * Built on the first tap of the comment button and reused for every later one.
     */
    private AlertDialog commentDialog;

    @Override
    public MvpContract.Presenter createPresenter() {
        // Returns a CommentPresenter, which the casts in requestComments and submitComment rely
        // on.
        return newCommentPresenter();
    }

    public CommentPresenter newCommentPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_video_comment);
    }

    @Override
    public void initViews() {
        commentList = (RecyclerView) findViewById(R.id.activity_video_comment_list);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.activity_video_comment_refresh_layout);
        commitCommentBtn = (LinearLayout) findViewById(R.id.commit_comment_btn);
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();
        initRefreshLayout();
        // Order matters: initTitleBar fills videoId before the first request, and the refresh
        // layout needs its handler before autoRefresh fires.
        autoRefresh();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.activity_video_comment_title_bar);
        titleBar.getRightView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("评论列表");
        videoId = getIntent().getStringExtra(VIDEO_ID_EXTRA);
        headerUrl = getIntent().getStringExtra(HEADER_EXTRA);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        itemAdapter = new CommentAdapter(this);
        adapter = new LoadMoreAdapter(itemAdapter, this);
        adapter.attachRecyclerView(commentList, this);
        commentList.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        SimpleRefreshHeader refreshHeader = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPullToRefresh(true);
        refreshLayout.setPtrHandler(this);
    }

    protected void autoRefresh() {
        // Posted to the view's message queue so the refresh runs after the current initialization
        // pass; it reaches onRefreshBegin and loads the first page.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initListeners() {
        commitCommentBtn.setOnClickListener(this);
    }

    @Override
    public void hideLoading() {
        // Hides only the loading helper; the refresh and load-more indicators stay as they are.
        loadingHelper.hide();
    }

    @Override
    public void showLoading() {
        // Ends every progress state: the loading helper, the pull-to-refresh header and the
        // load-more footer. The presenter calls it after each response or failure.
        loadingHelper.hide();
        refreshLayout.refreshComplete();
        adapter.loadMoreComplete();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void showComments(List<VideoCommentResponseDTO.CommentBean> commentBeanList, boolean hasNextPage) {
        adapter.setHasMore(hasNextPage);
        adapter.setData(commentBeanList);
        // The empty text shows for a null or empty first page, such as zero comments, and hides
        // when the page has at least one comment.
        emptyView.setVisibility(commentBeanList != null && commentBeanList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void appendComments(List<VideoCommentResponseDTO.CommentBean> commentBeanList, boolean hasNextPage) {
        adapter.setHasMore(hasNextPage);
        // Leaves emptyView as it is, since a later page only adds rows.
        adapter.addData(commentBeanList);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh starts only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestComments("REFRESH_TYPE");
    }

    @Override
    public void onLoadMore() {
        requestComments("LOADING_TYPE");
    }

    private void requestComments(String reqType) {
        // A fresh request each time; the presenter fills in the start row for the given type.
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(videoId);
        ((CommentPresenter) presenter).loadComments(requestDTO, reqType);
    }

    private void submitComment(String content) {
        InstationVideoRequestDTO requestDTO = new InstationVideoRequestDTO();
        requestDTO.setVideoId(videoId);
        requestDTO.setContent(content);
        ((CommentPresenter) presenter).submitComment(requestDTO);
    }

    private void showCommentDialog() {
        if (commentDialog == null) {
            AlertDialog.Builder commentBuilder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
            CircleImageView headerImage = (CircleImageView) view.findViewById(R.id.dialog_comment_header);
            // The avatar is loaded only once, when the dialog is first built.
            GlideLoader.getInstance().loadRoundedImage(this, headerUrl, headerImage);
            final TextView tipsView = (TextView) view.findViewById(R.id.dialog_comment_tips);
            final EditText contentEdit = (EditText) view.findViewById(R.id.dialog_comment_content);
            Button submitBtn = (Button) view.findViewById(R.id.dialog_comment_submit);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is rejected with a toast and the dialog stays open.
                    if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                        ToastUtils.showMessage("评论不能为空!");
                        return;
                    }
                    // Closed before the request goes out; the presenter reports the result as a
                    // toast.
                    commentDialog.dismiss();
                    submitComment(contentEdit.getText().toString());
                }
            });
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int len = s.length();
                    // The counter stops updating at 140 characters or more: after 139 it shows
                    // "139/140" and keeps that text once a 140th character is typed.
                    if (len >= 140) return;
                    tipsView.setText(len + "/140");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            commentBuilder.setView(view);
            commentDialog = commentBuilder.create();
        }
        commentDialog.show();
    }

    /**
     * Entry point for other screens; the two arguments become the extras read in initTitleBar.
     */
    public static void start(Activity activity, String videoId, String headerUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoCommentActivity.class);
        intent.putExtra(VIDEO_ID_EXTRA, videoId);
        intent.putExtra(HEADER_EXTRA, headerUrl);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Only the commit button is registered with this listener, in initListeners.
        if (v.getId() == R.id.commit_comment_btn) {
            showCommentDialog();
        }
    }
}
