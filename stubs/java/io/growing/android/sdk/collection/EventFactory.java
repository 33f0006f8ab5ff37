package io.growing.android.sdk.collection;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import io.growing.android.sdk.utils.LogUtil;
import io.growing.android.sdk.utils.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the GrowingIO SDK's EventFactory: builds the JSON events that MessageProcessor stores
 * and uploads. Each carries its type "t", the time "tm", the session "s" and the app's package
 * "d"; page-bound events also the page "p" and the page's time "ptm". The device events (network,
 * location, bluetooth) are null when the permission or the information is missing.
 */
class EventFactory {

    private static final String TAG = "Growing.EventFactory";
    private static final int MAX_CONTENT_LENGTH = 50;

    private static JSONObject base(Context context, String type, long time) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("t", type);
        json.put("tm", time);
        json.put("s", SessionManager.generateSessionId(context).toString());
        json.put("d", context.getPackageName());
        return json;
    }

    /**
     * Starts a session: the app version, the device, the screen and the custom session values
     * ("cs1" to "cs10") set through Growing.setCS1..10.
     */
    static JSONObject obtainVisitEvent(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json = base(activity, "vst", System.currentTimeMillis());
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                json.put("av", info.versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            json.put("osv", Build.VERSION.RELEASE);
            json.put("db", Build.BRAND);
            json.put("dm", Build.MODEL);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            json.put("sw", metrics.widthPixels);
            json.put("sh", metrics.heightPixels);
            json.put("l", Locale.getDefault().toString());
            APPState state = APPState.getInstance();
            if (state != null) {
                SparseArray cs = state.getCS();
                for (int i = 0; i < cs.size(); i++) {
                    json.put("cs" + (cs.keyAt(i) + 1), cs.valueAt(i));
                }
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate visit event error", e);
        }
        return json;
    }

    static JSONObject obtainPageEvent(Activity page, long ptm) {
        JSONObject json = new JSONObject();
        try {
            json = base(page, "page", ptm);
            json.put("p", page.getClass().getSimpleName());
            json.put("tl", String.valueOf(page.getTitle()));
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate page event error", e);
        }
        return json;
    }

    /**
     * The active network's type ("WIFI", "MOBILE", ...) or "NONE".
     */
    static JSONObject obtainNetworkEvent(Context context) {
        if (!PermissionUtil.hasNetworkStatePermission(context)) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        try {
            JSONObject json = base(context, "net", System.currentTimeMillis());
            json.put("nt", info != null && info.isConnected() ? info.getTypeName() : "NONE");
            return json;
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate network event error", e);
            return null;
        }
    }

    /**
     * The freshest last known location of any provider.
     */
    static JSONObject obtainLocationEvent(Context context) {
        if (!PermissionUtil.hasLocationPermission(context)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        try {
            JSONObject json = base(context, "loc", System.currentTimeMillis());
            json.put("lat", best.getLatitude());
            json.put("lng", best.getLongitude());
            return json;
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate location event error", e);
            return null;
        }
    }

    /**
     * Whether the device's bluetooth is on; null on a device without bluetooth.
     */
    static JSONObject obtainBluetoothEvent(Context context) {
        if (!PermissionUtil.hasBluetoothPermission(context)) {
            return null;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            JSONObject json = base(context, "bt", System.currentTimeMillis());
            json.put("on", adapter.isEnabled());
            return json;
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate bluetooth event error", e);
            return null;
        }
    }

    /**
     * The SDK's own traffic so far: data uploaded, time in front and data a minute.
     */
    static JSONObject obtainGrowingSupportEvent() {
        GrowingSupportEvent support = GrowingSupportEvent.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("t", "support");
            json.put("tm", System.currentTimeMillis());
            json.put("ds", support.getTotalDataSize());
            json.put("rt", support.getTotalTime());
            json.put("dpm", support.getPreMinuteDataSize());
        } catch (JSONException e) {
            LogUtil.d(TAG, "generate support event error", e);
        }
        return json;
    }

    /**
     * The items of one list view, for impressions of its rows.
     */
    static class AbsListViewImpressCalcModel {
        final AbsListView listView;
        final String xpath;

        AbsListViewImpressCalcModel(AbsListView listView, String xpath) {
            this.listView = listView;
            this.xpath = xpath;
        }
    }

    /**
     * The events of one shown page (an activity resumed at ptm): impressions of the views that
     * became visible, each reported once while the page is shown, clicks and touches.
     */
    static class ActionCalculator {

        private final WeakReference<Activity> mActivity;
        private final String mPage;
        private final long mPtm;
        private final Set<String> mImpressed = new HashSet<>();

        ActionCalculator(Activity activity, long ptm) {
            mActivity = new WeakReference<>(activity);
            mPage = activity.getClass().getSimpleName();
            mPtm = ptm;
        }

        private JSONObject pageEvent(String type, JSONArray elements) throws JSONException {
            Activity activity = mActivity.get();
            JSONObject json = new JSONObject();
            json.put("t", type);
            json.put("tm", System.currentTimeMillis());
            if (activity != null) {
                json.put("s", SessionManager.generateSessionId(activity).toString());
                json.put("d", activity.getPackageName());
            }
            json.put("p", mPage);
            json.put("ptm", mPtm);
            json.put("e", elements);
            return json;
        }

        /**
         * The views newly visible on the page since the last call, or null when there are none.
         */
        JSONObject obtainImpress() {
            Activity activity = mActivity.get();
            if (activity == null) {
                return null;
            }
            View root = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
            if (root instanceof HookedViewGroup) {
                root = ((HookedViewGroup) root).getChildAt(0);
            }
            JSONArray elements = new JSONArray();
            if (root != null) {
                collectImpress(root, "", elements);
            }
            return elements.length() == 0 ? null : wrap("imp", elements);
        }

        private void collectImpress(View view, String xpath, JSONArray elements) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    collectImpress(child, xpath + "/" + child.getClass().getSimpleName() + "[" + i + "]", elements);
                }
            } else if (view.getGlobalVisibleRect(new Rect()) && mImpressed.add(xpath)) {
                elements.put(element(xpath, view));
            }
        }

        JSONObject obtainClick(String xpath) {
            JSONArray elements = new JSONArray();
            elements.put(element(xpath, null));
            return wrap("clck", elements);
        }

        /**
         * The touch points of one gesture: each with its start and end position and time.
         */
        JSONObject obtainTouch(JSONArray touchPoints) {
            JSONObject json = wrap("touch", touchPoints == null ? new JSONArray() : touchPoints);
            return json == null ? new JSONObject() : json;
        }

        /**
         * The rows of the list newly visible since the last call, or null when there are none.
         */
        JSONObject checkAbsListViewImpress(AbsListViewImpressCalcModel model) {
            JSONArray elements = new JSONArray();
            AbsListView list = model.listView;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                String xpath = model.xpath + "/" + child.getClass().getSimpleName() + "#" + (list.getFirstVisiblePosition() + i);
                if (mImpressed.add(xpath)) {
                    elements.put(element(xpath, child));
                }
            }
            return elements.length() == 0 ? null : wrap("imp", elements);
        }

        private JSONObject wrap(String type, JSONArray elements) {
            try {
                return pageEvent(type, elements);
            } catch (JSONException e) {
                LogUtil.d(TAG, "generate " + type + " event error", e);
                return null;
            }
        }

        private static JSONObject element(String xpath, View view) {
            JSONObject element = new JSONObject();
            try {
                element.put("x", xpath);
                CharSequence content = view instanceof TextView ? ((TextView) view).getText()
                        : view != null ? view.getContentDescription() : null;
                if (content != null && content.length() > 0) {
                    String value = content.toString();
                    element.put("v", value.length() > MAX_CONTENT_LENGTH ? value.substring(0, MAX_CONTENT_LENGTH) : value);
                }
            } catch (JSONException ignored) {
            }
            return element;
        }
    }
}
