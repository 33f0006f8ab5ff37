/*
 * A draggable floating button that picks an on-screen element, or the whole page, and opens an
 * event detail dialog for it. When attached, it records the hosting activity's simple class name
 * and adds a hidden mask view to its own parent. If a touch is held inside the button for 500 ms,
 * it enters drag mode and later moves reposition the button. If the finger leaves the button
 * before then, it instead searches the parent's first child for the smallest visible TextView or
 * ImageView under the finger and outlines it with the mask. On release, an unmoved tap offers a
 * mode menu, and a picked element opens the dialog with its scaled bounds and a bitmap.
 */
package io.growing.android.sdk.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.growing.android.sdk.R;
import io.growing.android.sdk.collection.APPState;

import java.util.HashMap;
import java.util.Map;

public class FloatView extends ImageView {
    static final String TAG = "FloatView";
    /**
     * Touch-down offset inside this view, subtracted from the raw finger position so the grab
     * point stays under the finger while dragging.
     */
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    /**
     * Raw position at touch-down, compared exactly with the latest position on release to tell a
     * tap from a gesture.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Set on down and cleared on up, so move events that arrive without a preceding down are
     * ignored.
     */
    private boolean mIsInTouch = false;
    /**
     * Overlay sized and placed over the picked view; it is added to the parent on attach and
     * removed on detach.
     */
    private View mMaskView;
    /**
     * Becomes true only when the 500 ms runnable fires before being cancelled, which selects drag
     * mode for the rest of the gesture.
     */
    private boolean mIsPointMove = false;
    /**
     * Candidate views under the finger, keyed by their index path; rebuilt on each search and
     * cleared on release.
     */
    private Map<String, View> mHitViews = new HashMap<>();
    private View mHitView;
    private ViewGroup mRootView = null;
    private String mPath = "";
    private Rect mHitRect;
    /**
     * Text or content description of the picked view, cut to at most 50 characters.
     */
    private String mHitContent;
    private String mHitXPath;
    /**
     * Screen point the tree search tests against; it is set just before each search.
     */
    private Point mLastMovePoint = null;

