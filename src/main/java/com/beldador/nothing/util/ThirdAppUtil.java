/*
 * Opens Weibo, WeChat or Taobao content in the installed client when its package is present, and
 * otherwise falls back to a web view or a toast. Each check decides installation by scanning the
 * full list of installed package names again.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdAppUtil {


    public static void openWeiboUser(Activity mActivity, String uid) {
        if (isWeiboInstalled(mActivity)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + uid));
            mActivity.startActivity(intent);
        } else {
            StartActivityUtil.openWebView(mActivity, "http://weibo.cn/qr/userinfo?uid=" + uid);
        }
    }

    public static void openWeiboProfile(Activity mActivity, String uid) {
        openWeiboUser(mActivity, uid);
    }

    public static void openWeChat(Activity mActivity) {
        if (isWeChatInstalled(mActivity)) {
            try {
                // getLaunchIntentForPackage can return null when the package has no launchable
                // activity; the failure that follows is absorbed by the catch, and the user then
                // sees nothing happen.
                Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                mActivity.startActivity(intent);
            } catch (Exception e) {

            }
        } else {
            ToastUtils.show("你暂未安装微信哦");
        }
    }

    public static void openTaobao(Activity mActivity, String mUrl) {
        String url = StringUtils.toSafeString(mUrl);
        if (isTaobaoInstalled(mActivity)) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 把链接的协议头换成 taobao:// 交给淘宝客户端打开
                String[] arrs = url.split("://");
                intent.setData(Uri.parse("taobao://" + arrs[arrs.length - 1]));
                mActivity.startActivity(intent);
            } catch (Exception e) {

            }
        } else {
            // Without the client, the original url goes to the web view rather than the rewritten
            // one.
            StartActivityUtil.openWebView(mActivity, url);
        }


    }

    public static boolean isYoukuInstalled(Context mActivity) {
        return getInstalledPackageNames(mActivity).contains("com.youku.phone");
    }

    public static boolean isWeiboInstalled(Context mActivity) {
        return getInstalledPackageNames(mActivity).contains("com.sina.weibo");
    }

    public static boolean isWeChatInstalled(Context mActivity) {
        return getInstalledPackageNames(mActivity).contains("com.tencent.mm");
    }

    public static boolean isTaobaoInstalled(Context mActivity) {
        return getInstalledPackageNames(mActivity).contains("com.taobao.taobao");
    }

    public static boolean isAlipayInstalled(Context mActivity) {
        return getInstalledPackageNames(mActivity).contains("com.eg.android.AlipayGphone");
    }

    public static boolean isQQInstalled(Context mActivity) {
        return getInstalledPackageNames(mActivity).contains("com.tencent.mobileqq");
    }

    /**
     * 获取已安装的程序列表
     *
     * @param context 上下文当前
     * @return 已安装应用的包名列表
     */
    public static List<String> getInstalledPackageNames(Context context) {
        // Flag 0 asks only for basic package info, which is all that is read; a null result yields
        // an empty list rather than null, so contains() in the is...Installed checks always has a
        // list to search.
        PackageManager packageManager = context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
        List<String> list = new ArrayList<>();
        if (paklist != null) {
            for (int i = 0; i < paklist.size(); i++) {
                list.add(paklist.get(i).packageName);
            }
        }
        return list;
    }
}
