/*
 * Shows one notice as a banner that slides down from above, fills it from a NoticeResponseDTO, and
 * lets the user dismiss it by tapping the close button, tapping elsewhere on it, flinging it
 * upward, or dragging it up past a third of its height. After inflation the child views are looked
 * up, and each layout pass records the banner's resting position and height; those numbers drive
 * the show and hide animations and the drag settling. Touches that start on the banner are
 * intercepted, checked for taps in onTouchEvent, and also fed to a ViewDragHelper, whose settle
 * animation computeScroll keeps running. shownId holds the id on screen or -1, and dismissals
 * report the notice id with TYPE_CLOSE or TYPE_CLICK through OperateListener.
 */
package com.beldador.nothing.activity.main.tabs.match.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.glide.GlideHelper;
import com.taltato.common.module.response.NoticeResponseDTO;

public class NoticeGroupLayout extends RelativeLayout {

   private static final String TAG = "NoticeGroupLayout";

   /**关闭*/
   public static final int TYPE_CLOSE = 1;

   /**点击*/
   public static final int TYPE_CLICK = 2;

   /**快速滑动的最小值*/
   private static final int MIN_FLING_VELOCITY = 1500;

   /**
    * The banner child that is hit-tested, dragged by the helper and slid by translationY in the
    * show and hide animations.
    */
   private View noticeLayout;

   private ImageView typeIcon;
   private ImageView brandLogo;
   private TextView brandName;
   private TextView brandInfo;
   private TextView checkoutBtn;
   private RelativeLayout closeBtn;

   /**
    * currentId keeps the last shown notice's id even after dismissal, so callbacks can still
    * report it; shownId is cleared to -1 on dismissal, which both blocks further taps and lets the
    * same id be shown again.
    */
   private int currentId = -1;
   private int shownId = -1;
   /**
    * Passed to the listener only with TYPE_CLICK; closes pass null.
    */
   private String clientData;

   /**回调监听*/
   private OperateListener operateListener;

   /**
    * Resting position and height of the banner, refreshed on every layout; a drag release settles
    * back to this position or to a top of -contentHeight.
    */
   private int contentLeft;
   private int contentTop;
   private int contentHeight;

   /**
    * Reused on every ACTION_DOWN, so the check allocates nothing.
    */
   private RectF hitRect = new RectF();

   private ViewDragHelper dragHelper;

   /**
    * Recorded on ACTION_DOWN so ACTION_UP can tell a tap from a drag.
    */
   private long pressTime;
   private float pressY;

   public NoticeGroupLayout(Context context) {
      super(context);
      initDragHelper();
   }