    public FloatView(Context context) {
        super(context);
        mMaskView = new View(context);
        setBackgroundResource(R.drawable.growing_hit_view_bg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPath = ((Activity) getContext()).getClass().getSimpleName();
        mRootView = (ViewGroup) this.getParent();
        mMaskView = new View(getContext());
        mMaskView.setVisibility(INVISIBLE);
        mMaskView.setAlpha(0.5f);
        mRootView.addView(mMaskView);
    }

    /**
     * Posted on touch-down; it is cancelled by release or by the finger leaving this view before
     * it runs.
     */
    private Runnable mIsWantMoveRunnable = new Runnable() {
        @Override
        public void run() {
            mIsPointMove = true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                // Whichever comes first decides the mode: the 500 ms timeout gives dragging, and
                // leaving the button gives element picking.
                postDelayed(mIsWantMoveRunnable, 500);
                mIsInTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsInTouch) break;
                // 手指移动的时候更新小悬浮窗的位置
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                if (mIsPointMove) {
                    updateViewPosition();
                } else {
                    // Before drag mode, a finger outside this view's visible bounds cancels the
                    // pending drag and runs a search, and every later outside move repeats the
                    // search at the new point.
                    Rect rect = new Rect();
                    this.getGlobalVisibleRect(rect);
                    if (!rect.contains((int) xInScreen, (int) yInScreen)) {
                        FloatView.this.removeCallbacks(mIsWantMoveRunnable);
                        mLastMovePoint = new Point((int) xInScreen, (int) yInScreen);
                        findHitView();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mIsWantMoveRunnable);
                // Exact float equality means only a release at the very down position counts as a
                // tap, and only then is the mode menu shown.
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {

                    AlertDialog.Builder builder = new AlertDialog.Builder((Activity) getContext());
                    builder.setTitle(R.string.growing_circle_mode_title)
                            .setItems(R.array.growing_circle_modes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    onCircleModeSelect(which);
                                }
                            });
                    builder.create().show();
                }
                mIsPointMove = false;
                mIsInTouch = false;
                mMaskView.setVisibility(INVISIBLE);
                if (mHitView != null) {
                    Screenshot screenshot = new Screenshot();
                    // Scales the picked view's global rect into screenshot coordinates; for
                    // example, left 300 with factor 0.5 gives x "150".
                    double scaledFactor = ScreenshotHelper.getScaledFactor();
                    screenshot.x = String.valueOf((int) (mHitRect.left * scaledFactor));
                    screenshot.y = String.valueOf((int) (mHitRect.top * scaledFactor));
                    screenshot.w = String.valueOf((int) (mHitRect.width() * scaledFactor));
                    screenshot.h = String.valueOf((int) (mHitRect.height() * scaledFactor));
                    EventDetailDialog eventDetailDialog = EventDetailDialog.newInstance("elem", mPath, mHitXPath, mHitContent, ScreenshotHelper.getBitmap(mHitView), screenshot);
                    eventDetailDialog.setCancelable(true);
                    // The dialog is shown through the fragment manager of the activity APPState
                    // reports as current.
                    android.app.FragmentManager fm = APPState.getInstance().getCurrentActivity().getFragmentManager();
                    eventDetailDialog.show(fm, eventDetailDialog.getClass().getSimpleName());
                }
                // Resetting the picked view here means the next gesture starts with nothing
                // selected.
                mHitViews.clear();
                mHitView = null;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Keeps the candidate with the smallest area among TextView and ImageView entries. The
     * starting bound is 20,000,000 square pixels, so larger views never win. Because the test is
     * `<=` and HashMap order is unspecified, ties of equal area are settled arbitrarily.
     */
    private void findHitView() {
        mHitViews.clear();
        traverseHoverView((ViewGroup) mRootView.getChildAt(0), "");
        if (mHitViews.size() > 0) {
            int minArea = 100 * 200 * 1000;
            mHitView = null;
            mHitXPath = "";
            for (String key : mHitViews.keySet()) {
                View view = mHitViews.get(key);
                if ((view instanceof TextView) || (view instanceof ImageView)) {
                    int area = view.getWidth() * view.getHeight();
                    if (area <= minArea) {
                        this.mHitView = view;
                        this.mHitXPath = key;
                        minArea = area;
                        String text = "";
                        if (view instanceof TextView) {
                            text = ((TextView) view).getText().toString();
                        } else if(!TextUtils.isEmpty(view.getContentDescription())) {
                            text = view.getContentDescription().toString();
                        }
                        // A 60-character label keeps only its first 50 characters.
                        if(text.length() >= 50) {
                            text = text.substring(0, 50);
                        }
                        this.mHitContent = text;
                    }
                }
            }
            // The mask moves only for a visible view of nonzero size, and the view's global
            // top-left is used directly as the mask's margins within the parent.
            if(mHitView != null && mHitView.getVisibility() == View.VISIBLE && mHitView.getHeight() > 0 && mHitView.getWidth() > 0) {
                mHitRect = new Rect();
                mHitView.getGlobalVisibleRect(mHitRect);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMaskView.getLayoutParams();
                params.width = mHitView.getWidth();
                params.height = mHitView.getHeight();
                params.setMargins(mHitRect.left, mHitRect.top, 0, 0);
                mMaskView.setLayoutParams(params);
                mMaskView.setBackgroundResource(R.drawable.growing_float_bg);
                mMaskView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Depth-first walk that builds keys such as "/FrameLayout[0]/TextView[2]" from each child's
     * class name and index. A group's children are walked before the group itself is tested, so
     * children of an invisible or zero-size group are still examined. Groups that contain the
     * point are stored too, though findHitView only considers TextView and ImageView entries.
     */
    private void traverseHoverView(ViewGroup viewGroup, String xpath) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            String childXPath = xpath + "/" + childView.getClass().getSimpleName() + "[" + i + "]";
            if (childView instanceof ViewGroup) {
                traverseHoverView((ViewGroup) childView, childXPath);
            }
            if (childView.getVisibility() != View.VISIBLE || childView.getHeight() <= 0 || childView.getWidth() <= 0)
                continue;
            if (childView == this) continue;
            Rect rect = new Rect();
            childView.getGlobalVisibleRect(rect);
            if (rect.contains(mLastMovePoint.x, mLastMovePoint.y)) {
                mHitViews.put(childXPath, childView);
            }
        }
    }

    /**
     * 更新View的位置
     */
    private void updateViewPosition() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        // Places the top-left so the grab point follows the finger: a finger at 400,600 grabbed at
        // 20,30 gives margins 380,570.
        params.setMargins((int) (xInScreen - xInView), (int) (yInScreen - yInView), 0, 0);
        ViewGroup root = (ViewGroup) this.getParent();
        root.updateViewLayout(this, params);
    }

    /**
     * Items 0 and 1 set the level of the button's background drawable, item 2 opens the whole-page
     * dialog, and any other index does nothing.
     */
    private void onCircleModeSelect(int which) {
        switch (which) {
            case 0:
            case 1:
                this.getBackground().setLevel(which);
                break;
            case 2:
                wholePage();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a "page" event with empty path and content, a rect from the origin to the scaled
     * screen size, and a bitmap of the root view.
     */
    private void wholePage() {
        Screenshot screenshot = new Screenshot();
        screenshot.x = "0";
        screenshot.y = "0";
        screenshot.w = String.valueOf(ScreenshotHelper.getScaledWidth());
        screenshot.h = String.valueOf(ScreenshotHelper.getScaledHeight());
        EventDetailDialog eventDetailDialog = EventDetailDialog.newInstance("page", mPath, "", "", ScreenshotHelper.getBitmap(this.getRootView()), screenshot);
        eventDetailDialog.setCancelable(true);
        android.app.FragmentManager fm = ((Activity)getContext()).getFragmentManager();
        eventDetailDialog.show(fm, eventDetailDialog.getClass().getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRootView.removeView(mMaskView);
    }
}
