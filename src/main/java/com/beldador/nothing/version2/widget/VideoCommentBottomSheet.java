/*
 * Shows a video's comments in a bottom sheet dialog and lets the user post new comments, reply to
 * comments and delete them. show(Activity,String,int) stores the activity, video id and starting
 * count, creates the shared request DTO, builds the views and starts the first page load. Every
 * later step reads those fields, so show(Activity,String,int) has to run first. loadComments pages
 * the list, with startRow as the offset. A successful post or delete changes commentCount by one,
 * updates the label, notifies the count listener and reloads from the first page. Each network
 * subscription is collected in one CompositeDisposable.
 */
package com.beldador.nothing.version2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.shortvideo.comment.CommentAdapter;
import com.beldador.nothing.widget.CommentDialog;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.beldador.nothing.widget.TipsDialog;
import com.taltato.common.module.bean.ShortVideoCommentBean;
import com.taltato.common.module.request.DeleteVideoCommentRequestDTO;
import com.taltato.common.module.request.ShortVideoCommentRequestDTO;
import com.taltato.common.module.request.VideoCommentRequestDTO;
import com.taltato.common.module.response.ShortVideoCommentResponseDTO;
import com.taltato.common.util.ToastUtils;
import com.taltato.common.widget.EmptyRecyclerView;

import io.reactivex.disposables.Disposable;

public class VideoCommentBottomSheet extends BottomSheetDialog implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener{
  private View rootView;
  private Activity activity;
  private LoadMoreAdapter adapter;
  private EmptyRecyclerView commentList;
  private ProgressDialogHelper loadingDialog;
  private TextView countText,emptyView;
  private String videoId;
  /**
   * Offset sent with each list request. A refresh sets it to 0, and each successful response moves
   * it forward by the server's page size.
   */
  private int startRow;
  /**
   * Starts from the caller's value and is then kept locally. Only a successful post (+1) or delete
   * (-1) changes it; the count is never re-read from the server.
   */
  private int commentCount;
  /**
   * One DTO serves both new comments and replies. onClick and onReply overwrite its type and reply
   * fields before opening the input dialog, and onSubmit adds the content.
   */
  private ShortVideoCommentRequestDTO request;
  private io.reactivex.disposables.CompositeDisposable disposables;
  private VideoCommentPopupWindow.PopupCountListener countListener;
  private View spaceView;

  /**
   * A refresh shows the loading dialog, restarts at row 0 and replaces the adapter data. A
   * load-more keeps the current offset and appends.
   */
  private static final String REFRESH_TYPE="refresh_type";
  private static final String LOADING_TYPE="loading_type";


  public VideoCommentBottomSheet(@NonNull Context context) {
    super(context);
  }

  public VideoCommentBottomSheet(@NonNull Context context, int theme){
    super(context,theme);
  }

  protected VideoCommentBottomSheet(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
     super(context, cancelable, cancelListener);
  }

  /**
   * Sets up state and content only. The other members depend on the fields set here, and calling
   * it again re-inflates the layout and starts a new first-page load.
   */
  public void show(Activity activity,String videoId,int commentCount){
    this.videoId = videoId;
    this.activity = activity;
    this.commentCount = commentCount;
    request = new ShortVideoCommentRequestDTO();
    request.setVideoId(videoId);
    initView();
    initData();
  }

  public void setCountListener(VideoCommentPopupWindow.PopupCountListener countListener) {
    this.countListener = countListener;
  }

  private void initView() {
    // Inflated with no parent; the dialog container added by setContentView supplies the layout
    // parameters.
    rootView = LayoutInflater.from(activity).inflate(R.layout.popup_window_video_comment,null);
    commentList = (EmptyRecyclerView)rootView.findViewById(R.id.popup_short_video_comment_list);
    countText = (TextView)rootView.findViewById(R.id.popup_short_video_comment_num);
    ImageView closeView = (ImageView) rootView.findViewById(R.id.popup_short_video_comment_close);
    TextView editView = (TextView)rootView.findViewById(R.id.popup_short_video_comment_et);
    spaceView = rootView.findViewById(R.id.space_view);
    emptyView = (TextView)rootView.findViewById(R.id.empty_view);

    countText.setText(commentCount+"条评论");
    setContentView(rootView);

    // This must come after setContentView. The dialog places the content inside its sheet
    // container, and BottomSheetBehavior.from needs that container. Before setContentView,
    // getParent has nothing to return.
    View parent = (View)rootView.getParent();
    BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
    // A measure spec of 0 means UNSPECIFIED, so the measured height is the layout's full natural
    // height. Using it as the peek height lets the collapsed sheet show the whole layout.
    rootView.measure(0,0);
    behavior.setPeekHeight(rootView.getMeasuredHeight());
    //设置dialog出现的位置
    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
    // The sheet container's gravity in the CoordinatorLayout is changed to top and horizontally
    // centred.
    layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
    parent.setLayoutParams(layoutParams);

    closeView.setOnClickListener(this);
    editView.setOnClickListener(this);
  }

  private void initData(){
    loadingDialog = new ProgressDialogHelper(activity);
    disposables = new io.reactivex.disposables.CompositeDisposable();
    initRecyclerView();
    // Runs after initRecyclerView, because the response handler writes into the adapter.
    loadComments(REFRESH_TYPE);
  }

  private void initRecyclerView() {
    //添加layoutManager
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    commentList.setLayoutManager(layoutManager);
    //设置空界面文案
    commentList.setEmptyView(emptyView,1);
    //设置adapter
    CommentAdapter commentAdapter = new CommentAdapter(activity);
    commentAdapter.setListener(itemActionListener);

    // LoadMoreAdapter wraps the item adapter. attachRecyclerView registers this dialog as the
    // LoadMoreListener, so reaching the end of the list calls onLoadMore.
    adapter = new LoadMoreAdapter(commentAdapter,activity);
    //设置加载更多
    adapter.attachRecyclerView(commentList, this);
    //设置适配器
    commentList.setAdapter(adapter);
  }

