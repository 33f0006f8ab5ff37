/*
 * Shows a video's comments in a full-width PopupWindow anchored to the bottom of the activity
 * window. The user can post, reply and delete there. The constructor builds the shared request
 * DTO, the views and the list, and starts loading the first page, so show() only has to display
 * the window. loadComments pages the list with startRow, and posts and deletes adjust
 * commentCount, notify the PopupCountListener and reload from row 0. Dismissing the window
 * disposes every request subscription collected in the CompositeDisposable.
 */
package com.beldador.nothing.version2.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class VideoCommentPopupWindow extends PopupWindow implements View.OnClickListener,LoadMoreAdapter.LoadMoreListener{
  private View rootView;
  private Activity activity;
  private LoadMoreAdapter adapter;
  private EmptyRecyclerView commentList;
  private ProgressDialogHelper loadingDialog;
  private TextView countText,emptyView;
  private String videoId;
  /**
   * Offset for the next list request. It is 0 after a refresh starts and is advanced by the server
   * page size after each successful response.
   */
  private int startRow;
  /**
   * Taken from the caller and then changed only locally by post (+1) and delete (-1).
   */
  private int commentCount;
  /**
   * Shared by new comments and replies. Its type and reply fields are overwritten before each
   * input dialog opens.
   */
  private ShortVideoCommentRequestDTO request;
  private io.reactivex.disposables.CompositeDisposable disposables;
  private PopupCountListener countListener;

  /**
   * Refresh and load-more differ in offset reset, loading dialog and whether the adapter data is
   * replaced or appended.
   */
  private static final String REFRESH_TYPE="refresh_type";
  private static final String LOADING_TYPE="loading_type";

  /**
   * The constructor does all the setup and issues the first network request, even before show() is
   * called.
   */
  public VideoCommentPopupWindow(Activity activity, String videoId,int count) {
    this.videoId = videoId;
    this.activity = activity;
    this.commentCount = count;
    request = new ShortVideoCommentRequestDTO();
    request.setVideoId(videoId);
    initView();
    initData();
  }

  public void setCountListener(PopupCountListener countListener) {
    this.countListener = countListener;
  }

  private void initView() {
    rootView = LayoutInflater.from(activity).inflate(R.layout.popup_window_video_comment,null);
    commentList = (EmptyRecyclerView) rootView.findViewById(R.id.popup_short_video_comment_list);
    countText = (TextView) rootView.findViewById(R.id.popup_short_video_comment_num);
    ImageView closeView = (ImageView) rootView.findViewById(R.id.popup_short_video_comment_close);
    TextView editView = (TextView) rootView.findViewById(R.id.popup_short_video_comment_et);
    emptyView = (TextView) rootView.findViewById(R.id.empty_view);

    countText.setText(commentCount+"条评论");
    // Window behaviour is set here: slide-in animation, full width with wrap-content height, and
    // focusable so the popup takes key events such as back.
    setAnimationStyle(R.style.MyPopupFromBelowToTop);
    setContentView(rootView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    // Ties the disposal of pending requests to the window closing.
    setOnDismissListener(dismissListener);
    // Semi-transparent black ARGB background behind the content.
    setBackgroundDrawable(new ColorDrawable(0xb0000000));
    closeView.setOnClickListener(this);
    editView.setOnClickListener(this);
  }

  private void initData(){
    loadingDialog = new ProgressDialogHelper(activity);
    disposables = new io.reactivex.disposables.CompositeDisposable();
    initRecyclerView();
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
      // Only the text is added. The type and reply target were already set by onClick or onReply.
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
    HttpUtils.request(HttpUtils.getApiService().addVideoComment(requestDTO), new HttpUtils.ResponseCallback<Object>() {
      @Override
      public void onSuccess(Object result) {
        ToastUtils.showMessage("评论成功");
        // Local increment, label and listener update, then a reload from row 0 that discards
        // appended pages.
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
        // Local decrement followed by the same label, listener and reload steps as a post.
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

  public void show(){
    // Anchored to the decor view with bottom gravity and zero offsets, so the wrap-content popup
    // sits at the bottom edge of the window.
    showAtLocation(activity.getWindow().getDecorView(),Gravity.BOTTOM,0,0);
  }

  private void confirmDelete(String commentId){
    TipsDialog tipsDialog = new TipsDialog(activity);
    tipsDialog.hideContent();
    tipsDialog.setTips("确认删除该条评论吗?");
    // The lambda captures commentId, so confirming deletes the tapped comment.
    tipsDialog.setListener($->deleteComment(commentId));
    tipsDialog.show();
  }

  //手指下滑且与竖直方向夹角不超过30度时拦截滚动
  private GestureDetector.OnGestureListener gestureListener  = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // In GestureDetector, distanceY is the previous Y minus the current Y, so a positive value
      // means the finger moved up. Upward scrolls are never claimed here.
      if(distanceY>0){
        return false;
      }
      // atan2(|dx|,|dy|) gives the angle from vertical in radians, and the constant converts it to
      // degrees. For example, dx=5 and dy=10 give about 26.6°, which is claimed, while dx=10 and
      // dy=10 give 45°, which falls through.
      if(Math.atan2(Math.abs(distanceX),Math.abs(distanceY))*57.29577951308232<=30){
        return true;
      }
      return super.onScroll(e1, e2, distanceX, distanceY);
    }
  };


  private void loadComments(String loadType){
    VideoCommentRequestDTO requestDTO = new VideoCommentRequestDTO();
    requestDTO.setBizId(videoId);
    // Only a refresh shows the loading dialog and restarts at row 0.
    if(loadType.equals(REFRESH_TYPE)){
      loadingDialog.showDialog();
      startRow=0;
    }
    requestDTO.setStartRow(startRow);
    HttpUtils.request(HttpUtils.getApiService().getVideoCommentList(requestDTO), new HttpUtils.ResponseCallback<ShortVideoCommentResponseDTO>() {
      @Override
      public void onSuccess(ShortVideoCommentResponseDTO response) {
        loadingDialog.dismissDialog();
        // The server's next-page flag decides whether the adapter will request another page.
        adapter.setHasMore(response.isHasNextPage());
        switch (loadType){
          case REFRESH_TYPE:
            // With a page size of 15: a refresh sets startRow to 15, and each load-more requests
            // from the current value and then adds 15.
            startRow = response.getPageSize();
            adapter.setData(response.getList());
            break;
          case LOADING_TYPE:
            startRow +=response.getPageSize();
            adapter.addData(response.getList());
            break;
        }
        // Set on both success and failure, so the list's check starts after the first reply.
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
    // Called by LoadMoreAdapter at the end of the list; appends from the current startRow.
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
      // shared request.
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

  private OnDismissListener dismissListener = new OnDismissListener() {
    @Override
    public void onDismiss() {
      // Disposes every request subscription added so far, so no callback touches the views after
      // the window closes. Under CompositeDisposable's rules, any subscription added after this
      // point is disposed at once.
      disposables.dispose();
    }
  };

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.popup_short_video_comment_et:
        // Type 1 marks a top-level comment. The reply fields are cleared so a previous reply
        // target is not sent.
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

  public interface PopupCountListener{
    void onCountChanged(int num);
  }
}
