/*
 * Builds a JSON snapshot of the activity it was created with: its title, its class's simple name,
 * the scaled screenshot size, a Base64 screenshot and an "impress" array. The "impress" array
 * describes each visible, non-empty view in the window. getScreenShotInfo captures the screen
 * through ScreenshotHelper, then getImpress walks the view tree depth-first through traverseViews,
 * which calls genImpressedObj on each view that passes the visibility and size check. View
 * rectangles are multiplied by ScreenshotHelper's scale factor and moved up by the status bar
 * height. If the activity has already been collected, the result is an empty JSON object.
 */
package io.growing.android.sdk.circle;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.growing.android.sdk.java_websocket.util.Base64;
import io.growing.android.sdk.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotInfo {

    private final String TAG = "Growing.ScreenshotInfo";

    /**
     * Held weakly so this object does not keep the activity alive; get() can return null at any
     * later call.
     */
    private WeakReference<Activity> activityWeakReference = null;

    public ScreenshotInfo(Activity currentActivity) {
        activityWeakReference = new WeakReference<>(currentActivity);
    }

    /**
     * @return screenshot information jsonObject including title, screenshot and impress
     */
    public JSONObject getScreenShotInfo() {
        final Activity activity = activityWeakReference.get();
        JSONObject jsonObject = new JSONObject();
        // With no activity left, the caller receives a JSON object with no keys at all.
        if (activity != null) {
            byte[] screenshotData = ScreenshotHelper.captureActivity(activity);
            // A JSONException or an IOException from the Base64 encoder ends filling at that
            // point, so the returned object keeps only the keys put before the failure.
            try {
                jsonObject.put("title", activity.getTitle());
                jsonObject.put("page", activity.getClass().getSimpleName());
                jsonObject.put("sw", ScreenshotHelper.getScaledWidth());
                jsonObject.put("sh", ScreenshotHelper.getScaledHeight());
                jsonObject.put("screenshot", Base64.encodeBytes(screenshotData, 0));
                jsonObject.put("impress", getImpress(activity));
            } catch (JSONException e) {
                LogUtil.d(TAG, "gen screenshot data error", e);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "gen screenshot data error", e);
            }
        }
        return jsonObject;
    }

    private JSONArray getImpress(Activity activity) {
        JSONArray jsonArray = new JSONArray();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // The walk starts at the root view's first child with an empty path, so that view's own
        // "x" is "" and its children get paths such as "/LinearLayout[0]".
        View decorView = root.getChildAt(0);
        traverseViews(decorView, "", activity, jsonArray);
        return jsonArray;
    }

    /**
     * The visibility and size test only decides whether this view is emitted; children of a hidden
     * or zero-sized group are still visited. The index in a path counts every child, hidden ones
     * included: a TextView at position 2 under "/LinearLayout[0]" gets
     * "/LinearLayout[0]/TextView[2]".
     */
    private void traverseViews(View view, String x, Activity activity, JSONArray jsonArray) {
        if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0 && view.getWidth() > 0) {
            JSONObject impressObj = genImpressedObj(x, view, activity);
            if (impressObj != null)
                jsonArray.put(genImpressedObj(x, view, activity));
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                String childX = x + "/" + child.getClass().getSimpleName() + "[" + String.valueOf(i) + "]";
                traverseViews(child, childX, activity, jsonArray);
            }
        }

    }

    /**
     * Returns null only when a JSONException is thrown; traverseViews then adds nothing for that
     * view.
     */
    private JSONObject genImpressedObj(String s, View view, Activity activity) {
        JSONObject object = new JSONObject();
        try {
            String viewName = view.getClass().getSimpleName();
            object.put("x", s);
            object.put("n", viewName);
            Rect rect = new Rect();
            // getGlobalVisibleRect gives only the visible part in window coordinates. For example,
            // a top of 300 with a 75 px status bar and a factor of 0.5 gives "t" = 112.5.
            view.getGlobalVisibleRect(rect);
            double scaleFactor = ScreenshotHelper.getScaledFactor();
            object.put("l", rect.left * scaleFactor);
            object.put("t", (rect.top - ScreenshotHelper.getStatusBarHeight()) * scaleFactor);
            object.put("w", rect.width() * scaleFactor);
            object.put("h", rect.height() * scaleFactor);
            String value = null;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                CharSequence text = textView.getText();
                if (!TextUtils.isEmpty(text)) {
                    String content = text.toString();
                    // Text is cut to its first 50 characters; an 80-character label keeps
                    // characters 0 to 49.
                    if (content.length() >= 50) {
                        content = content.substring(0, 50);
                    }
                    value = content;
                }
            } else {
                // Views that are not TextViews fall back to their content description, cut the
                // same way.
                if (view.getContentDescription() != null) {
                    String content = view.getContentDescription().toString();
                    if (content.length() >= 50) {
                        content = content.substring(0, 50);
                    }
                    value = content;
                }
            }
            if (!TextUtils.isEmpty(value)) {
                object.put("v", value);
            }

            int resourceId = view.getId();
            if (resourceId != View.NO_ID) {
                try {
                    // Views whose id has no resource entry throw NotFoundException, which is
                    // ignored, so such views simply have no "en".
                    String en = activity.getResources().getResourceEntryName(resourceId);
                    if (!TextUtils.isEmpty(en)) {
                        object.put("en", en);
                    }
                } catch (Resources.NotFoundException e) {
                    // continue
                }
            }
            if (view instanceof ImageView) {
                try {
                    // Reads ImageView's private fields by reflection: the URI first, and only if
                    // that is null, the resource id, turned into its entry name. If a field does
                    // not exist on the running platform, the error is logged and "ep" is left out.
                    Field field = ImageView.class.getDeclaredField("mUri");
                    field.setAccessible(true);
                    Uri uri = (Uri) field.get(view);
                    String src = null;
                    if (uri == null) {
                        field = ImageView.class.getDeclaredField("mResource");
                        field.setAccessible(true);
                        Integer rid = field.getInt(view);
                        if (rid != 0) {
                            src = activity.getResources().getResourceEntryName(rid);
                        }
                    } else {
                        src = uri.toString();
                    }
                    if (!TextUtils.isEmpty(src)) {
                        JSONObject srcObject = new JSONObject();
                        srcObject.put("src", src);
                        JSONArray jsonArray = new JSONArray();
                        // "ep" is a one-element array holding an object with the single key "src".
                        object.put("ep", jsonArray.put(srcObject));
                    }
                } catch (NoSuchFieldException e) {
                    LogUtil.d(TAG, "get image uri error", e);
                } catch (IllegalAccessException e) {
                    LogUtil.d(TAG, "get image uri error", e);
                }
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate impress view error", e);
            object = null;
        }
        return object;
    }
}