  //回复框
  private CommentDialog.OnCommentSubmitListener inputListener = new CommentDialog.OnCommentSubmitListener() {
    @Override
    public void onSubmit(String content) {
      // The request already holds the type and reply target set by the action that opened the
      // dialog. Only the text is added here.
      request.setContent(content);
      sendComment(request);
    }

  };

  private void showInputDialog(){
    CommentDialog commentDialog = new CommentDialog(activity);
    commentDialog.setSubmitListener(inputListener);
    commentDialog.show();
  }

  private void sendComment(ShortVideoCommentRequestDTO requestDTO){
    // The event code is written onto the shared request on every send.
    requestDTO.setEventCode("video-comment");
    HttpUtils.request(HttpUtils.getApiService().addVideoComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
      @Override
      public void onSuccess(Object result) {
        ToastUtils.showMessage("评论成功");
        // The local count rises by one, and the refresh then reloads from row 0, dropping any
        // pages already appended.
        commentCount+=1;
        countText.setText(commentCount+"条评论");
        if(countListener!=null){
          countListener.onCountChanged(commentCount);
        }
        loadComments(REFRESH_TYPE);
      }
      @Override
      public void onFailure(String code, String message) {
        ToastUtils.showMessage(message);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        disposables.add(disposable);
      }
    });
  }

  private void deleteComment(String commentId){
    DeleteVideoCommentRequestDTO requestDTO = new DeleteVideoCommentRequestDTO();
    requestDTO.setCommentId(commentId);
    HttpUtils.request(HttpUtils.getApiService().deleteVideoComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
      @Override
      public void onSuccess(Object result) {
        ToastUtils.showMessage("评论删除成功");
        // Mirror of the post path: decrement locally, update the label, notify the listener, then
        // reload the first page.
        commentCount-=1;
        countText.setText(commentCount+"条评论");
        if(countListener!=null){
          countListener.onCountChanged(commentCount);
        }
        loadComments(REFRESH_TYPE);
      }
      @Override
      public void onFailure(String code, String message) {
        ToastUtils.showMessage(message);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        disposables.add(disposable);
      }
    });
  }

  private void confirmDelete(String commentId){
    TipsDialog tipsDialog = new TipsDialog(activity);
    tipsDialog.hideContent();
    tipsDialog.setTips("确认删除该条评论吗?");
    // The comment id is captured by the lambda, so confirming deletes the row that was tapped.
    tipsDialog.setListener($->deleteComment(commentId));
    tipsDialog.show();
  }


  private void loadComments(String loadType){
    VideoCommentRequestDTO requestDTO = new VideoCommentRequestDTO();
    requestDTO.setBizId(videoId);
    // Only a refresh shows the loading dialog and resets the offset. A load-more keeps startRow
    // from the last response.
    if(loadType.equals(REFRESH_TYPE)){
      loadingDialog.showDialog();
      startRow=0;
    }
    requestDTO.setStartRow(startRow);
    HttpUtils.request(HttpUtils.getApiService().getVideoCommentList(requestDTO), new HttpUtils.ResponseCallback<ShortVideoCommentResponseDTO>() {
      @Override
      public void onSuccess(ShortVideoCommentResponseDTO response) {
        loadingDialog.dismissDialog();
        // The server's next-page flag decides whether the adapter may ask for another page.
        adapter.setHasMore(response.isHasNextPage());
        switch (loadType){
          case REFRESH_TYPE:
            // Worked example with a page size of 20: a refresh sets startRow to 20, and the first
            // load-more requests from 20 and then sets startRow to 40.
            startRow = response.getPageSize();
            adapter.setData(response.getList());
            break;
          case LOADING_TYPE:
            startRow +=response.getPageSize();
            adapter.addData(response.getList());
            break;
        }
        // Set after both success and failure, so the list's check starts once the first answer has
        // arrived.
        commentList.setStartCheck(true);
      }

      @Override
      public void onFailure(String code, String message) {
        ToastUtils.showMessage(message);
        loadingDialog.dismissDialog();
        commentList.setStartCheck(true);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        disposables.add(disposable);

      }
    });
  }

  @Override
  public void onLoadMore() {
    // Triggered by LoadMoreAdapter; appends the next page from the current startRow.
    loadComments(LOADING_TYPE);
  }

  private CommentAdapter.CommentListener itemActionListener = new CommentAdapter.CommentListener() {
    @Override
    public void onDelete(ShortVideoCommentBean comment) {
      confirmDelete(comment.getId());
    }

    @Override
    public void onReply(ShortVideoCommentBean comment) {
      // Type 2 marks a reply. The target comment's id and author id and name are copied into the
      // shared request before the input dialog opens.
      request.setType(2);
      request.setReplyId(comment.getId());
      request.setReplyUserId(comment.getAuth().getId());
      request.setReplyUserName(comment.getAuth().getName());
      showInputDialog();
    }

    @Override
    public void onItemClick(ShortVideoCommentBean comment) {

    }
  };

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.popup_short_video_comment_et:
        // Type 1 marks a top-level comment. The reply fields are cleared to empty strings because
        // a previous reply would otherwise leave its target in the shared request.
        request.setType(1);
        request.setReplyUserName("");
        request.setReplyId("");
        request.setReplyUserId("");
        showInputDialog();
        break;

      case R.id.popup_short_video_comment_close:
        dismiss();
        break;

      default:
        break;
    }
  }


  public interface BottomSheetCountListener{
    void onCountChanged(int num);
  }

}
