/*
 * Builds Intents and starts the app's screens, embedded web pages, third-party apps and
 * mini-programs. Callers use it in two ways: as a router or through direct helpers. As a router, a
 * StartActivityModel is passed in or parsed from JSON, and dispatchByType picks the screen from
 * model.getType(). Types with no case there fall back to startByJumpType, which switches on
 * model.getJump(). Some direct helpers build a model and reuse the router, while others fill an
 * Intent themselves. The class holds no state of its own; the only shared input is the stored user
 * token in AppPreferences, which several web-page paths attach as webview_accesstoken.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.activity.goods.GoodsInforActivity;
import com.beldador.nothing.activity.goods.OrderConfirmActivity;
import com.beldador.nothing.activity.goods.OrderInfoActivity;
import com.beldador.nothing.activity.goods.ProductListActivity;
import com.beldador.nothing.activity.goods.RequestReturnGoodsActivity;
import com.beldador.nothing.activity.goods.ReturnPriceInfoActivity;
import com.beldador.nothing.activity.index.FindVipUserActivity;
import com.beldador.nothing.activity.index.discount.DiscountIndexActivity;
import com.beldador.nothing.activity.index.grass.CategoryInforActivity;
import com.beldador.nothing.activity.index.grass.SeedGrassActivity;
import com.beldador.nothing.activity.index.unused.ShopCateProdListActivity;
import com.beldador.nothing.activity.index.unused.UnusedProdIndexActivity;
import com.beldador.nothing.activity.index.unused.UserMatchShopIndexActivity;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.activity.main.tabs.main.ClassDetailActivity;
import com.beldador.nothing.activity.main.tabs.main.NewMatchsActivity;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.main.tabs.mall.category.ShopCategoryActivity;
import com.beldador.nothing.activity.main.tabs.mall.detail.ProductDetailActivity;
import com.beldador.nothing.activity.main.tabs.mall.recommend.RecommendBrandActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.main.tabs.search.SpecialListActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.match.TransmitActivity;
import com.beldador.nothing.activity.message.ChatActivity;
import com.beldador.nothing.activity.message.MessageActivity;
import com.beldador.nothing.activity.message.OfficialMessageActivity;
import com.beldador.nothing.activity.message.chat.chat.ChatRecordActivity;
import com.beldador.nothing.activity.search.FilterChooseMatchActivity;
import com.beldador.nothing.activity.search.FilterChooseProActivity;
import com.beldador.nothing.activity.search.SearchMoreActivity;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.beldador.nothing.activity.webview.HotsWebviewActivity;
import com.beldador.nothing.activity.webview.MyWebviewActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.module.model.dto.response.GetOrderDetailResponse;
import com.beldador.nothing.receiver.JPushctivity;
import com.beldador.nothing.version2.beblogger.bloggerinfo.WriteDatumActivity;
import com.beldador.nothing.version2.beblogger.gift.ApplyGiftActivity;
import com.beldador.nothing.version2.http.javabean.ProductDetail;
import com.beldador.nothing.version2.info.add.AddSocialInfoActivity;
import com.beldador.nothing.version2.instation.video.ArticleActivity;
import com.beldador.nothing.version2.instation.video.InstationVideoActivity;
import com.beldador.nothing.version2.login.login.LoginMainActivity;
import com.beldador.nothing.version2.order.OrderDetailBean;
import com.beldador.nothing.version2.order.detail.OrderDetailActivity;
import com.beldador.nothing.version2.order.list.OrderListActivity;
import com.beldador.nothing.version2.shortvideo.playlist.PlayListActivity;
import com.beldador.nothing.version2.topic.detail.TopicDetailActivity;
import com.beldador.nothing.version2.topic.topic.TopicActivity;
import com.taltato.common.module.bean.Product;
import com.taltato.common.module.bean.StartActivityModel;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * Introduction : 打开指定界面的帮助类
 */
public class StartActivityUtil {

    private static final String TAG = "StartActivityUtil";

