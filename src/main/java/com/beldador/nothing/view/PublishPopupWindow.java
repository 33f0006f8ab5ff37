/*
 * Shows a full-width bottom popup with up to three tappable items, dims the host activity's window
 * while it is open, and reports which item was tapped through PublishItemListener. The constructor
 * inflates the layout, wires the click handlers and prepares the dimming animator. show() then
 * places the popup, starts the dim and slides each visible item up on a staggered timer. Any
 * dismissal runs the dismiss listener, which stops the dim and restores full window alpha. Item
 * taps dismiss first and call the listener afterwards.
 */
package com.beldador.nothing.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.OvershootEvaluator;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PublishPopupWindow extends PopupWindow {
    private Activity activity;
    private PublishItemListener listener;
    private ViewGroup itemContainer;
    private LinearLayout lookItem;
    private LinearLayout lifeItem;
    private LinearLayout discussItem;
    /**
     * Drives the activity window's alpha from 1 down to 0.4. It is created once in
     * initAlphaAnimator and started by each show().
     */
    private ValueAnimator alphaAnimator;

    /**
     * Shared by the slide-in animators. On end it calls cancel() on the finished animation.
     */
    private Animator.AnimatorListener endCancelListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animation.cancel();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Both arguments are kept for the life of the popup. listener may be null, in which case an
     * item tap only dismisses.
     */
    public PublishPopupWindow(Activity activity, PublishItemListener listener) {
        this.activity = activity;
        this.listener = listener;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's own layout params are not applied; the popup's
        // size comes from setWidth and setHeight below.
        itemContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_publish_item, null);
        lookItem = itemContainer.findViewById(R.id.popup_publish_item_look);
        lifeItem = itemContainer.findViewById(R.id.popup_publish_item_life);
        discussItem = itemContainer.findViewById(R.id.popup_publish_item_discuss);
        // The third item is shown only when the stored preference equals 1. Any other value hides
        // it with GONE, and both animate methods skip GONE children.
        int publishTopic = AppPreferences.getInstance(activity).getInt("sp_key_publish_topic");
        discussItem.setVisibility(publishTopic == 1 ? View.VISIBLE : View.GONE);

        // The click listener fields are declared further down, but their initializers run before
        // the constructor body, so they are already set here.
        lookItem.setOnClickListener(lookClickListener);
        lifeItem.setOnClickListener(lifeClickListener);
        discussItem.setOnClickListener(discussClickListener);


        setContentView(itemContainer);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(dismissListener);
        setAnimationStyle(R.style.ItemPopupAnimStyle);

        // With a background set, the outside-touchable and focusable flags let a touch outside the
        // popup or the back key dismiss it, which in turn runs dismissListener.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        initAlphaAnimator();
    }

    private void initAlphaAnimator() {
        // The same params object is captured once, changed on every frame, then written back with
        // setAttributes.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Seven evenly spaced values over 600 ms with a linear interpolator, so alpha drops 0.1
        // every 100 ms. At 300 ms the window alpha is 0.7, and it is 0.4 at the end.
        alphaAnimator = ValueAnimator.ofFloat(1f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f);
        alphaAnimator.setDuration(600);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //set最后一个alpha后关闭动画
                animation.cancel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Anchors to the activity's decor view at the bottom edge, starts the dim, then schedules the
     * item slide-ins.
     */
    public void show() {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (alphaAnimator != null) {
            alphaAnimator.start();
        }
        animateItemsIn();
    }

    /**
     * Cancels the animator before restoring alpha 1; otherwise a later animation frame could
     * overwrite the restored value and leave the activity dimmed after the popup is gone.
     */
    private PopupWindow.OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    };

    /**
     * Each of the three item handlers calls dismissPopup before notifying, and tolerates a null
     * listener.
     */
    private View.OnClickListener lookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPopup();
            if (listener != null)
                listener.onLookClick();
        }
    };

    private View.OnClickListener lifeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPopup();
            if (listener != null)
                listener.onLifeClick();
        }
    };

    private View.OnClickListener discussClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPopup();
            if (listener != null)
                listener.onDiscussClick();
        }
    };

    /**
     * Hides each non-GONE child, then reveals it after index × 100 ms and slides it from 600 px
     * below its place to 0 over 600 ms. The index also counts GONE children: with three children
     * and the middle one hidden, the visible ones start at 0 and 200 ms.
     */
    private void animateItemsIn() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            final View itemView = itemContainer.getChildAt(i);
            if (itemView.getVisibility() == View.GONE) {
                continue;
            }
            itemView.setVisibility(View.INVISIBLE);
            // The timer waits on a new thread, and observeOn hands the emission to the main
            // thread, where view visibility and animators may be changed.
            Observable.timer(i * 100, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            showItem((Long) o);
                        }

                        void showItem(Long l) throws Exception {
                            itemView.setVisibility(View.VISIBLE);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", 600, 0);
                            animator.setDuration(600);
                            // OvershootEvaluator, with progress set to 500, is used in place of
                            // the default float evaluator for the translation values.
                            OvershootEvaluator evaluator = new OvershootEvaluator();
                            evaluator.setProgress(500);
                            animator.setEvaluator(evaluator);
                            animator.addListener(endCancelListener);
                            animator.start();
                        }
                    });
        }
    }

    /**
     * Slides each non-GONE child from 0 to 600 px down over 200 ms, last child first, and marks it
     * GONE when its slide ends.
     */
    private void animateItemsOut() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            final View itemView = itemContainer.getChildAt(i);
            if (itemView.getVisibility() == View.GONE) {
                continue;
            }
            // Delay is (childCount − i − 1) × 30 ms. With three children, child 2 starts at 0 ms,
            // child 1 at 30 ms and child 0 at 60 ms.
            Observable.timer((itemContainer.getChildCount() - i - 1) * 30, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            hideItem((Long) o);
                        }

                        void hideItem(Long l) throws Exception {
                            itemView.setVisibility(View.VISIBLE);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationY", 0, 600);
                            animator.setDuration(200);
                            OvershootEvaluator evaluator = new OvershootEvaluator();
                            evaluator.setProgress(100);
                            animator.setEvaluator(evaluator);
                            animator.start();
                            // The listener is attached just after start(). Both happen in this
                            // same main-thread call, so it is in place before the end callback can
                            // run.
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // After this the child counts as GONE, so both animate methods
                                    // skip it until its visibility is set again.
                                    itemView.setVisibility(View.GONE);
                                    animation.cancel();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Public wrapper over dismiss(). It runs the same dismiss listener as an outside touch.
     */
    public void dismissPopup() {
        dismiss();
    }

    /**
     * Callbacks for the three items. Each is called only after dismissPopup has returned.
     */
    public interface PublishItemListener {
        void onLookClick();

        void onLifeClick();

        void onDiscussClick();
    }
}