   public NoticeGroupLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      initDragHelper();
   }

   public NoticeGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initDragHelper();
   }

   private void initViews(){
      inflate(getContext(), R.layout.item_notice_layout, this);
      typeIcon = (ImageView) findViewById(R.id.iv_notice_type);
      brandLogo = (ImageView) findViewById(R.id.notice_brand_logo);
      brandName = (TextView) findViewById(R.id.notice_brand_name);
      brandInfo = (TextView) findViewById(R.id.notice_brand_info);
      checkoutBtn = (TextView) findViewById(R.id.notice_checkout_btn);
      closeBtn = (RelativeLayout) findViewById(R.id.notice_close_btn);

      noticeLayout = findViewById(R.id.notice_layout);
   }

   public void setOperateListener(OperateListener operateListener) {
      this.operateListener = operateListener;
   }

   private void initDragHelper(){
      // A sensitivity of 10 divides the helper's touch slop by ten, so a drag is recognised after
      // very little movement.
      dragHelper = ViewDragHelper.create(this, 10.0f, dragCallback);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Read after super.onLayout has placed the children; until the first layout these stay 0, so
      // the animations would move the banner by 0 pixels.
      contentLeft = noticeLayout.getLeft();
      contentTop = noticeLayout.getTop();
      contentHeight = noticeLayout.getMeasuredHeight();
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // The notice layout is added as a child only once XML inflation has finished.
      initViews();
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // A down inside the banner's bounds claims the whole gesture, so its inner views never
      // receive it and onTouchEvent handles taps and drags itself.
      if (ev.getAction() == MotionEvent.ACTION_DOWN){
         hitRect.left = noticeLayout.getLeft();
         hitRect.top = noticeLayout.getTop();
         hitRect.right = noticeLayout.getRight();
         hitRect.bottom = noticeLayout.getBottom();

         float x = ev.getX();
         float y = ev.getY();
         if (hitRect.contains(x, y)){
            return true;
         }
      }
      // Downs outside the banner, and every other event, are left to the drag helper's decision.
      return dragHelper.shouldInterceptTouchEvent(ev);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()){
         case MotionEvent.ACTION_DOWN:
            pressY = event.getY();
            pressTime = System.currentTimeMillis();
            break;
         case MotionEvent.ACTION_UP:
            // A tap means release within 500 ms of the press with no vertical movement. For
            // example, down at y=120 and up at y=120 after 300 ms is a tap, while up at y=121 is
            // not.
            RectF rectF = new RectF();
            rectF.left = closeBtn.getLeft();
            rectF.right = closeBtn.getRight();
            rectF.top = closeBtn.getTop();
            rectF.bottom = closeBtn.getBottom();

            float upY = event.getY();
            float dragOffsetY = Math.abs(upY - pressY);
            boolean contains = rectF.contains(event.getX(), event.getY()); //关闭按钮触发
            // The close path starts the hide before calling back. Both paths require shownId !=
            // -1, so a tap after dismissal does nothing.
            if (contains && shownId != -1 && System.currentTimeMillis() - pressTime <= 500 && dragOffsetY == 0){
               startHideAnimation();
               shownId = -1;
               if (operateListener != null){
                  operateListener.onOperate(currentId, TYPE_CLOSE, null);
               }
            }

            // The click path reports clientData first and hides afterwards.
            if (!contains && shownId != -1 && System.currentTimeMillis() - pressTime <= 500 && dragOffsetY == 0){
               shownId = -1;
               if (operateListener != null){
                  operateListener.onOperate(currentId, TYPE_CLICK, clientData);
               }
               startHideAnimation();
            }

            break;
      }

      // Every event also reaches the drag helper, and returning true keeps the rest of the gesture
      // coming here.
      dragHelper.processTouchEvent(event);
      return true;
   }

   @Override
   public void computeScroll() {
      super.computeScroll();
      // Advances the settle started by smoothSlideViewTo by one frame and requests another frame
      // until it finishes.
      if (dragHelper.continueSettling(true)){
         ViewCompat.postInvalidateOnAnimation(NoticeGroupLayout.this);
      }
   }

   /**当控件被松开时调用*/
   private void handleViewReleased(View releasedChild, int xvel, int yvel) {
      // Negative velocity or offset means upward. With contentHeight 300, an upward drag of 110 px
      // (offsetY -110) exceeds 300/3 = 100 and sends the banner to -300, while a drag of 90 px
      // springs back. A fling of -2000 dismisses it at any distance.
      int finalLeft = contentLeft;
      int finalTop = contentTop;
      int offsetY = releasedChild.getTop() - contentTop;
      //快速滑动和滑动超过一定距离都会消失掉
      if ((yvel < 0 && Math.abs(yvel) > MIN_FLING_VELOCITY) || (offsetY < 0 && Math.abs(offsetY) > contentHeight/3)){
         finalTop = -contentHeight;
         if (operateListener != null){
            operateListener.onOperate(currentId, TYPE_CLOSE, null);/**触发关闭事件*/
            shownId = -1;
         }
      }

      if (dragHelper.smoothSlideViewTo(releasedChild, finalLeft, finalTop)){
         ViewCompat.postInvalidateOnAnimation(NoticeGroupLayout.this);
      }
   }

   private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
      @Override
      public boolean tryCaptureView(View child, int pointerId) {
         return true;
      }

      @Override
      public int clampViewPositionVertical(View child, int top, int dy) {
         return top;
      }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
         handleViewReleased(releasedChild, (int) xvel, (int) yvel);
      }
   };

   /**
    * 开始隐藏动画
    */
   private void startHideAnimation(){

      // Slides up from 0 to -contentHeight over 200 ms, speeding up, then sets GONE so the hidden
      // banner no longer takes touches.
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noticeLayout, "translationY", 0, -contentHeight);
      objectAnimator.setDuration(200);
      objectAnimator.setInterpolator(new AccelerateInterpolator());
      objectAnimator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {

         }

         @Override
         public void onAnimationEnd(Animator animation) {
            noticeLayout.setVisibility(GONE);
         }

         @Override
         public void onAnimationCancel(Animator animation) {

         }

         @Override
         public void onAnimationRepeat(Animator animation) {

         }
      });
      objectAnimator.start();
   }

   /**
    * 开始显示
    */
   public void showNotice(NoticeResponseDTO notice){
      // Ignores null, ids of 0 or below, and the id already on screen. A different id replaces the
      // content and runs the slide-in again.
      if (notice == null || notice.getId() <= 0 || shownId == notice.getId()){
         return;
      }
      setNoticeData(notice);

      // Slides down from -contentHeight to 0, slowing down. VISIBLE is set when it starts because
      // a hide leaves the banner GONE.
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noticeLayout, "translationY", -contentHeight, 0);
      objectAnimator.setDuration(200);
      objectAnimator.setInterpolator(new DecelerateInterpolator());
      objectAnimator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {
            noticeLayout.setVisibility(VISIBLE);
         }

         @Override
         public void onAnimationEnd(Animator animation) {

         }

         @Override
         public void onAnimationCancel(Animator animation) {

         }

         @Override
         public void onAnimationRepeat(Animator animation) {

         }
      });
      objectAnimator.start();
   }

   private void setNoticeData(NoticeResponseDTO notice){
      // Images load only when present; otherwise the previous notice's images remain.
      if (notice.getPicture() != null){
         GlideHelper.getRequestManager(this).load(notice.getPicture().getUrl()).applyDefaultOptions().into(typeIcon);
      }

      if (notice.getHead() != null){
         GlideHelper.getRequestManager(this).load(notice.getHead().getUrl()).applyDefaultOptions().into(brandLogo);
      }

      currentId = notice.getId();
      shownId = notice.getId();

      clientData = notice.getAndroidClientData();
      brandName.setText(notice.getTitle());
      brandInfo.setText(notice.getDescribe());
      checkoutBtn.setText(notice.getJumpText());
      // setFlags replaces the paint's whole flag set with the underline flag.
      checkoutBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
   }

   /**通知被操作后的回调*/
   public interface OperateListener{

      /**通知被点击或关闭时的回调
       * @param type 1为关闭,2为点击
       * @param clientData*/
      void onOperate(int id, int type, String clientData);
   }

}
