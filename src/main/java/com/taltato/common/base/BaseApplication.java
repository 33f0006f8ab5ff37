/*
 * Application subclass that stores itself in a static field on creation, reads the app's version
 * name, and can report the short class names of the base and top activities in the current task.
 */
package com.taltato.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    public static BaseApplication instance;
    public static String versionName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //获取版本号
        try {
            // If the package lookup throws, the exception is swallowed and versionName keeps its
            // initial value.
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
    }

    public String getTaskActivityNames() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
        if (taskInfo == null) {
            return null;
        }
        String baseActivityName = taskInfo.baseActivity.getShortClassName();
        String topActivityName = taskInfo.topActivity.getShortClassName();

        // Example: base .MainActivity and top .DetailActivity give
        // ".MainActivity|.DetailActivity".
        return (baseActivityName + "|" + topActivityName);
    }
}
