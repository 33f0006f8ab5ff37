/*
 * Sets up the app process and holds shared app state. onCreate continues only in the process whose
 * name equals the package name. There it stores the instance in static fields, starts the share,
 * analytics, crash-report, push, trade and WeChat SDKs, the HTTP clients and the image loader, and
 * creates the NOTHING folder tree on external storage. The static helpers read the login role,
 * phone number and push token from AppPreferences, through either instance2 or a passed context.
 * The rest is in-memory session data with getters and setters, which resetState and clearUserData
 * wipe.
 */
package com.beldador.nothing.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.beldador.nothing.module.model.dto.request.PushRequestDTO;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.ImageUploadUtil;
import com.beldador.nothing.util.LogHelper;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;
import com.beldador.nothing.version2.http.javabean.ActivityStack;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.javabean.Color;
import com.beldador.nothing.version2.http.javabean.ParrentClass;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.taltato.common.base.BaseApplication;
import com.beldador.nothing.module.javabean.Match;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.Tag;
import com.taltato.common.module.bean.Tag_List;
import com.taltato.common.module.bean.User;
import com.taltato.common.module.response.PictureInfo;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.tencent.android.otherPush.StubAppUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends BaseApplication {
    private static final String TAG4 = MyApplication.class.getSimpleName();
    /**
     * 微信SDK
     */
    public IWXAPI wxApi;

    /**
     * Runs in every process, including those that onCreate leaves early, so these share platform
     * settings are in place wherever the class is built.
     */
    public MyApplication() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
    }

    public boolean initialized = false;

    /**
     * Set only in onCreate of the main process. Before that, and in any other process, it is null,
     * and helpers that read preferences through it pass that null on.
     */
    public static MyApplication instance2;

    /**
     * The application context, set in onCreate for the main process.
     */
    public static Context appContext;

    /**
     * isv_code sent with every Baichuan detail page (AlibcDetailOpener).
     */
    public static String isvCode = "YOUR_ISV_CODE";

    /**
     * activity堆栈
     */
    public static List<ActivityStack> activityStacks = new ArrayList<>();

    public static List<List<Tag_List>> tagLists = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Called after super.attachBaseContext so the base context exists, and before onCreate so
        // classes in secondary dex files can be loaded from then on.
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        String processName = getProcessName(this);
        String packageName = getPackageName();
        // A process whose name differs from the package, such as one named like "package:push",
        // returns here before super.onCreate. Neither the base class nor any SDK is set up in that
        // process.
        if (!StringUtils.isEqual(processName, packageName)) {
            return;
        }

        super.onCreate();

        // In debug builds the LeakCanary heap-analysis process stops here. The main process goes
        // on and gets leak watching installed.
        if (ServerConfig.debugMode) {
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            LeakCanary.install(this);
        }

        // Must be set before the init calls that follow: initWeixin, initPush, initHttp and the
        // preference helpers all read instance2, not this. If LeakCanary's analyzer process
        // returned above, instance2 stays null there.
        instance2 = this;
        appContext = getApplicationContext();

        // 添加 shareApi
        shareApi = UMShareAPI.get(this);

        // config
        UMShareConfig config = new UMShareConfig();
        // Asks for authorization again whenever user info is fetched through a share platform. The
        // config is applied to the UMShareAPI for this context.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        // server config
        ServerConfig.init();

        // These three calls read ServerConfig.debugMode to pick log levels and, in initBugtags,
        // the key and mode value.
        initUmeng();
        initBugtags();
        initPush();

        // toast helper
        ToastUtils.init(this);

        // Trade SDK setup is asynchronous, so onCreate goes on without waiting and its outcome is
        // only logged.
        initTaeSdk();

        initWeixin();

        initUtils();

        // Creates the root NOTHING folder. The path getters below would also create it, since
        // mkdirs makes missing parents.
        createNothingDir();

        // Gets both HTTP client singletons ready at startup, passing instance2, which was set
        // above.
        initHttp();

        //视频录制路径
        getVideoPath();

        // getVideoPath, getFramePath and getShortVideoPath are called here only so their folders
        // get created; the returned strings are dropped.
        getFramePath();
        // 音乐路径赋值
        createMusicDir();
        //短视频录制目录
        getShortVideoPath();
        //创建上传文件的目录
        createFileDir();
        ImageUploadUtil.getInstance().release();
        ImageUploadUtil.getInstance().initUploadManager();
    }


    /**
     * Builds "<external storage root>/NOTHING/video/" and creates the folder and any missing
     * parents if it is absent. The mkdirs result is not checked, so the path is returned even if
     * the folder could not be made. Each call touches the file system.
     */
    public static String getVideoPath() {
        String videoPath = new StringBuilder()
                .append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator)
                .append("NOTHING/")
                .append("video/")
                .toString();
        File outputDir = new File(videoPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        return videoPath;

    }

    // 获取进程号对应的进程名
    private String getProcessName(Context context) {
        // Walks the running processes for the entry whose pid matches this one and returns its
        // name. It returns null when the list is null, when no entry matches, or when the matching
        // entry has a null name.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : processInfoList) {
            if (process.pid == pid && process.processName != null) {
                processName = process.processName;
                return processName;
            }
        }
        return null;
    }

    private void initWeixin() {
        wxApi = WXAPIFactory.createWXAPI(instance2, null);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initTaeSdk() {
        // 阿里百川
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                LogHelper.logLong("ali preInitData", "TaeSDK 初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only a fixed message is logged; the error code and text passed in are dropped.
                LogHelper.logLong("ali preInitData", "TaeSDK 初始化失败");
            }
        });
    }

    // App Info
    public static String getDeviceId(Context context) {
        return null;
    }

    public static String getAppVersion(Context context) {
        return null;
    }

    // The push channel tokens that login and logout send (SettingActivity sends these two values).
    public static String getXiaomiToken(Context context) {
        return getDeviceId(context);
    }

    public static String getHuaweiToken(Context context) {
        return getAppVersion(context);
    }

    /**
     * True when the phone number stored under sp_user_phone_num is non-empty. It reads through
     * instance2, so it depends on onCreate having run in this process.
     */
    public static boolean hasPhoneNumber() {
        return !StringUtils.isEmpty(getPhoneNumber());
    }

    public static String getPhoneNumber() {
        return AppPreferences.getInstance(instance2).getString("sp_user_phone_num");
    }

    //创建NOTHING文件夹
    private void createNothingDir() {
        File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
    }

    //    视频录制路径
    public static String getShortVideoPath() {
        // Same pattern as getVideoPath, but for "<root>/NOTHING/shortVideo/".
        String videoPath = new StringBuilder()
                .append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator)
                .append("NOTHING/")
                .append("shortVideo/")
                .toString();
        File outputDir = new File(videoPath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        return videoPath;

    }

    private void createMusicDir() {
        // The music folder is only created here; no method of this class returns its path.
        File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/music/");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
    }


    public static String getFramePath() {
        // Same create-if-absent pattern for "<root>/NOTHING/frame/", built by concatenation.
        String framePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "NOTHING/frame/";
        File outputDir = new File(framePath);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        return framePath;
    }

    //创建上传文件夹
    private void createFileDir() {
        // Uses getFilePath so that the folder made at startup and the path handed to callers are
        // the same string.
        String path = getFilePath();
        File outputDir = new File(path);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
    }

    /**
     * Returns the path without creating anything. The folder exists only if createFileDir ran in
     * onCreate and mkdirs succeeded.
     */
    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "NOTHING/file/";
    }


    private void initUtils() {
        ImageLoaderHelper.init(getApplicationContext());
    }

    private void initHttp() { // http util

        HttpUtils.getInstance(instance2, false);

        HttpUtilsBackup.getInstance(instance2,false);
    }

    public void initUmeng() {
        UMConfigure.init(this,1, null);
        UMConfigure.setLogEnabled(ServerConfig.debugMode);
        MobclickAgent.setScenarioType(MyApplication.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Umeng is told not to catch uncaught exceptions, so it does not report crashes.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void initBugtags() {
        // ANR tracking is on and the start is asynchronous. Debug builds pass the debug key and a
        // different numeric third argument than release builds.
        BugtagsOptions options = new BugtagsOptions.Builder()
                .trackingAnr(true)
                .startAsync(true)
                .build();
        Bugtags.start(
                ServerConfig.debugMode ?
                        "YOUR_BUGTAGS_DEBUG_APP_KEY"
                        : "YOUR_BUGTAGS_RELEASE_APP_KEY",
                this,
                ServerConfig.debugMode ?
                        2
                        : 0,
                options);
    }

    private void initPush() {

        StubAppUtils.attachBaseContext(instance2);

        // 小米推送初始化
        XGPushConfig.setMiPushAppId(this, "YOUR_MIPUSH_APP_ID");// 这里在main线程中执行

        XGPushConfig.setMiPushAppKey(this, "YOUR_MIPUSH_APP_KEY");

        XGPushConfig.setMzPushAppId(this, "YOUR_MZPUSH_APP_ID");

        XGPushConfig.setMzPushAppKey(this, "YOUR_MZPUSH_APP_KEY");

        // 开启华为推送服务
        XGPushConfig.setHuaweiDebug(ServerConfig.debugMode); // 设置是否开启Push的日志

        XGPushConfig.enableDebug(this, ServerConfig.debugMode);
        // 打开对其他推送通道（小米、华为）的支持
        XGPushConfig.enableOtherPush(this, true);

        // Registration is asynchronous. On success, data.toString() is the token: it is sent to
        // the server and saved under sp_key_push_token, which getPushToken reads later. On failure
        // only a log line is written, so the stored token is not overwritten.
        XGPushManager.registerPush(this, new XGIOperateCallback() {

            @Override
            public void onSuccess(Object data, int flag) {

                Log.i("MyApplication", "onSuccess: 注册成功" + data.toString());
                PushRequestDTO requestDTO = new PushRequestDTO();
                requestDTO.setPushToken(data.toString());
                HttpHelper.registerPushToken(requestDTO);
                AppPreferences.getInstance(instance2).putString("sp_key_push_token", data.toString());

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {

                Log.i("MyApplication", "onFail: 注册失败! 错误码" + errCode + ".... 错误信息" + msg);
            }
        });

        // Binds to the fixed account string "nothing". This runs right after registerPush is
        // called, not from its success callback.
        XGPushManager.bindAccount(instance2, "nothing");
    }


    // 登录

    public static boolean isUserLoggedIn(Context context) {
        // Logged in means only that a non-empty user id is stored under sp_userid; no session or
        // token is checked.
        return !StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_userid"));
    }

    /**
     * Roles "2" and "4" count as merchant. A logged-out user is never a merchant, even if a role
     * is still stored. Example: role "3" makes isSpecialUser true but this method false.
     */
    public static boolean isMerchantUser(Context context) {
        if (!isUserLoggedIn(context)) {
            return false;
        }
        AppPreferences preferences = AppPreferences.getInstance(context);
        String role = preferences.getString("sp_user_type");
        return (StringUtils.isEqual(role, "2") || StringUtils.isEqual(role,
                "4"));
    }

    /**
     * When not logged in, it opens the login screen with the given context and then returns false,
     * so callers only need to stop on false.
     */
    public static boolean checkLogin(Context context) {
        if (!isUserLoggedIn(context)) {
            LoginMainActivity.start(context);
            return false;

        }
        return true;
    }

    /**
     * 判断是否为特殊用户
     */
    public static boolean isSpecialUser() {
        // Unlike isMerchantUser there is no login check, so a stored role of "2", "3" or "4"
        // counts even when sp_userid is empty. It reads through instance2, not a passed context.
        String role = AppPreferences.getInstance(instance2).getString("sp_user_type");
        return role != null && (role.equals("2") || role.equals("3") || role.equals("4"));
    }

    /**
     * 佣金模式: the special users (roles 2, 3 and 4) get the commission list in place of the shop.
     */
    public static boolean isCommissionMode(Context context) {
        // The context argument is not used; the result comes only from isSpecialUser.
        return isSpecialUser();
    }

    // 推送
    public static String getPushToken(Context context) {
        // Returns the token saved by the push success callback in initPush. Before the first
        // success it returns whatever AppPreferences gives for a missing key.
        return AppPreferences.getInstance(context).getString("sp_key_push_token");
    }

    // 状态管理成员
    private String sessionId;

    private User user;

    private List<PictureInfo> pictureInfos;

    private List<Product> products;

    private List<Tag> tags;

    private List<Tag> categoryTags;

    private List<Tag> styleTags;

    private List<Tag> sizeTags;

    private List<Tag> colorTags;

    private List<Tag> seasonTags;

    private AnnouncementData announcement;

    private List<Brand> brands;

    /**
     * Changes only through setReady; resetState sets it back to false, and clearUserData leaves it
     * as it is.
     */
    private boolean ready = false;

    private List<User> users;

    //    穿搭成员变量
    private Match match;

    private UMShareAPI shareApi;

    private List<ParrentClass> parentClasses;

    private List<Color> colors;

    /**
     * 清空缓存数据
     */
    public void resetState() {
        // clearUserData nulls everything first, then six lists come back as new empty lists:
        // pictureInfos, tags, categoryTags, styleTags, seasonTags and users. sizeTags, colorTags,
        // products, brands, parentClasses, colors, match, user, announcement and sessionId stay
        // null.
        clearUserData();
        pictureInfos = new ArrayList<>();
        tags = new ArrayList<>();
        categoryTags = new ArrayList<>();
        styleTags = new ArrayList<>();
        seasonTags = new ArrayList<>();
        users = new ArrayList<>();
        ready = false;
    }

    /**
     * Does not touch ready, the static fields or the stored preferences; only in-memory session
     * data is dropped.
     */
    public void clearUserData() {
        sessionId = null;
        user = null;
        match = null;
        sizeTags = null;
        colorTags = null;
        seasonTags = null;
        users = null;
        pictureInfos = null;
        products = null;
        tags = null;
        categoryTags = null;
        styleTags = null;
        announcement = null;
        // 品牌
        if (brands != null) {
            brands.clear();
        }
        brands = null;
        if (parentClasses != null) {
            parentClasses.clear();
        }
        parentClasses = null;
        if (colors != null) {
            colors.clear();
        }
        colors = null;
    }


    /**
     * @return the match
     */
    public Match getMatch() {
        return match;
    }

    /**
     * @param match the match to set
     */
    public void setMatch(Match match) {
        this.match = match;
    }

    /**
     * @return the pictureInfos
     */
    public List<PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    /**
     * @param pictureInfos the pictureInfos to set
     */
    public void setPictureInfos(List<PictureInfo> pictureInfos) {
        this.pictureInfos = pictureInfos;
    }

    /**
     * @return the products
     */
    public List<Product> getProducts() {
        return products;
    }

    /**
     * @param products the products to set
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * @return the tags
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * @param tags the tags to set
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Tag> getCategoryTags() {
        return categoryTags;
    }

    public void setCategoryTags(List<Tag> categoryTags) {
        this.categoryTags = categoryTags;
    }

    public List<Tag> getStyleTags() {
        return styleTags;
    }

    public void setStyleTags(List<Tag> styleTags) {
        this.styleTags = styleTags;
    }


    public List<Tag> getSizeTags() {
        return sizeTags;
    }

    public void setSizeTags(List<Tag> sizeTags) {
        this.sizeTags = sizeTags;
    }

    public List<Tag> getColorTags() {
        return colorTags;
    }

    public void setColorTags(List<Tag> colorTags) {
        this.colorTags = colorTags;
    }

    public List<Tag> getSeasonTags() {
        return seasonTags;
    }

    public void setSeasonTags(List<Tag> seasonTags) {
        this.seasonTags = seasonTags;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the users
     */
    public List<User> getUsers() {
        // The only lazy getter: after clearUserData it returns a new empty list instead of null.
        // That list is stored in the field, so adds made through it are kept. Every other getter
        // here can return null.
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }

    /**
     * @param users the users to set
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    public AnnouncementData getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(AnnouncementData announcement) {
        this.announcement = announcement;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public List<ParrentClass> getParentClasses() {
        return parentClasses;
    }

    public void setParentClasses(List<ParrentClass> parentClasses) {
        this.parentClasses = parentClasses;
    }

    public List<Color> getColors() {
        return colors;
    }

    public void setColors(List<Color> colors) {
        this.colors = colors;
    }

    // Named apart from Context.getUser(), which the Android classes that the app runs on hold
    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
