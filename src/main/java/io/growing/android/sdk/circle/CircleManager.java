/*
 * Tracks the resumed activity through lifecycle callbacks and watches the accelerometer for a hard
 * shake, which opens a dialog for switching circling modes. App circling adds a draggable float
 * view to the activity's HookedViewGroup. Web circling opens a WebCircleSocket and registers this
 * manager as the group's interval task, whose runnable sends screenshots. The mode flags outlive
 * activity changes: onActivityPaused tears down the sensor, float view and task, and
 * onActivityResumed rebuilds them from the flags. onActivityResumed must run before any shake or
 * mode change, since they all use mCurrentActivity.
 */
package io.growing.android.sdk.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import io.growing.android.sdk.collection.APPState;
import io.growing.android.sdk.collection.GConfig;
import io.growing.android.sdk.collection.HookedViewGroup;
import io.growing.android.sdk.utils.PermissionUtil;

import java.net.URISyntaxException;

public class CircleManager implements Application.ActivityLifecycleCallbacks, HookedViewGroup.IntervalTask {

    private HookedViewGroup mHookedViewGroup;

    private Activity mCurrentActivity;

    private View mFloatView;

    /**
     * Margins used when the float view is next added, so it comes back where it was left after a
     * pause; it starts 300 px below the top-left corner.
     */
    private Point mLastFloatPosition = new Point(0, 300);

    private SensorManager mSensorManager;

    /**
     * True while the mode chooser is open, so more shakes cannot stack further dialogs; it is
     * cleared on item click or dismiss.
     */
    private boolean mBlockHandshake = false;

    private WebCircleSocket mWebCircleSocket;

    private boolean appCircling = false;

    private boolean webCircling = false;

    private boolean showHotSpot = false;

    GConfig getConfig() {
        return GConfig.getInstance(getAPPState().getGlobalContext());
    }

    APPState getAPPState() {
        return APPState.getInstance();
    }