    /**
     * 打开webview界面
     *
     * @param context the activity to start from
     * @param strURL  the url of the website
     */
    public static void openWebView(final Activity context, final String strURL) {
        // The share button is always requested here; use openWebViewWithShare to hide it.
        openWebViewWithShare(context, strURL, true);
    }

    /**
     * A null URL or context returns without starting anything. The page receives the URL, the
     * share flag and, only when one is stored, the user token.
     */
    public static void openWebViewWithShare(final Activity context, final String strURL, boolean showShare) {
        if (strURL == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, MyWebviewActivity.class);
        intent.putExtra("webview_url", strURL);
        // The token is read from preferences twice. The extra is added only when the stored value
        // is non-empty, so a logged-out user's page gets no token extra at all rather than an
        // empty one.
        if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(context).getString("sp_usertoken"));
        }
        intent.putExtra("intent_show_share", showShare);
        context.startActivity(intent);
    }

    /**
     * 打开用户中心
     *
     * @param context the context to start from
     * @param uid     the user id
     */
    public static void openPersonCenter(final Context context, final String uid) {
        // There is no null check on context here, so callers must pass a live one. A null or empty
        // uid simply omits the user-id extra and leaves the target screen to decide which user to
        // show.
        Intent intent = new Intent();
        intent.setClass(context, PersonCenterBackActivity.class);
        if (!StringUtils.isEmpty(uid)) {
            intent.putExtra("back_intent_key_user_id", uid);
        }
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start screens from a non-Activity context such as a service
     * or broadcast receiver. The flag lives only on this Intent, so model types that start their
     * screen through another class's start method never carry it. Returns dispatchByType's result,
     * or false for null input.
     */
    public static boolean startByModel(Context context, StartActivityModel model) {
        if (model == null || context == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return dispatchByType(context, model, intent);
    }

    /**
     * Records a push_start analytics event, then relaunches the app's own launcher Intent. The
     * push text is nested inside a Bundle, so the receiving screen must read intent_push_bundle
     * first and then intent_push_content inside it.
     */
    public static void launchAppWithPush(Context context, String pushContent) {
        MobclickAgent.onEvent(context, "push_start");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.beldador.nothing");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("intent_push_content", pushContent);
        intent.putExtra("intent_push_bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Same routing as startByModel but without FLAG_ACTIVITY_NEW_TASK, so the context should be an
     * Activity. Null checks happen inside dispatchByType.
     */
    public static boolean startByModelNewIntent(Context context, StartActivityModel model) {
        return dispatchByType(context, model, new Intent());
    }

    /**
     * Any parsing exception is swallowed and leaves model null, so malformed or empty JSON yields
     * false instead of throwing.
     */
    public static boolean startByJson(Context context, String json) {
        StartActivityModel model = null;
        try {
            model = JSON.parseObject(json, StartActivityModel.class);
        } catch (Exception e) {
        }
        if (model == null) {
            return false;
        }
        return dispatchByType(context, model, new Intent());
    }

    //针对另一层跳转key
    public static boolean startByJumpType(Context context, StartActivityModel model) {
        // Reached from dispatchByType's default branch after the type matched no case, with the
        // same context and model but not the same Intent. Each case starts its screen through that
        // activity's own start method.
        if (model == null || context == null) {
            return false;
        }
        // For example, a model whose type has no case in dispatchByType and whose jump is 40 opens
        // InstationVideoActivity with model.getVideoId(), and both methods return true. Jumps 38,
        // 40 and 41 report true, and a jump matching no case starts nothing and returns false.
        switch (model.getJump()) {
            case 40:
                InstationVideoActivity.start(context, model.getVideoId());
                return true;
            case 41:
                ArticleActivity.start(context, model.getArticleId());
                return true;
            case 38:
                SpecialListActivity.start(context);
                return true;
            case 42:
                OrderListActivity.start(context);
                break;
            case 43:
                OrderDetailActivity.start(context, model.getOrderNo(), model.getOrderType());
                break;
            case 44:
                ShopCategoryActivity.start(context, model.getCategoryName(), model.getCategoryId());
                break;
            case 45:
                TopicActivity.start(context, model.getTopicId());
                break;
            case 46:
                TopicDetailActivity.start(context, model.getTopicId(), model.getDiscussId());
                break;
            case 47:
                RecommendBrandActivity.start(context);
                break;
            case 48:
                RecommendBrandActivity.start(context, model.getBoxType());
                break;
            case 49:
                // Passes the video id, the starting index in the list and the isFromHTML flag; the
                // last argument is always null from this path.
                PlayListActivity.start(context, model.getVideoId(), model.getFirstIndex(), model.isFromHTML(), null);
                break;
            case 50:
                ChatRecordActivity.start(context, model.getUserName(), model.getUserId());
                break;
            case 51:
                AddSocialInfoActivity.start(context);
                break;
        }
        return false;
    }

    /**
     * @param context Activity or ServiceContext
     * @param model   JsonData
     */
    public static boolean dispatchByType(Context context, StartActivityModel model, Intent intent) {
        if (model == null || context == null || intent == null) {
            return false;
        }
        // For example, type 13 with hid "7" sets TagDetailActivity, puts "7" under
        // intent_key_tagid, starts it and returns true.
        switch (model.getType()) {
            case 1:
                intent.setClass(context, MatchDetailActivity.class);
                intent.putExtra("intent_key_dynamic_id", model.getDid());
                context.startActivity(intent);
                return true;
            case 2:
                intent.setClass(context, PersonCenterBackActivity.class);
                if (!StringUtils.isEmpty(model.getUid())) {
                    intent.putExtra("back_intent_key_user_id", model.getUid());
                }
                context.startActivity(intent);
                return true;
            case 3:
                intent.setClass(context, TransmitActivity.class);
                // Types 3 and 5 both open TransmitActivity for the same dynamic id. Only type 3
                // adds this fixed comment extra, which selects a different mode on the target
                // screen.
                intent.putExtra("comment", "评论");
                intent.putExtra("dynamic_id", model.getDid());
                context.startActivity(intent);
                return true;
            case 5:
                intent.setClass(context, TransmitActivity.class);
                intent.putExtra("dynamic_id", model.getDid());
                context.startActivity(intent);
                return true;
            case 6:
                intent.setClass(context, MessageActivity.class);
                context.startActivity(intent);
                return true;
            case 7:
                intent.setClass(context, OfficialMessageActivity.class);
                context.startActivity(intent);
                return true;
            case 8:
                intent.setClass(context, MyWebviewActivity.class);
                intent.putExtra("webview_url", model.getUrl());
                // The token rule matches openWebViewWithShare, but no share flag is put, so the
                // page falls back to its own default for sharing.
                if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
                    intent.putExtra("webview_accesstoken", AppPreferences.getInstance(context).getString("sp_usertoken"));
                }
                context.startActivity(intent);
                return true;
            case 9:
                intent.setClass(context, MainActivity.class);
                // MainActivity receives -1 as the search extra and a PushModule naming
                // MainActivity itself as activity_name.
                intent.putExtra("search", -1);
                intent.putExtra("activity_name", new JPushctivity.PushModule(MainActivity.class));
                context.startActivity(intent);
                return true;
            case 11:
                // Type 11 is a known value that opens nothing; the caller sees false, just as for
                // an unknown type.
                return false;
            case 12:
                intent.setClass(context, ClassDetailActivity.class);
                intent.putExtra("class_id", model.getCaid());
                context.startActivity(intent);
                return true;
            case 13:
                intent.setClass(context, TagDetailActivity.class);
                intent.putExtra("intent_key_tagid", model.getHid());
                context.startActivity(intent);
                return true;
            case 14:
                intent.setClass(context, ProductBoxDetailActivity.class);
                intent.putExtra("product_box_detail_id", model.getPbid());
                context.startActivity(intent);
                return true;
            case 16:
                intent.setClass(context, MessageActivity.class);
                intent.putExtra("select_chat_message", true);
                context.startActivity(intent);
                return true;
            case 17:
                intent.setClass(context, MyWebviewActivity.class);
                // Type 17 ignores the model's URL and always loads ServerConfig.growthSystemUrl.
                intent.putExtra("webview_url", ServerConfig.growthSystemUrl);
                if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
                    intent.putExtra("webview_accesstoken", AppPreferences.getInstance(context).getString("sp_usertoken"));
                }
                context.startActivity(intent);
                return true;
            case 18:
                // The analytics event is logged before the screen starts, so it counts taps even
                // if the launch later fails.
                MobclickAgent.onEvent(context, "Discount_open");
                intent.setClass(context, DiscountIndexActivity.class);
                intent.putExtra("did_flag", model.getDid());
                context.startActivity(intent);
                return true;
            case 20:
                MobclickAgent.onEvent(context, "GrowGrass_open");
                intent.setClass(context, SeedGrassActivity.class);
                context.startActivity(intent);
                return true;
            case 21:
                intent.setClass(context, CategoryInforActivity.class);
                // Concatenating with "" turns both values into Strings; a null name arrives as the
                // literal text "null".
                intent.putExtra("menu_id", "" + model.getDid());
                intent.putExtra("title", "" + model.getName());
                context.startActivity(intent);
                return true;
            case 22:
                MobclickAgent.onEvent(context, "Popular_open");
                // Uses == on Class objects, so the extra event fires only when the context is
                // exactly MainActivity, not a subclass or an unrelated Activity.
                if (context.getClass() == MainActivity.class) {
                    MobclickAgent.onEvent(context, "index_popular_button");
                }
                intent.setClass(context, NewMatchsActivity.class);
                context.startActivity(intent);
                return true;
            case 23:
                MobclickAgent.onEvent(context, "Unused_open");
                intent.setClass(context, UnusedProdIndexActivity.class);
                intent.putExtra("did_flag", model.getDid());
                context.startActivity(intent);
                return true;
            case 26:
                intent.setClass(context, BrandDetailNewActivity.class);
                intent.putExtra("intent_key_brand_id", model.getBrandId());
                context.startActivity(intent);
                return true;
            case 27:
                intent.setClass(context, ShopCateProdListActivity.class);
                // Type 27 uses the model's bid, not did, under did_flag, even though types 18 and
                // 23 put did under that same key.
                intent.putExtra("did_flag", model.getBid());
                intent.putExtra("title_flag", model.getName());
                context.startActivity(intent);
                return true;
            case 28:
                intent.setClass(context, UserMatchShopIndexActivity.class);
                context.startActivity(intent);
                return true;
            case 29:
                return false;
            case 31:
                // openOrderInfoByNo checks the id itself. An empty id shows a toast there instead
                // of opening the screen.
                openOrderInfoByNo(context, model.getOrderId());
                return true;
            case 32:
                intent.setClass(context, FindVipUserActivity.class);
                context.startActivity(intent);
                return true;
            case 33:
                // Fixed type 1 is passed to WriteDatumActivity; the Intent argument is not used on
                // this branch.
                WriteDatumActivity.startWithType(context, 1);
                return true;
            case 34:
                intent.setClass(context, MyWebviewActivity.class);
                intent.putExtra("intent_show_share", false);
                intent.putExtra("intent_show_bottom_btn", true);
                intent.putExtra("intent_bottom_btn_type", 1);
                // Reads the token through MyApplication.instance rather than the passed context.
                // The page also gets a bottom button of type 1, no share button, and the model's
                // did.
                if (!StringUtils.isEmpty(AppPreferences.getInstance(MyApplication.instance).getString("sp_usertoken"))) {
                    intent.putExtra("webview_accesstoken", AppPreferences.getInstance(MyApplication.instance).getString("sp_usertoken"));
                }
                intent.putExtra("webview_url", model.getUrl());
                intent.putExtra("did", model.getDid());
                context.startActivity(intent);
                return true;
            case 35:
                ApplyGiftActivity.start(context);
                return true;
            case 36:
                // The publish page is opened for a result, which needs an Activity. Other
                // contexts, such as a service, get false.
                if (!(context instanceof Activity)) {
                    return false;
                }
                openPublishWebView((Activity) context);
                return true;
            default:
                // Types without a case above are delegated to the jump-key switch; its result
                // becomes this method's result.
                if (startByJumpType(context, model)) {
                    return true;
                }
                return false;
        }
    }

    /**
     * Opens the fixed publish-tips URL with the publish UI shown and sharing hidden, and attaches
     * no user token. The result returns to the calling Activity's onActivityResult with
     * MainActivity.REQUEST_WEBVIEW_PUBLISH as the request code.
     */
    private static void openPublishWebView(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MyWebviewActivity.class);
        intent.putExtra("webview_url", ServerConfig.publishTipsUrl);
        intent.putExtra("intent_show_publish", true);
        intent.putExtra("intent_show_share", false);
        context.startActivityForResult(intent, MainActivity.REQUEST_WEBVIEW_PUBLISH);
    }

    public static void openProductBoxDetail(Context context, String pbId) {
        if (StringUtils.isEmpty(pbId)) {
            return;
        }
        // A type-14 model routes through dispatchByType, so the extra key and target class stay
        // defined in one place. An empty pbId has already returned without opening anything.
        StartActivityModel startActivityModel = new StartActivityModel(14);
        startActivityModel.setPbid(pbId);
        dispatchByType(context, startActivityModel, new Intent());
    }

    public static void openFilterMatch(Fragment fragment) {
        // The result goes to the fragment's onActivityResult under request code
        // IntentKeys.defaultTabIndex. The fragment must be attached, since getActivity() is needed
        // for the slide-in-from-top transition right after the start.
        Intent intent = new Intent(fragment.getContext(), FilterChooseMatchActivity.class);
        fragment.startActivityForResult(intent, IntentKeys.defaultTabIndex);
        fragment.getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
    }

    public static void openFilterPro(Fragment fragment, boolean isChoose) {
        Intent intent = new Intent(fragment.getContext(), FilterChooseProActivity.class);
        // isChoose travels under KEY_SEARCH_HOME_PAGE; otherwise this matches openFilterMatch.
        intent.putExtra(IntentKeys.KEY_SEARCH_HOME_PAGE, isChoose);
        fragment.startActivityForResult(intent, IntentKeys.defaultTabIndex);
        fragment.getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.no_move);
    }

    public static void openMatchDetail(Context context, String dynamicId) {
        if (StringUtils.isEmpty(dynamicId)) {
            return;
        }
        // Same pattern as openProductBoxDetail: a type-1 model carrying the dynamic id goes
        // through dispatchByType to MatchDetailActivity.
        StartActivityModel startActivityModel = new StartActivityModel(1);
        startActivityModel.setDid(dynamicId);
        dispatchByType(context, startActivityModel, new Intent());
    }

    //判断当前用户是否登录
    public static boolean requireLogin(Context activity) {
        // Returns true when it has opened the login screen, because no user id is stored. Callers
        // should stop their action on true and continue on false.
        if (StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid"))) {
            LoginMainActivity.start(activity);
            return true;
        }
        return false;
    }

    /**
     * 统一的下单方式
     *
     * @return 是否提交订单
     */
    public static boolean submitOrder(Activity context, ProductDetail info, GoodsInforActivity.ProdSelect select) {
        // Checks run in this order and stop at the first failure, showing that check's toast and
        // returning false. For example, a selection with a size but no colour shows the colour
        // message, and count is never checked.
        if (info == null || StringUtils.isEmpty(info.getId()) || StringUtils.isEmpty(info.getPrice()) || select == null) {
            ToastUtils.showMessage("参数错误");
            return false;
        }
        if (select.prodSize == null) {
            ToastUtils.showMessage("请选择尺码");
            return false;
        }
        if (select.prodColor == null) {
            ToastUtils.showMessage("请选择颜色");
            return false;
        }
        // Zero and negative quantities are rejected; any count of 1 or more passes.
        if (select.count < 1) {
            ToastUtils.showMessage("数量不能小于1");
            return false;
        }
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // The selection travels as an extra whose key is the ProdSelect class name, so the
        // order-confirm screen must read it with that same key.
        intent.putExtra(GoodsInforActivity.ProdSelect.class.getName(), select);

        try {
            // The product detail goes through CacheUtil instead of the Intent. Its key is
            // ProductDetail.class.toString(), which is "class " followed by the full class name,
            // so readers must build the key the same way. A cache failure is swallowed, and the
            // confirm screen still opens.
            CacheUtil.putObject(ProductDetail.class.toString(), info);
        } catch (Exception e) {
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 打开商品详情
     */
    public static void openProductDetail(Activity context, ProductDetail info) {
        if (info == null) {
            return;
        }
        // A null product returns early; otherwise its id and buy type decide the screen in
        // openProductItem.
        openProductItem(context, info.getId(), info.getBuyType());
    }

    public static void openProduct(Activity context, Product product) {
        if (product == null) {
            return;
        }
        openProductItem(context, product.getId(), product.getBuyType());
    }

    /**
     * buyType 2 opens ProductDetailActivity through its own start method. Any other value opens
     * ProductItemDetailActivity, marked as opened from a stack. A null context or empty id opens
     * nothing.
     */
    public static void openProductItem(Activity context, String id, int buyType) {
        if (context == null || StringUtils.isEmpty(id)) {
            return;
        }
        if (buyType == 2) {
            ProductDetailActivity.start(context, id);
        } else {
            Intent it = new Intent(context, ProductItemDetailActivity.class);
            it.putExtra("productId", id);
            it.putExtra("intent_key_from_stack", true);
            context.overridePendingTransition(R.anim.back_from_left, R.anim.back_from_right);
            context.startActivity(it);
        }
    }

    /**
     * mDefaultText is sent as business_id. The token rule matches openWebViewWithShare, but no
     * share flag is put and context and URL are not null-checked.
     */
    public static void openHotsWebView(Activity context, String strURL, String mDefaultText) {
        Intent intent = new Intent(context, HotsWebviewActivity.class);
        intent.putExtra("webview_url", strURL);
        intent.putExtra("business_id", mDefaultText);
        if (!StringUtils.isEmpty(AppPreferences.getInstance(context).getString("sp_usertoken"))) {
            intent.putExtra("webview_accesstoken", AppPreferences.getInstance(context).getString("sp_usertoken"));
        }
        context.startActivity(intent);
    }

    public static void openChat(Context context, String id, String userName) {
        // Passes false, so the no-home flag is always off for this entry point.
        openChatWithFlag(context, id, userName, false);
    }


    /**
     * Both the id and the user name must be non-empty, or nothing opens. The flag is forwarded
     * under IntentKeys.KEY_NO_HOME for the chat screen to read.
     */
    public static void openChatWithFlag(Context context, String id, String userName, boolean flag) {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(userName)) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_USER_NAME, userName);
        intent.putExtra(ChatActivity.EXTRA_ID, id);
        intent.putExtra(IntentKeys.KEY_NO_HOME, flag);
        context.startActivity(intent);
    }

    /**
     * 可以在多处调用
     */
    public static void openHomeSection(Activity context) {
        // Any exception from opening WeChat, such as the app not being installed, is swallowed so
        // the caller continues unaffected.
        try {
            ThirdAppUtil.openWeChat(context);
        } catch (Exception e) {
        }
    }

    public static void openBySlugPath(Activity context, String reference) {
        try {
            // The last path segment is used as the slug; for example "a/b/user1" gives "user1".
            // String.split drops trailing empty strings, so "a/b/" gives "b". A null reference
            // throws inside the try and is silently ignored.
            String[] splits = reference.split("/");
            String slug = splits[splits.length - 1];
            ThirdAppUtil.openWeiboProfile(context, slug);
        } catch (Exception e) {
        }
    }

    public static void openPathSection(Activity context, String reference) {
        try {
            // The reference is passed unchanged, and any failure is swallowed.
            ThirdAppUtil.openTaobao(context, reference);
        } catch (Exception e) {
        }
    }

    public static void openOrderList(Activity context) {
        // Fully qualified because another OrderListActivity, from the version2 order package, is
        // imported; this opens the goods-package one.
        Intent intent = new Intent(context, com.beldador.nothing.activity.goods.OrderListActivity.class);
        context.startActivity(intent);
    }

    public static void openAddToMagazine(Activity context, String id) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        // All openAddToMagazine variants share this shape: an empty id returns early, and the id
        // and type go in as extras. The screen is opened for a result with
        // AddToMagazineActivity.REQUEST_CODE_MAGAZINE, and the transition animation is replaced
        // right after starting. This one fixes the type at 1.
        Intent in = new Intent(context, AddToMagazineActivity.class);
        in.putExtra("intent_id", id);
        in.putExtra("intent_type", 1);
        context.startActivityForResult(in, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
        context.overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    public static void openAddToMagazineFrom(Activity context, String id, String from_page) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Intent in = new Intent(context, AddToMagazineActivity.class);
        in.putExtra("intent_id", id);
        in.putExtra("intent_type", 1);
        // Identical to openAddToMagazine except that it also reports the originating page under
        // intent_from_page.
        in.putExtra("intent_from_page", from_page);
        context.startActivityForResult(in, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
        context.overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    public static void openAddToMagazineFragment(Fragment fragment, String id, int type) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Intent in = new Intent(fragment.getContext(), AddToMagazineActivity.class);
        in.putExtra("intent_id", id);
        in.putExtra("intent_type", type);
        // Starting through the fragment sends the result to the fragment's own onActivityResult,
        // not the host Activity's. The fragment must be attached for getContext() and
        // getActivity() to work.
        fragment.startActivityForResult(in, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
        fragment.getActivity().overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    public static void openAddToMagazineFragmentFrom(Fragment fragment, String id, int type, String from_page) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Intent in = new Intent(fragment.getContext(), AddToMagazineActivity.class);
        in.putExtra("intent_id", id);
        in.putExtra("intent_type", type);
        in.putExtra("intent_from_page", from_page);
        // Fragment variant that also carries the caller's type and from_page.
        fragment.startActivityForResult(in, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
        fragment.getActivity().overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    public static void openAddToMagazineType(Activity context, String id, int type) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Intent in = new Intent(context, AddToMagazineActivity.class);
        in.putExtra("intent_id", id);
        in.putExtra("intent_type", type);
        // Activity variant with a caller-chosen type instead of the fixed 1.
        context.startActivityForResult(in, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
        context.overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    public static void openAddToMagazineTypeFrom(Activity context, String id, int type, String from_page) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Intent in = new Intent(context, AddToMagazineActivity.class);
        in.putExtra("intent_id", id);
        in.putExtra("intent_type", type);
        in.putExtra("intent_from_page", from_page);
        // Activity variant with both a caller-chosen type and from_page.
        context.startActivityForResult(in, AddToMagazineActivity.REQUEST_CODE_MAGAZINE);
        context.overridePendingTransition(R.anim.no_move_0, R.anim.no_move_0);
    }

    public static void openBrandDetail(Activity context, String brandId) {
        if (StringUtils.isEmpty(brandId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, BrandDetailNewActivity.class);
        // Uses the same extra key and target class as type 26 in dispatchByType, so both paths
        // reach the same brand screen.
        intent.putExtra("intent_key_brand_id", brandId);
        context.startActivity(intent);
    }

    public static void openOrderInfoByNo(Context context, String orderNo) {
        // Opens the order screen in its normal, non-payment mode, so an empty order number is
        // rejected.
        openOrderInfo(context, orderNo, false);
    }

    public static void openOrderInfo(Context context, String orderNo, boolean isPay) {
        // An empty order number is allowed only when isPay is true. For example, ("", false) shows
        // a toast and opens nothing, while ("", true) opens the screen in payment-success mode.
        if (!isPay && StringUtils.isEmpty(orderNo)) {
            ToastUtils.showMessage("参数异常");
            return;
        }
        final Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra(IntentKeys.KEY_ORDER_ID, orderNo);
        intent.putExtra(IntentKeys.KEY_IS_PAY_SUCCESS, isPay);
        context.startActivity(intent);
    }

    public static void openReturnGoods(Context context, GetOrderDetailResponse orderInfoResponse) {
        // A null response shows a toast and opens nothing.
        if (orderInfoResponse != null) {
            final Intent intent = new Intent(context, RequestReturnGoodsActivity.class);
            // The form reads the order as an OrderDetailBean: its id, its amount and, as remark,
            // the express number.
            OrderDetailBean orderDetail = new OrderDetailBean();
            orderDetail.setOrderNo(orderInfoResponse.id);
            orderDetail.setTerminalMoney(orderInfoResponse.totalPrice);
            orderDetail.setRemark(orderInfoResponse.logisticsNo);
            intent.putExtra(RequestReturnGoodsActivity.EXTRA_ORDER_DETAIL, orderDetail);
            context.startActivity(intent);
        } else {
            ToastUtils.showMessage("参数错误");
        }
    }

    public static void openReturnPriceInfo(Activity activity, String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.showMessage("参数异常");
            return;
        }
        // Only the order id is supplied; the two remaining arguments are always null from this
        // helper.
        ReturnPriceInfoActivity.start(activity, orderId, null, null);
    }

    public static void openProductList(Activity activity, String brandId, String title, String categoryId, String showCaseId, int colorType, String colorId) {
        // Only brandId and title are required; the category, showcase and colour arguments may be
        // null or empty.
        if (StringUtils.isEmpty(brandId) || StringUtils.isEmpty(title)) {
            ToastUtils.showMessage("参数异常");
            return;
        }
        final Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra(IntentKeys.KEY_ID, brandId);
        intent.putExtra(IntentKeys.KEY_TITLE_NAME, colorId);
        intent.putExtra(IntentKeys.KEY_URL, title);
        intent.putExtra(IntentKeys.KEY_CATEGORY_ID, categoryId);
        intent.putExtra(IntentKeys.KEY_COLOR_ID, showCaseId);
        intent.putExtra(IntentKeys.KEY_TYPE, colorType);
        activity.startActivity(intent);
    }

    public static void openSearchMore(Activity activity, String keyword, int type) {
        // Only search types 1 to 3 are accepted. For example, type 0 or 4 returns silently, as
        // does a null activity or an empty keyword.
        if (activity == null || StringUtils.isEmpty(keyword) || type <= 0 || type > 3) {
            return;
        }
        final Intent intent = new Intent(activity, SearchMoreActivity.class);
        intent.putExtra(IntentKeys.KEY_SEARCH_CONTENT, keyword);
        intent.putExtra(IntentKeys.KEY_TYPE, type);
        activity.startActivity(intent);
    }

    public static void openMiniProgram(Context context, final WXPayParams params) {
        // Both the WeChat app id and the mini-program user name must be present, or a failure
        // toast is shown.
        if (params == null || StringUtils.isEmpty(params.appid) || StringUtils.isEmpty(params.userName)) {
            ToastUtils.showMessage("打开小程序失败!");
            return;
        }
        // The API object is created for the given app id and the launch request is sent without
        // checking its return value, so the caller gets no feedback if WeChat cannot handle it.
        IWXAPI api = WXAPIFactory.createWXAPI(context, params.appid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = params.userName; // 填小程序原始id
        req.miniprogramType = params.miniProgramType;//拉起小程序版本
        api.sendReq(req);
    }

    // Intentionally left empty.
    public static void doNothing(Activity activity, String value) {
    }
}
