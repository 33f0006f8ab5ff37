/*
 * Wraps Android intents for leaving the app or returning to it. The helpers open a browser, an app
 * market or another installed app, and open links in the in-app web view. One helper checks the
 * task list for a running activity. Every starter either returns early on a null context or empty
 * text, or catches ActivityNotFoundException. As a result, a missing handler app ends in a log
 * line or a fallback rather than a crash. openUrl is the shared path, and downloadApp and the
 * market fallback both go through it.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taltato.common.util.StringUtils;

import java.util.List;

/**
 * Helpers around other apps and the app's own task: opening links and markets, downloads through
 * the browser, and checks on running activities.
 */
public class APPUtil {

    /**
     * True when an activity of the given class is the root or the top of one of this app's tasks.
     */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the first 100 tasks are read, so an activity in a task further down the list is not
        // found.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        if (tasks == null) {
            return false;
        }
        String name = activityClass.getName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            ComponentName base = task.baseActivity;
            ComponentName top = task.topActivity;
            // Either end of the task counts: the root matches when the activity started the task,
            // the top when it is in front.
            if ((base != null && name.equals(base.getClassName())) || (top != null && name.equals(top.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the url in the system browser; an empty url or no browser does nothing.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, else Android throws; an Activity context keeps the new screen in
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.info("APPUtil", "no activity for " + url);
        }
    }

    /**
     * Hands an apk address to the browser, which downloads it.
     */
    public static void downloadApp(Activity activity, String url) {
        openUrl(activity, url);
    }

    /**
     * Opens the package's page in an installed app market, or its web page when there is none.
     */
    public static void openAppMarket(Activity activity, String packageName) {
        try {
            // Throws ActivityNotFoundException when no market app handles the market scheme; the
            // catch then falls back to the browser through openUrl.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://sj.qq.com/myapp/detail.htm?apkName=" + packageName);
        }
    }

    /**
     * Brings the app with the given package back to the front, so the user lands in it once this
     * app's part of the flow is done. Nothing happens when it is not installed.
     */
    public static void finishTargetPack(Context context, String targetPack) {
        if (context == null || StringUtils.isEmpty(targetPack)) {
            return;
        }
        // Null when the package is not installed or has no launcher activity, which ends the call
        // quietly.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetPack);
        if (intent == null) {
            return;
        }
        // NEW_TASK allows a non-Activity context; REORDER_TO_FRONT moves an existing activity of
        // that app forward instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Opens a profile link in the in-app web view. Links without a scheme get http://.
     */
    public static void openLink(Activity activity, String link) {
        if (activity == null || StringUtils.isEmpty(link)) {
            return;
        }
        String url = link.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        StartActivityUtil.openWebView(activity, url);
    }
}
