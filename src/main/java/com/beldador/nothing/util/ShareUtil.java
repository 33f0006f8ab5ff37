/*
 * Shares content through the Umeng social SDK and handles Weibo login with friend syncing. Each
 * share method builds a UMWeb, UMMin or UMImage from a ShareBean: url and title are used as given,
 * the bean's context becomes the description with a fixed fallback text, and picUrl or a bundled
 * drawable becomes the thumbnail. The media is then handed to a ShareAction for one platform. The
 * listener shows a toast for each outcome and, only on success, schedules the optional
 * ShareCallback. loginWithSina chains several steps: it fetches the Weibo profile, posts a binding
 * to the server, pages through the user's friends into friendList, and then uploads that list and
 * saves it to the local wb_friend table.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dao.impl.WBFriendDaoImpl;
import com.beldador.nothing.module.model.dto.request.AddShareDataRequestDTO;
import com.beldador.nothing.module.model.dto.request.BindWBRequestDTO;
import com.beldador.nothing.module.model.dto.request.UploadWeiboRequestDTO;
import com.beldador.nothing.module.model.dto.response.WBFriendsResponseDTO;
import com.beldador.nothing.version2.http.javabean.ShareBean;
import com.beldador.nothing.version2.http.javabean.WBFriendBean;
import com.beldador.nothing.version2.http.javabean.WBLoginBean;
import com.beldador.nothing.version2.http.pojo.WBFriendData;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class ShareUtil {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static final String QZONE_APP_ID = "YOUR_QZONE_APP_ID";

    public static final String UMENG_APP_SECRET = "YOUR_UMENG_APP_SECRET";

    /**
     * Set as the user name on every mini program card built in shareMiniProgram.
     */
    private static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID";

    /** 分享成功后的回调 */
    public interface ShareCallback {
        /**
         * Share methods call this about 500 ms after a reported success. loginWithSina calls it
         * directly, with no delay, once the server accepts the binding.
         */
        public abstract void onComplete();
    }

    /*******分享到微信*******/

    /**
     * 分享网址到朋友圈
     * @param activity
     * @param shareBean
     */
    public void shareWebToWeChat(final Activity activity, final ShareBean shareBean){
        // Delegates to shareWebToWeChatCircle with no callback, so the target is WEIXIN_CIRCLE,
        // not WEIXIN.
        shareWebToWeChatCircle(activity, shareBean, null);
    }

    /**
     * 分享网址到微信
     * @param activity
     * @param shareBean
     */
    public void shareWebToWeChat(final Activity activity, final ShareBean shareBean, final ShareCallback callback){

            // The bean's context becomes the description, and an empty context falls back to the
            // fixed default text.
            UMWeb web = new UMWeb(shareBean.getUrl());
            web.setTitle(shareBean.getTitle());//标题
            if(StringUtils.isEmpty(shareBean.getContext())){
                web.setDescription("NOTHING, 连接一切有品位的人");
            } else {
                web.setDescription(shareBean.getContext());
            }
            // A non-empty picUrl becomes a remote thumbnail; otherwise the bundled icon_border
            // drawable is used. Both are sent as PNG.
            if(!StringUtils.isEmpty(shareBean.getPicUrl())){
                UMImage image = new UMImage(activity, shareBean.getPicUrl());

                image.compressFormat = Bitmap.CompressFormat.PNG;
                web.setThumb(image);
            } else {
                UMImage image = new UMImage(activity, R.drawable.icon_border);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                web.setThumb(image);
            }

            // Posts to a WeChat chat (WEIXIN). Only onResult reaches the caller's callback; errors
            // and cancels just show a toast.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    ToastUtils.showMessage("分享成功");
                    if (callback != null) {
                        // The Handler binds to the looper of the thread running onResult, so
                        // onComplete runs on that thread about 500 ms after the success toast.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                callback.onComplete();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    // WeChat not being installed gives an install prompt. Any other error shows
                    // the authorization-failure text, not the share-failure text the other
                    // listeners use.
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        ToastUtils.showMessage("请先安装微信");
                    } else {
                        ToastUtils.showMessage("授权失败");
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ToastUtils.showMessage("分享取消");
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {

                }
            }).share();
        }

    /**
     * 分享网址到朋友圈
     * @param activity
     * @param shareBean
     */
    public void shareWebToWeChatCircle(final Activity activity, final ShareBean shareBean, final ShareCallback callback){
        // Builds the same card as the three-argument shareWebToWeChat, except the fallback
        // thumbnail is icon_square and the platform is WEIXIN_CIRCLE.
        UMWeb web = new UMWeb(shareBean.getUrl());
        web.setTitle(shareBean.getTitle());//标题
        if(StringUtils.isEmpty(shareBean.getContext())){
            web.setDescription("NOTHING, 连接一切有品位的人");
        } else {
            web.setDescription(shareBean.getContext());
        }
        if(!StringUtils.isEmpty(shareBean.getPicUrl())){
            UMImage image = new UMImage(activity, shareBean.getPicUrl());

            image.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(image);
        } else {
            UMImage image = new UMImage(activity, R.drawable.icon_square);
            image.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(image);
        }

        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享成功");
                if (callback != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            callback.onComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // The install check uses WEIXIN_CIRCLE, while the toast asks for WeChat.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    ToastUtils.showMessage("请先安装微信");
                } else {
                    ToastUtils.showMessage("分享失败");
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享取消");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        }).share();
    }


    /*******分享到微信*******/
    /**
     * 分享到微信
     * @param activity
     * @param shareBean
     * @param isXiaoChengXu 是否小程序
     */
    public void shareToWeChat(final Activity activity, final ShareBean shareBean, boolean isXiaoChengXu) {

        // isXiaoChengXu chooses between a mini program card and a web card. Both paths pass a null
        // callback, so onComplete never fires from here.
        if(isXiaoChengXu){
            shareMiniProgram(activity,shareBean, SHARE_MEDIA.WEIXIN, null);
        }else{
            shareWebToWeChat(activity, shareBean, null);
        }

    }

    /*******分享到QQ*******/

    /**
     * 分享网址到空间
     * @param activity
     * @param shareBean
     */
    public void shareWebToQZone(final Activity activity, final ShareBean shareBean){
        // Delegates with a null callback, so success only shows the toast.
        shareWebToQZone(activity, shareBean, null);
    }

    /**
     * 分享网址到空间
     * @param activity
     * @param shareBean
     */
    public void shareWebToQZone(final Activity activity, final ShareBean shareBean, final ShareCallback callback){
        // Uses the same card rules as the WeChat shares, but the fallback thumbnail here is the
        // plain icon drawable.
        UMWeb web = new UMWeb(shareBean.getUrl());
        web.setTitle(shareBean.getTitle());//标题
        if(StringUtils.isEmpty(shareBean.getContext())){
            web.setDescription("NOTHING, 连接一切有品位的人");
        }else{
            web.setDescription(shareBean.getContext());
        }
        if(!StringUtils.isEmpty(shareBean.getPicUrl())){
            UMImage image = new UMImage(activity, shareBean.getPicUrl());

            image.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(image);
        } else {
            UMImage image = new UMImage(activity, R.drawable.icon);
            image.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(image);
        }

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享成功");
                if (callback != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            callback.onComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // The test runs the other way from the other listeners. If either QQ or QZONE is
                // installed, the error is reported as a share failure; the install prompt appears
                // only when neither is present.
                if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ) || UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QZONE)) {
                    ToastUtils.showMessage("分享失败");
                } else {
                    ToastUtils.showMessage("请先安装QQ或者QQ空间");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享取消");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        }).share();
    }


    /**
     * 分享网址到QQ
     * @param activity
     * @param shareBean
     */
    public void shareWebToQQ(final Activity activity, final ShareBean shareBean) {
        shareWebToQQ(activity, shareBean, null);
    }

    /**
     * 分享网址到QQ
     * @param activity
     * @param shareBean
     */
    public void shareWebToQQ(final Activity activity, final ShareBean shareBean, final ShareCallback callback){
        // The fallback thumbnail is icon_square, the same as the WeChat moments share.
        UMWeb web = new UMWeb(shareBean.getUrl());
        web.setTitle(shareBean.getTitle());//标题
        if(StringUtils.isEmpty(shareBean.getContext())){
            web.setDescription("NOTHING, 连接一切有品位的人");
        }else{
            web.setDescription(shareBean.getContext());
        }
        if(!StringUtils.isEmpty(shareBean.getPicUrl())){
            UMImage image = new UMImage(activity, shareBean.getPicUrl());

            image.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(image);
        } else {
            UMImage image = new UMImage(activity, R.drawable.icon_square);
            image.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(image);
        }

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享成功");
                if (callback != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            callback.onComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Only the QQ app is checked here; QZONE is not part of the test.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ToastUtils.showMessage("请先安装QQ");
                } else {
                    ToastUtils.showMessage("分享失败");
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享取消");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        }).share();

    }

    /**
     * 友盟分享到小程序
     */
    public void shareMiniProgram(final Activity activity, final ShareBean shareBean, SHARE_MEDIA platform, final ShareCallback callback) {

            // A remote picUrl thumbnail keeps the SDK's default compress format. Only the bundled
            // icon_border fallback is set to PNG, unlike the web cards, where both are.
            UMImage image = null;

            if (!StringUtils.isEmpty(shareBean.getPicUrl())) {
                image = new UMImage(activity, shareBean.getPicUrl());
            } else {
                image = new UMImage(activity, R.drawable.icon_border);
                image.compressFormat = Bitmap.CompressFormat.PNG;
            }

            // The bean's url goes to the UMMin constructor. getPath, set below, supplies the page
            // path inside the mini program.
            UMMin min = new UMMin(shareBean.getUrl());

            min.setThumb(image);


            min.setTitle(shareBean.getTitle());

            if(StringUtils.isEmpty(shareBean.getContext())){
                min.setDescription("NOTHING, 连接一切有品位的人");
            } else {
                min.setDescription(shareBean.getContext());
            }
            // 小程序原始id

            min.setUserName(MINI_PROGRAM_USER_NAME);
            min.setPath(shareBean.getPath());// 小程序页面路径


            // The caller picks the platform; shareToWeChat passes WEIXIN. Whatever platform is
            // passed, the error handler still checks whether WeChat is installed.
            new ShareAction(activity).setPlatform(platform).withMedia(min).setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    ToastUtils.showMessage("分享成功!");
                    if (callback != null) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                callback.onComplete();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        ToastUtils.showMessage("请先安装微信");
                    } else {
                        ToastUtils.showMessage("分享失败");
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ToastUtils.showMessage("分享取消");

                }

                @Override
                public void onStart(SHARE_MEDIA platform) {

                }
            }).share();
        }


    /**
     * 分享到新浪微博
     * @param activity
     * @param shareBean
     */
    public void shareWeiboPost(final Activity activity, final ShareBean shareBean) {
        shareWeiboPost(activity, shareBean, null);
    }

    /**
     * 分享到新浪微博
     * @param activity
     * @param shareBean
     */
    public void shareWeiboPost(final Activity activity, final ShareBean shareBean, final ShareCallback callback) {

        // Posts the bean's context as the Weibo text with one image attached. The title and url
        // are not sent, and both image sources are set to PNG.
        UMImage image = null;

        if(!StringUtils.isEmpty(shareBean.getPicUrl())) {
            image = new UMImage(activity, shareBean.getPicUrl());
            image.compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            image = new UMImage(activity, R.drawable.icon_border);
            image.compressFormat = Bitmap.CompressFormat.PNG;
        }

        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withText(shareBean.getContext()).withMedia(image).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享成功");
                if (callback != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //execute the task
                            callback.onComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Checks for the Weibo client (SINA) before falling back to a generic failure
                // toast.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    ToastUtils.showMessage("请先安装新浪");
                } else {
                    ToastUtils.showMessage("分享失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.showMessage("分享取消");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        }).share();

    }

    /**
     * Passes an activity result straight to UMShareAPI.onActivityResult for the given context.
     */
    public void handleShareResult(Context context, int requestCode, int resultCode, Intent data){
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data){
        // Alias that has the same effect as handleShareResult.
        handleShareResult(context, requestCode, resultCode, data);
    }

    /** 分享到新浪微博 */
    public void sinaShare(Activity activity, ShareBean shareBean) {
        // Uses the two-argument form, so no callback runs after success.
        shareWeiboPost(activity, shareBean);
    }

    /** 分享到微信好友 */
    public void wxShare(Activity activity, ShareBean shareBean) {
        // Unlike the two-argument shareWebToWeChat, this targets a WeChat chat (WEIXIN) and not
        // moments.
        shareWebToWeChat(activity, shareBean, null);
    }

    /** 分享到微信朋友圈 */
    public void wxCircleShare(Activity activity, ShareBean shareBean) {
        // Targets WeChat moments (WEIXIN_CIRCLE) with no callback.
        shareWebToWeChatCircle(activity, shareBean, null);
    }

    /** 分享到QQ空间 */
    public void qqzoneShare(Activity activity, ShareBean shareBean) {
        // Delegates with a null callback.
        shareWebToQZone(activity, shareBean);
    }

    /** 微博授权登录，绑定成功后同步微博好友 */

    public void loginWithSina(final Activity activity, final ShareCallback callback){

        // Requests the Weibo user's profile through UMShareAPI obtained with the application
        // context; the activity is passed for the authorization flow.
        UMShareAPI.get(MyApplication.instance).getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null map ends the flow silently: nothing is stored, posted or called back.
                if(map != null) {
                    StringBuilder sb = new StringBuilder();
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        sb.append(key + "=" + map.get(key).toString() + " ");
                    }

                    final WBLoginBean loginBean = new WBLoginBean();
                    // Each profile field is copied from the map by key. The access token is also
                    // saved to preferences under sp_wb_access_token.
                    loginBean.setAccess_token(map.get("accessToken").toString());
                    // 将accessToken存进文件
                    AppPreferences.getInstance(activity).putString("sp_wb_access_token", map.get("accessToken").toString());
                    loginBean.setDescription(map.get("description").toString());
                    loginBean.setFavourites_count(map.get("favourites_count").toString());
                    loginBean.setFollowers_count(map.get("followers_count").toString());
                    loginBean.setFriends_count(map.get("friends_count").toString());
                    loginBean.setGender(map.get("gender").toString());
                    loginBean.setLocation(map.get("location").toString());
                    loginBean.setAvatar_large(map.get("iconurl").toString());
                    loginBean.setScreen_name(map.get("name").toString());
                    loginBean.setStatuses_count(map.get("statuses_count").toString());
                    loginBean.setUid(map.get("uid").toString());
                    loginBean.setVerified(map.get("verified").toString());

                    // 然后将微博uid提交给服务器
                    BindWBRequestDTO request = new BindWBRequestDTO();
                    // The whole bean is sent as a JSON string, with account type "3" and the Weibo
                    // uid as userNo.
                    request.setAccInfo(JSON.toJSONString(loginBean));
                    request.setAccType("3");
                    request.setUserNo(loginBean.getUid());

                    HttpUtils.postEntitySimple(activity, ServerConfig.addBindUrl, HttpUtils.toJsonEntity(request), new HttpUtils.SuccessCallback() {
                        @Override
                        public void onSuccess(String code, String message, String data) {

                            // Only code "1" counts as success. In that case the callback runs at
                            // once and friend syncing starts from cursor 0; any other code does
                            // nothing further.
                            if(code.equals("1")) {
                                if (callback != null) {
                                    callback.onComplete();
                                }

                                // 借此机会，获取wb好友列表
                                fetchWbFriends(activity, loginBean.getUid(), loginBean.getAccess_token(), 0);

                            }

                        }
                    });

                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Checks for the Weibo client (SINA) to choose between an install prompt and an
                // authorization-failure toast.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    ToastUtils.showMessage("请先安装新浪");
                } else {
                    ToastUtils.showMessage("授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtils.showMessage("授权取消");
            }
        });

    }


    /**
     * Shared by the fetchWbFriends paging chain, uploadFriends and SaveFriendsTask. Every fetched
     * page is appended here, and both the upload and the local save read the whole list after the
     * empty page ends the chain.
     */
    List<WBFriendBean> friendList = new ArrayList<>();

    // 绑定成功之后分页获取用户关注的微博好友列表
    private void fetchWbFriends(final Activity activity, final String uid, final String access_token, final int startCursor){

        // The URL is built by string concatenation. It asks for 50 users per page from the given
        // cursor and appends uid and access_token unencoded.
        HttpUtils.get("https://api.weibo.com/2/friendships/friends.json?count=50&uid=" + uid + "&access_token=" + access_token + "&cursor=" + startCursor, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                WBFriendsResponseDTO wbResult = new WBFriendsResponseDTO();

                String data = null;

                try {
                    // Decodes the body as UTF-8 and parses it into WBFriendsResponseDTO before
                    // checking the page size.
                    data = new String(binaryData, "UTF-8");
                    wbResult = JSON.parseObject(data, WBFriendsResponseDTO.class);

                    // 还有数据则继续拉取下一页
                    if(wbResult.getUsers().size() != 0){

                        friendList.addAll(wbResult.getUsers());
                        // The next request's cursor is startCursor + 50, one page of count=50, so
                        // the cursors run 0, 50, 100 and so on. The chain stops only when a page
                        // returns an empty users list.
                        fetchWbFriends(activity, uid, access_token, startCursor + 50);

                    } else {

                        // 提交到服务器
                        uploadFriends(activity);

                        // 本地保留一份
                        new SaveFriendsTask(activity).execute();

                    }

                } catch (UnsupportedEncodingException e) {

                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

            }

            // A failed page is ignored, which stops the chain there; neither the upload nor the
            // local save runs.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

            }

        });
    }

    /**
     * Sends the whole accumulated friendList in one request. Code "1" shows a success toast; other
     * codes are silent.
     */
    private void uploadFriends(final Activity activity) {

        UploadWeiboRequestDTO requestDTO = new UploadWeiboRequestDTO();
        requestDTO.setUsers(friendList);

        HttpUtils.postEntitySimple(activity, ServerConfig.uploadWeiboUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {

            @Override
            public void onSuccess(String code, String message, String data) {

                if(code.equals("1")){
                    ToastUtils.showMessage("上传成功");
                }

            }

        });
    }

    /**
     * Rewrites the local wb_friend table from friendList in the background.
     */
    class SaveFriendsTask extends AsyncTask<Void, Void, Void> {

        Activity activity;

        public SaveFriendsTask(Activity activity){
            this.activity = activity;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            // Deletes every wb_friend row first, so the table ends up holding only the entries now
            // in friendList.
            WBFriendDaoImpl wbFriendDaoImpl = new WBFriendDaoImpl(activity);
            // 先清空旧数据
            wbFriendDaoImpl.execSql("delete from wb_friend", null);

            for(WBFriendBean wbFriendBean: friendList) {

                WBFriendData wbFriend = new WBFriendData();
                wbFriend.setHead(wbFriendBean.getProfile_image_url());
                wbFriend.setUid(wbFriendBean.getId());
                wbFriend.setName(wbFriendBean.getScreen_name());
                // Every saved friend gets the same fixed values, isuser "2" and isfollow "1".
                wbFriend.setIsuser("2");
                wbFriend.setIsfollow("1");
                wbFriendDaoImpl.insert(wbFriend);

            }

            return null;
        }
    }

    /**
     * Records one share on the server with the given business id, platform and type. The response
     * is ignored, so a failed record never reaches the caller.
     */
    public static void addShareRecord(Context context, String businessId, int sharePlatform, int shareType) {

        // 分享时增加分享记录
        AddShareDataRequestDTO requestDTO = new AddShareDataRequestDTO();
        requestDTO.setBusinessId(businessId);
        requestDTO.setSharePlatform(sharePlatform);
        requestDTO.setShareType(shareType);

        HttpUtils.postEntitySimple(context, ServerConfig.addShareDataUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
            @Override
            public void onSuccess(String code, String message, String data) {

            }
        });

    }
}
