/*
 * Shows the paged comment list of one discussion, lets the user post text or picture replies
 * through a DiscussCommentDialog, and offers copy and delete through an ActionMenu. initData wires
 * the widgets and then auto-refreshes. The refresh reaches onRefreshBegin and
 * loadComments("REFRESH"), while the LoadMoreAdapter calls onLoadMore for "LOADING", and both
 * share the startRow offset. selectedComment is the shared target for the menus, reply submission
 * and deletion, and it is cleared after a delete or when the keyboard closes. After a successful
 * send or delete, dataChanged turns into RESULT_OK in finish, so a caller that used startForResult
 * knows to reload.
 */
package com.beldador.nothing.version2.topic.detail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.topic.detail.adapter.CommentAdapter;
import com.beldador.nothing.widget.ActionMenu;
import com.beldador.nothing.widget.DiscussCommentDialog;
import com.beldador.nothing.widget.SimpleRefreshHeader;
import com.beldador.nothing.widget.TipsDialog;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.request.TopicDetailCommentRequestDTO;
import com.taltato.common.module.request.TopicRequestDTO;
import com.taltato.common.module.response.DiscussDetailCommentResponseDTO;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class TopicDetailCommentActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, LoadMoreAdapter.LoadMoreListener, CommentAdapter.CommentActionListener, DiscussCommentDialog.SubmitListener, PtrHandler {

    //评论ID
    private static final String EXTRA_COMMENT_ID = "INTENT_COMMENT_ID";
    //入口页
    private static final String EXTRA_FROM_PAGE = "intent_from_page";

    //用户自己的评论菜单
    private ActionMenu.ActionMenuListener ownCommentMenuListener = new ActionMenu.ActionMenuListener() {
        @Override
        public void onFirstItemClick() {
            if (selectedComment == null) {
                return;
            }
            if (!MyApplication.checkLogin(TopicDetailCommentActivity.this)) {
                return;
            }
            // Own comments are deleted right away here, without the confirmation dialog that
            // onDeleteClick shows.
            deleteComment(selectedComment.getId());
        }

        @Override
        public void onSecondItemClick() {
            if (selectedComment == null) {
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the raw comment text to the system clipboard, using the older text-only
            // setText API.
            clipboardManager.setText(selectedComment.getContent());
            ToastUtils.showMessage("已复制");
        }

        @Override
        public void onThirdItemClick() {
        }
    };

    //其他人的评论菜单
    private ActionMenu.ActionMenuListener otherCommentMenuListener = new ActionMenu.ActionMenuListener() {
        @Override
        public void onFirstItemClick() {
            if (selectedComment == null) {
                return;
            }
            if (!MyApplication.checkLogin(TopicDetailCommentActivity.this)) {
                return;
            }
            // selectedComment is left in place here on purpose, because onSubmit reads it to
            // choose reply type 2 and the replyId.
            photoPicker.show();
        }

        @Override
        public void onSecondItemClick() {
            if (selectedComment == null) {
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.setText(selectedComment.getContent());
            ToastUtils.showMessage("已复制");
        }

        @Override
        public void onThirdItemClick() {
        }
    };

    //控件
    private TitleBar titleBar;
    private EmptyRecyclerView recyclerView;
    private TextView emptyView;
    private PtrFrameLayout refreshLayout;
    private TextView sendButton;
    private LinearLayout bottomLayout;

    //请求数据标识
    private int startRow;
    /**
     * Despite its name, this id is sent as discId in every list and reply request. It identifies
     * the discussion whose comments are shown.
     */
    private String commentId;
    //入口来源
    private String fromPage;
    //存储当前选中的comment用作回复和复制的功能
    private DiscussDetailCommentResponseDTO.DiscussDetailComment selectedComment;

    //适配器
    private CommentAdapter presenter;
    private LoadMoreAdapter adapter;

    //Rx
    private CompositeDisposable disposables;

    //弹窗
    private ActionMenu actionMenu;
    private DiscussCommentDialog photoPicker;

    //键盘收起判断阈值
    private int layoutChangeThreshold;

    /**
     * Only ever set to true, after a successful reply or delete. finish reads it to decide whether
     * to report RESULT_OK.
     */
    private boolean dataChanged = false;

    /**
     * Plain launch: no result is delivered back and no eventCode is sent with list requests.
     */
    public static void start(Context context, String commentId) {
        Intent intent = new Intent();
        intent.setClass(context, TopicDetailCommentActivity.class);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        context.startActivity(intent);
    }

    public static void startWithFromPage(Context context, String commentId, String from) {
        Intent intent = new Intent();
        intent.setClass(context, TopicDetailCommentActivity.class);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_FROM_PAGE, from);
        context.startActivity(intent);
    }

    /**
     * The only launcher whose caller can receive the RESULT_OK that finish sets when a comment was
     * added or deleted.
     */
    public static void startForResult(Activity activity, String commentId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, TopicDetailCommentActivity.class);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_detail_comment_list);
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.activity_topic_detail_comment_refresh_layout);
        recyclerView = findViewById(R.id.activity_topic_detail_comment_list);
        emptyView = findViewById(R.id.empty_view);
        sendButton = findViewById(R.id.et_send);
        bottomLayout = findViewById(R.id.activity_topic_bottom_layout);
    }

    /**
     * The order matters: initWidgets creates photoPicker before anything uses it, and initRecycler
     * must set the adapter before autoRefresh's request can deliver data into it. initListeners
     * also uses photoPicker, so it must run after this method.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initWidgets();
        initIntent();
        initRecycler();
        initRefreshHeader();

        autoRefresh();
    }

    private void initWidgets() {
        titleBar = new TitleBar(this, R.id.activity_detail_comment_title_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("评论列表");

        actionMenu = new ActionMenu(this, null);
        // Login state is read once, at creation. Logging in later does not show the bottom bar
        // unless the activity is recreated.
        bottomLayout.setVisibility(MyApplication.isUserLoggedIn(this) ? View.VISIBLE : View.GONE);

        photoPicker = new DiscussCommentDialog(this);
    }

    private void initIntent() {
        commentId = getIntent().getStringExtra(TopicDetailCommentActivity.EXTRA_COMMENT_ID);
        fromPage = getIntent().getStringExtra(TopicDetailCommentActivity.EXTRA_FROM_PAGE);
        //初始化rx
        disposables = new CompositeDisposable();
        //监听键盘弹起
        recyclerView.addOnLayoutChangeListener(this);
        //键盘收起判断阈值
        layoutChangeThreshold = DisplayUtils.getScreenHeight(this) / 3;
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The empty view is attached here, but stopLoading's setStartCheck(true) runs only once
        // the first response arrives.
        recyclerView.setEmptyView(emptyView, 1);
        //初始化适配器,逻辑是把loadmore当作装饰者模式来添加功能，所以这里多了一层
        presenter = new CommentAdapter(this);
        presenter.setListener(this);
        adapter = new LoadMoreAdapter(presenter, this);
        // The LoadMoreAdapter gets this activity as its LoadMoreListener, so scrolling to the end
        // calls onLoadMore.
        adapter.attachRecyclerView(recyclerView, this);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshHeader() {
        // The same header object serves as both the visible header view and a UI handler, so it
        // can follow the pull and refresh states.
        SimpleRefreshHeader header = new SimpleRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(this);
    }

    /**
     * The refresh is posted so it runs after refreshLayout has been laid out.
     * PtrFrameLayout.autoRefresh then calls onRefreshBegin, which starts a "REFRESH" load from row
     * 0.
     */
    protected void autoRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initListeners() {
        sendButton.setOnClickListener(this);
        photoPicker.setListener(this);
    }

    /**
     * loadType must be "REFRESH" or "LOADING", and a null value throws on equals. Any other string
     * still stops the loading indicators and updates hasMore, but it changes neither the data nor
     * startRow.
     */
    private void loadComments(final String loadType) {
        if (loadType.equals("REFRESH")) {
            //刷新就是从第一页开始请求数据，每次刷新都会重新设置startRow
            startRow = 0;
        }

        TopicDetailCommentRequestDTO dto = new TopicDetailCommentRequestDTO();
        dto.setDiscId(commentId);
        dto.setStartRow(startRow);
        if (!StringUtils.isEmpty(fromPage)) {
            dto.setEventCode(new StringBuilder(fromPage).append("-").append("comment").toString());
        }

        HttpUtils.request(HttpUtils.getApiService().getDiscussCommentList(dto), new HttpUtils.ResponseCallback<DiscussDetailCommentResponseDTO>() {
            @Override
            public void onSuccess(DiscussDetailCommentResponseDTO dto) {
                //无论是刷新还是加载，关闭加载圈圈
                stopLoading();
                //设置是否有下一页以及向适配器添加数据
                adapter.setHasMore(dto.isHasNextPage());

                // startRow follows the server's pageSize, not the number of items returned. For
                // example, a refresh returning pageSize 20 sets startRow to 20, and the next
                // load-more returning 20 moves it to 40.
                switch (loadType) {
                    case "REFRESH":
                        //假如是用户下拉刷新，那么startRow为返回结果的页大小
                        startRow = dto.getPageSize();
                        adapter.setData(dto.getList());
                        break;
                    case "LOADING":
                        //假如是加载更多，那么startRow为上一次的startRow加上这一次返回结果的页大小
                        startRow += dto.getPageSize();
                        adapter.addData(dto.getList());
                        break;
                }
            }

            @Override
            public void onFailure(String code, String message) {
                //无论是刷新还是加载，关闭加载圈圈
                stopLoading();
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                //防止出现空对象引发的空指针
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    /**
     * A null or empty replyId means a top-level comment on the discussion (type 1). Otherwise it
     * is a reply to that comment (type 2).
     */
    private void sendReply(String replyId, String content, PictureInfo info) {
        loadingHelper.show();

        TopicDetailCommentRequestDTO dto = new TopicDetailCommentRequestDTO();
        dto.setDiscId(commentId);
        dto.setReplyId(replyId);
        dto.setContent(content);
        dto.setType(StringUtils.isEmpty(replyId) ? 1 : 2);
        //设置回复的图片
        if (info != null && !StringUtils.isEmpty(info.getUrl())) {
            dto.setPicUrl(info.getUrl());
            dto.setPicWidth(info.getWidth());
            dto.setPicHeight(info.getHeight());
        }
        HttpUtils.request(HttpUtils.getApiService().addDiscussComment(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                //关闭加载圈圈
                loadingHelper.hide();
                dataChanged = true;
                // The list scrolls to the top before refreshing, and the refresh reloads from row
                // 0, so the list is shown from its first row again.
                recyclerView.smoothScrollToPosition(0);
                //刷新
                autoRefresh();
            }

            @Override
            public void onFailure(String code, String message) {
                //关闭加载圈圈
                loadingHelper.hide();
                ToastUtils.showMessage(message);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    /**
     * Both indicators are ended whichever one started the request, because one handler serves both
     * refresh and load-more.
     */
    private void stopLoading() {
        adapter.loadMoreComplete();
        refreshLayout.refreshComplete();
        recyclerView.setStartCheck(true);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only while the content is scrolled to its top, as decided by
        // the library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadComments("REFRESH");
    }

    @Override
    public void onLoadMore() {
        loadComments("LOADING");
    }

    /**
     * 布局高度明显增大（键盘收起）时，清除选中的评论
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The zero checks skip the first layout pass. For example, on a 1920 px screen the
        // threshold is 640, so bottom growing from 1000 to 1700 clears the selection.
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > layoutChangeThreshold) {
            selectedComment = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_send:
                // selectedComment is not cleared here, so a submission from this button replies to
                // any comment still selected. If none is selected, it posts to the discussion.
                if (photoPicker != null) {
                    photoPicker.show();
                }
                break;
        }
    }

    @Override
    public void onCommentClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment) {
        if (comment == null) {
            return;
        }
        selectedComment = comment;
        // Ownership is decided by comparing the comment's userId with the user id stored under
        // "sp_userid". The two menus differ only in their listener and the first item's color.
        if (StringUtils.isEqual(comment.getUserId(), AppPreferences.getInstance(this).getString("sp_userid"))) {
            actionMenu.setActionMenuListener(ownCommentMenuListener);
            actionMenu.show(null, "复制", "取消", getResources().getColor(R.color.C8), getResources().getColor(R.color.C13), getResources().getColor(R.color.C13));
        } else {
            actionMenu.setActionMenuListener(otherCommentMenuListener);
            actionMenu.show(null, "复制", "取消", getResources().getColor(R.color.C13), getResources().getColor(R.color.C13), getResources().getColor(R.color.C13));
        }
    }

    @Override
    public void onReplyClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment) {
        if (comment == null) {
            return;
        }
        // The selection is stored before the login check, so it stays set even if the user is sent
        // to log in instead.
        selectedComment = comment;
        if (!MyApplication.checkLogin(this)) {
            return;
        }
        photoPicker.show();
    }

    @Override
    public void onDeleteClick(DiscussDetailCommentResponseDTO.DiscussDetailComment comment) {
        if (comment == null) {
            return;
        }
        selectedComment = comment;
        if (!MyApplication.checkLogin(this)) {
            return;
        }
        confirmDeleteComment();
    }

    /**
     * The dialog reads selectedComment when the user confirms, not when the dialog is built, so it
     * deletes whatever is selected at that moment.
     */
    private void confirmDeleteComment() {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.hideContent();
        tipsDialog.setTips("确认删除该条评论吗?");
        tipsDialog.setListener(new TipsDialog.TipsCallback() {
            @Override
            public void onSure(TipsDialog tipsDialog) {
                deleteComment(selectedComment.getId());
            }
        });
        tipsDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoPicker != null) {
            // Forwarded so the dialog can continue picking an image once the user answers a
            // permission prompt it raised.
            photoPicker.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The parameter shadows the commentId field: it is the id of one comment, not the discussion.
     * The selection is cleared whether the delete succeeds or fails.
     */
    private void deleteComment(String commentId) {
        TopicRequestDTO dto = new TopicRequestDTO();
        dto.setId(commentId);
        HttpUtils.request(HttpUtils.getApiService().deleteDiscussComment(dto), new HttpUtils.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dataChanged = true;
                selectedComment = null;
                ToastUtils.showMessage("删除成功!");
                autoRefresh();
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showMessage(message);
                selectedComment = null;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    @Override
    public void onSubmit(String comment, PictureInfo pictureInfo) {
        // With no selection, replyId is null, so sendReply posts a type 1 top-level comment.
        sendReply(selectedComment == null ? null : selectedComment.getId(), comment, pictureInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == DiscussCommentDialog.REQUEST_CODE_PICK_IMAGE) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only the first picked path is used, and an empty or missing list is ignored.
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                String photoPath = selectedPhotos.get(0);
                if (photoPicker != null) {
                    photoPicker.onImagePicked(photoPath);
                }
            }
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only after a successful send or delete. Otherwise the default result
        // stays, so the caller can skip reloading.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