    TagStore getTagStore() {
        return TagStore.getInstance();
    }

    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!mBlockHandshake) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // A shake counts when any one axis reading has an absolute value above this
                // threshold; all three axes are checked separately, not as a combined magnitude.
                int medumValue = 19;

                if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
                    Activity activity = mCurrentActivity;
                    if (mCurrentActivity != null) {
                        // Vibration is feedback only, so it is skipped without the permission, but
                        // the chooser still opens.
                        if (PermissionUtil.hasVibratorPermission(activity)) {
                            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(200);
                        }
                        showCircleModeChooser();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A screenshot is sent only while a socket exists, is in edit mode and is connected;
            // otherwise the interval tick does nothing.
            if (mWebCircleSocket != null && mWebCircleSocket.isInEditMode() && mWebCircleSocket.isConnecting()) {
                mWebCircleSocket.sendScreenshotMessage();
            }
        }
    };

    public void showCircleModeChooser() {
        // Until the tag store has loaded, a shake only shows a retry toast and no dialog, so
        // mBlockHandshake stays false.
        if (!getTagStore().isTagsReady()) {
            Toast.makeText(getAPPState().getGlobalContext(), "正在加载历史标签，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            mBlockHandshake = true;
            // Each label reflects the current state, so the same index toggles its mode; for
            // example, with app circling on, item 0 reads as a close action and turns it off.
            String[] mode = new String[]{
                    (appCircling ? "关闭" : "打开") + "APP直接圈选",
                    (webCircling ? "关闭" : "打开") + "WEB圈选",
                    (appCircling || webCircling ? "全部关闭" : "全部打开"),
            };
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mCurrentActivity)
                    .setTitle("选择圈选模式")
                    .setItems(mode, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeCircleMode(which);
                            mBlockHandshake = false;
                        }
                    });
            AlertDialog dialog = dialogBuilder.create();
            // Closing with back or an outside touch fires no item click, so this listener also
            // clears the shake block.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBlockHandshake = false;
                }
            });
            dialog.show();
        }
    }

    /**
     * Updates the flags first and then makes the views and socket match them. Example: both off,
     * which == 2 sets both true, so the float view is added, a socket is created and started, and
     * the interval task is set. With only web on, which == 2 turns both off, stopping and dropping
     * the socket.
     */
    void changeCircleMode(int which) {
        switch (which) {
            case 0:
                appCircling = !appCircling;
                break;
            case 1:
                webCircling = !webCircling;
                break;
            case 2:
                if (!appCircling && !webCircling) {
                    appCircling = webCircling = true;
                } else {
                    appCircling = webCircling = false;
                }
                break;
            case 3:
                showHotSpot = !showHotSpot;
                toggleHotSpot();
                break;
            default:
                break;
        }

        if (appCircling) {
            addFloatView();
        } else {
            removeFloatView();
        }

        if (webCircling) {
            // The socket is created only when none exists, so re-enabling while one is running
            // does not restart it; a stop sets it to null so the next enable builds a fresh one.
            if (mWebCircleSocket == null) {
                try {
                    mWebCircleSocket = new WebCircleSocket(APPState.getInstance().getSPN());
                } catch (URISyntaxException ignored) {
                }
                mWebCircleSocket.start();
                Toast.makeText(getAPPState().getGlobalContext(), "开始WEB圈选", Toast.LENGTH_SHORT).show();
            }
            addWebCircleTask();
        } else {
            if (mWebCircleSocket != null) {
                mWebCircleSocket.stop();
                mWebCircleSocket = null;
            }
            removeWebCircleTask();
        }
    }

    /**
     * The group is looked up again for the current activity, since the float view must join the
     * activity now in front.
     */
    void addFloatView() {
        mHookedViewGroup = HookedViewGroup.findHookedViewGroup(mCurrentActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(150, 150);
        params.setMargins(mLastFloatPosition.x, mLastFloatPosition.y, 0, 0);
        params.gravity = Gravity.TOP;

        // Any earlier float view is detached from its parent first, so repeated adds, such as on
        // every resume, never leave two views on screen.
        if (mFloatView != null) {
            ViewParent parent = mFloatView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mFloatView);
            }
            mFloatView = null;
        }

        mFloatView = new FloatView(mCurrentActivity);
        mFloatView.setAlpha(0.8f);
        mHookedViewGroup.addView(mFloatView, params);
        mFloatView.setLayoutParams(params);
    }

    /**
     * Saves the view's current margins into mLastFloatPosition before removing it, so the next
     * addFloatView restores the position. mFloatView is kept, and addFloatView detaches it again
     * if needed.
     */
    void removeFloatView() {
        if (mFloatView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mFloatView.getLayoutParams();
            mLastFloatPosition.x = marginLayoutParams.leftMargin;
            mLastFloatPosition.y = marginLayoutParams.topMargin;

            mHookedViewGroup.removeView(mFloatView);
        }
    }

    private void toggleHotSpot() {
        if (showHotSpot) {
            HotSpotDiagram.getInstance().show(mCurrentActivity);
        } else {
            HotSpotDiagram.getInstance().hide();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // ignore
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // ignore
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
        TagStore.getInstance().initial();
        getAPPState().setCurrentActivity(activity);
        ScreenshotHelper.initial(mCurrentActivity);

        // The SensorManager is fetched once from the first resumed activity and reused.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        }
        registerSensor();

        if (appCircling) {
            addFloatView();
        }

        if (webCircling) {
            addWebCircleTask();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mCurrentActivity = activity;
        getAPPState().setCurrentActivity(activity);

        // The listener is removed while paused so no shake is handled between activities. The
        // flags stay set, so the next resume restores the float view and task.
        unregisterSensor();
        removeFloatView();

        removeWebCircleTask();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // ignore
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // ignore
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ignore
    }

    private void registerSensor() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unregisterSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
        }
    }

    /**
     * Handing this manager to the group lets it call needRun and getTask, which always return true
     * and mRunnable.
     */
    void addWebCircleTask() {
        mHookedViewGroup = HookedViewGroup.findHookedViewGroup(mCurrentActivity);
        mHookedViewGroup.setIntervalTask(this);
    }

    void removeWebCircleTask() {
        mHookedViewGroup = HookedViewGroup.findHookedViewGroup(mCurrentActivity);
        mHookedViewGroup.setIntervalTask(null);
    }

    @Override
    public boolean needRun() {
        return true;
    }

    @Override
    public Runnable getTask() {
        return mRunnable;
    }
}
