/*
 * Wraps an activity's content in a FrameLayout placed under the decor view, so it sees every touch
 * before the content does. It reports touches, clicks and impressions to MessageProcessor.
 * findHookedViewGroup reuses an existing wrapper or inserts a new one. onInterceptTouchEvent
 * records each pointer's start and end in a JSON array. On the final up it saves the touch, then
 * posts a walk of the content tree to report pressed clickable views. Layout changes schedule an
 * impression save, and every saved event carries the ActionCalculator set through setActionCal.
 */
package io.growing.android.sdk.collection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import io.growing.android.sdk.utils.LogUtil;
import io.growing.android.sdk.utils.Stopwatch;
import io.growing.android.sdk.utils.Util;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class HookedViewGroup extends FrameLayout {

    private static final String TAG = "Growing.HookedViewGroup";

    private Context mContext;

    private View mContent;
    private MessageProcessor mMessageProcessor;
    private JSONArray mTouchPoints;
    private EventFactory.ActionCalculator mActionCalculator;

    /**
     * Kept as one field so a pending impression save can be removed and posted again.
     */
    private Runnable mCheckNewViewImpress = new Runnable() {
        @Override
        public void run() {
            getMessageProcessor().saveImpress(mActionCalculator);
        }
    };

    /**
     * Hook whose runnable is cancelled on every first touch-down and posted again one second later
     * when needRun returns true.
     */
    public static interface IntervalTask {
        public boolean needRun();
        public Runnable getTask();
    }

    private IntervalTask mIntervalTask;
    public void setIntervalTask(IntervalTask task) {
        mIntervalTask = task;
    }

    HookedViewGroup(Context context) {
        super(context);

        mContext = context;
        mMessageProcessor = getMessageProcessor();
        // Every global layout cancels the pending impression save and reposts it 200 ms ahead. A
        // burst of layouts therefore yields a single save 200 ms after the last one.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeCallbacks(mCheckNewViewImpress);
                postDelayed(mCheckNewViewImpress, 200);
            }
        });
    }

    /**
     * If the decor view's first child is already a wrapper it is reused, so repeated calls never
     * nest wrappers.
     */
    public static HookedViewGroup findHookedViewGroup(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        Object content = decorView.getChildAt(0);
        if (content instanceof HookedViewGroup) {
            content = (HookedViewGroup) content;
        } else {
            content = insertHookedViewGroup(activity);
        }
        return (HookedViewGroup) content;
    }

    /**
     * Insert Hooked view under top-level decor view. The decor view's first child
     * is moved into the hooked view.
     *
     * @param activity the activity whose window decor view is hooked
     */
    @SuppressLint("NewApi")
    public static HookedViewGroup insertHookedViewGroup(Activity activity) {

        Stopwatch stopwatch = new Stopwatch(activity, "Insert HookedViewGroup in " + activity.getClass().getSimpleName());

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View content = decorView.getChildAt(0);
        // The content is detached from the decor view before it is added to the wrapper, because a
        // view can have only one parent.
        decorView.removeViewAt(0);
        HookedViewGroup hookedViewGroup = new HookedViewGroup(activity);
        hookedViewGroup.setContent(content);
        decorView.addView(hookedViewGroup);
        stopwatch.stop();
        return hookedViewGroup;
    }

    void setActionCal(EventFactory.ActionCalculator actionCal) {
        this.mActionCalculator = actionCal;
    }

    protected MessageProcessor getMessageProcessor() {
        return MessageProcessor.getInstance();
    }

    /**
     * Replaces any earlier content, so the wrapper holds at most one content child.
     */
    void setContent(View view) {
        if (null != this.mContent) {
            removeView(mContent);
        }
        this.mContent = view;
        addView(mContent);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        Stopwatch stopwatch = new Stopwatch(mContext, "interceptTouchEvent in " + mContent.getClass().getSimpleName());

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts a fresh array. Every pointer's record is stored at that
                // pointer's action index, with its start position and time.
                mTouchPoints = new JSONArray();
                final JSONObject tp = new JSONObject();
                try {
                    tp.put("tp", ev.getActionIndex());
                    tp.put("src_x", ev.getX(ev.getActionIndex()));
                    tp.put("src_y", ev.getY(ev.getActionIndex()));
                    tp.put("st", System.currentTimeMillis());

                    mTouchPoints.put(ev.getActionIndex(), tp);
                    LogUtil.d(TAG, "action idx: " + ev.getActionIndex());
                    android.util.Log.d("touch", "touch points " + ev.getPointerCount());

                    // Because the task is removed on each first touch-down, it runs only when no
                    // new gesture begins within one second.
                    if (mIntervalTask != null) {
                        removeCallbacks(mIntervalTask.getTask());
                        if (mIntervalTask.needRun()) {
                            postDelayed(mIntervalTask.getTask(), 1000);
                        }
                    }

                } catch (JSONException e) {
                    LogUtil.d(TAG, "generate touch point error", e);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                try {
                    // Completes the record at the lifting pointer's index with its end position
                    // and time before the whole gesture is saved.
                    JSONObject end = (JSONObject) mTouchPoints.get(ev.getActionIndex());
                    end.put("dest_x", ev.getX(ev.getActionIndex()));
                    end.put("dest_y", ev.getY(ev.getActionIndex()));
                    end.put("et", System.currentTimeMillis());

                } catch (JSONException e) {
                    LogUtil.d(TAG, "generate touch point error", e);
                }

                mMessageProcessor.saveTouch(mTouchPoints, mActionCalculator);
                // The traversal is posted, so it runs after this event has been passed to the
                // content instead of during interception.
                post(new Runnable() {
                    @Override
                    public void run() {
                        traversePressedView(getChildAt(0), "");
                    }
                });

                break;
            // An extra finger adds its own record at its action index in the current gesture's
            // array.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final JSONObject tp = new JSONObject();
                try {
                    tp.put("tp", ev.getActionIndex());
                    tp.put("src_x", ev.getX(ev.getActionIndex()));
                    tp.put("src_y", ev.getY(ev.getActionIndex()));
                    tp.put("st", System.currentTimeMillis());

                    mTouchPoints.put(ev.getActionIndex(), tp);
                } catch (JSONException e) {
                    LogUtil.d(TAG, "generate touch point error", e);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                try {
                    JSONObject end = (JSONObject) mTouchPoints.get(ev.getActionIndex());
                    end.put("dest_x", ev.getX(ev.getActionIndex()));
                    end.put("dest_y", ev.getY(ev.getActionIndex()));
                    end.put("et", System.currentTimeMillis());

                } catch (JSONException e) {
                    LogUtil.d(TAG, "generate touch point error", e);
                }
                LogUtil.d("ListView Scroll", "Pointer up");
                break;
        }

        stopwatch.stop();
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Walks the tree depth-first, visiting children before their parent. Each child extends the
     * path with its class name and index, e.g. "/LinearLayout[0]/Button[2]". A view that is both
     * pressed and clickable is saved as a click under its path plus "$" and its hash.
     */
    void traversePressedView(View view, String xpath) {

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View child = viewGroup.getChildAt(index);
                String newXPath = xpath + "/" + child.getClass().getSimpleName() + "[" + String.valueOf(index) + "]";
                traversePressedView(child, newXPath);
            }
        }
        if (view.isPressed() && view.isClickable()) {
            String finalXPath = xpath + "$" + String.valueOf(Util.hashView(view));
            // For a list, the path instead ends with the pressed row's class and adapter position.
            // For example, position 12 with first visible position 10 selects child 2 and gives
            // "/TextView#12".
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                int idx = getListViewIdx(absListView);
                View pressedChild = absListView.getChildAt(idx - absListView.getFirstVisiblePosition());
                // When the position is -1 or out of view, getChildAt returns null and the
                // hash-based path is kept.
                if (pressedChild != null) {
                    String childStr = pressedChild.getClass().getSimpleName()
                            + "#" + idx;
                    finalXPath = xpath + "/" + childStr;
                }
            }
            mMessageProcessor.saveClick(finalXPath, mActionCalculator);
        }
    }

    /**
     * Reads AbsListView's private mMotionPosition through reflection, returning -1 if the field
     * cannot be found or read.
     */
    static int getListViewIdx(AbsListView listView) {
        int idx = -1;
        try {
            Class clazz = Class.forName("android.widget.AbsListView");
            Field field = clazz.getDeclaredField("mMotionPosition");
            field.setAccessible(true);
            idx = field.getInt(listView);
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
            return idx;
        }

        return idx;
    }
}
