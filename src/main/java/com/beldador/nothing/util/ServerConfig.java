/*
 * Keeps the app's server endpoints as static fields: fixed relative paths, fixed absolute
 * addresses, and full URLs that are rebuilt from a base host whenever the debug mode is set.
 * init() reads the stored "is_debug" flag through AppPreferences and passes it to setDebugMode().
 * setDebugMode() saves the flag back and picks test or production bases for the api, shop and mall
 * hosts. It lets the nothing.server system property replace all three, requests the HttpUtils and
 * HttpUtilsBackup instances again, and then assigns every derived URL field. Until one of the two
 * methods has run, the derived fields that have no initializer are null, and the few that have one
 * hold production values from class loading.
 */
package com.beldador.nothing.util;

import android.content.SharedPreferences;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.http.api.HttpUtils;
import com.beldador.nothing.version2.http.api.HttpUtilsBackup;

/**
 * Declares only static members and has no instance state, so every reader in the app sees the same
 * single set of values.
 */
public class ServerConfig
{
	// 根配置
	public static boolean debugMode = false;
	public static boolean sandboxMode = false; // 沙盒

	/**
	 * These absolute addresses are final and are never touched by setDebugMode(), so they point at
	 * the same hosts in test and production mode and ignore the nothing.server override.
	 */
	public static final String websiteUrl = "http://www.appsite.example/";
	/**
	 * Null until setDebugMode() runs. That method then gives it a fixed absolute address that does
	 * not follow apiBaseUrl, the debug flag or the override.
	 */
	public static String publishTipsUrl;
	/**
	 * Ends in "uid=", so a user id is appended straight after it to form the share page address;
	 * nothing in this class encodes or checks that id.
	 */
	public static final String sharePeopleUrl = "http://api.appsite.example/nothing/share/people.html?uid=";
	public static final String applyFormUrl = "http://api.appsite.example/nothing/apply/form.html?deviceType=android";

	/**
	 * Like every non-final URL field declared without an initializer, this stays null until
	 * setDebugMode() assigns it. It is then apiBaseUrl followed by a fixed path, so init() must
	 * run before any of these fields is read.
	 */
	public static String userHeightRangeUrl;

	/**
	 * Evaluated once at class load while debugMode is still false, so it starts as the production
	 * base until setDebugMode() overwrites it. It ends in a slash and each derived path is written
	 * without a leading one. For example, this base plus "nothing/login.do" gives loginUrl.
	 */
	public static String apiBaseUrl = debugMode? "https://test.appsite.example/":"https://api.appsite.example/";
	/**
	 * Follows the same class-load rule as apiBaseUrl. setDebugMode() switches it with the flag and
	 * the override, but no derived URL in this class is built from it.
	 */
	public static String mallUrl = debugMode? "https://testmall.appsite.example/":"https://mall.appsite.example/";
	/**
	 * A relative folder name that ends in a slash, so joining it to a parent path needs no
	 * separator.
	 */
	public static final String fileDir = "file/";

	public static String uploadFileUrl;
	public static String addSuggestUrl;
	public static String suggestValidUrl;
	public static String addMatchCommentUrl;
	/**
	 * This constant and addMatchCommentUrl hold the same route, but setDebugMode() builds the URL
	 * from its own literal and never reads any Path constant. Editing one string therefore leaves
	 * the other unchanged, and this path still needs a base in front of it.
	 */
	public static final String addMatchCommentPath = "nothing/match/addComment.do";
	public static String matchPageUrl;
	public static String messageReadUrl;
	public static String uploadWeiboUrl;
	/**
	 * Same route as uploadWeiboUrl, which setDebugMode() builds from a separate literal, so both
	 * must be edited to move the endpoint.
	 */
	public static final String uploadWeiboPath = "nothing/friendships/uploadWeibo.do";
	public static String weiboListUrl;
	public static String permissionUrl;
	public static String friendInviteUrl;
	public static String userUpgradeUrl;
	public static String deleteMatchCommentUrl;
	public static final String userTypePath = "nothing/user/getUserType.do";
	public static String noticeUrl;
	public static String noticeV24Url;
	/**
	 * The v2 and v24 notice routes are kept apart. noticeUrl and noticeV24Url are built from
	 * matching literals in setDebugMode(), not from these two constants.
	 */
	public static final String noticePath = "nothing/v2/user/getNotice.do";
	public static final String noticeV24Path = "nothing/v24/user/getNotice.do";
	public static String bannerMatchListUrl;
	public static String bannerUserListUrl;
	public static String hotSubjectListUrl;
	public static String guessYourLikeUrl;
	public static String followListUrl;
	public static String addFollowUrl;
	public static String deleteFollowUrl;
	public static String subjectListByUserUrl;
	public static String weiboUpdateUrl;
	public static String clientKeyUrl;
	public static String messageOnOffUrl;
	public static String updateMessageOnOffUrl;
	public static String recommendUserListV16Url;
	public static String indexListByReleaseUrl;
	/**
	 * setDebugMode() gives this field the same expression as indexListByReleaseUrl, one right
	 * after the other, so after that method runs the two always hold equal strings.
	 */
	public static String indexListByReleaseAltUrl;
	public static String addShareDataUrl;
	public static String addProdActionDataUrl;
	public static String updatePushClickDataUrl;
	public static String addBannerActionDataUrl;
	public static String addSearchDataUrl;
	public static String dynamicIndexListV16Url;
	public static String notInterestedUrl;
	public static String collectListByUserUrl;
	public static String followListByUserV16Url;
	public static String hotMagazineByFindUrl;
	public static String moreHotMagazineByFindUrl;
	public static String myMagazineListUrl;
	public static String saveMagazineUrl;
	/**
	 * Matches the route of saveMagazineUrl; the URL field is rebuilt from its own literal on every
	 * mode change, while this constant never changes.
	 */
	public static final String saveMagazinePath = "nothing/v1_7/magazine/saveMagazine.do";
	public static final String saveTopicPath = "nothing/topic/save.do";
	public static final String recDiscussionTopicPath = "nothing/topic/getRecForDiscussion.do";
	public static final String tagSearchByContentPath = "nothing/v24/common/tag/getTagListByContent.do";
	public static final String magazineSearchPath = "nothing//v2_3/magazine/common/search.do";
	public static final String topicSearchByContentPath = "nothing/topic/common/getTopicListByContent.do";
	public static final String discussionSearchByContentPath = "nothing/discussion/getDiscussionListByContent.do";
	public static final String discussionCommentDeletePath = "nothing/discussion/comment/delete.do";
	public static final String deleteTopicPath = "nothing/topic/delete.do";
	public static final String alipayActualDetailPath = "nothing/mall/alipay/actual/detail.do";

	/**
	 * None of these site and nearby paths has a URL field here, so a caller must put a base in
	 * front of each one before making a request.
	 */
	public static final String userSiteListPath = "nothing/userSite/getSiteList.do";
	public static final String nearbySetPropertyPath = "nothing/nearby/setProperty.do";
	public static final String nearbyUserListPath = "nothing/nearby/getNearbyUserList.do";
	public static final String saveSitePath = "nothing/userSite/saveSite.do";

	/**
	 * Unlike its neighbours, this field has an initializer. Static initializers run in textual
	 * order, so at class load it is built from the production apiBaseUrl declared above. Before
	 * init() it is the only field already built from apiBaseUrl, and setDebugMode() rebuilds it.
	 */
	public static String recommendUserListFullUrl = apiBaseUrl + "nothing/user/recommend/common/findList.do";

	public static final String magazineCommentAddPath = "nothing//v2_3/magazine/comm/add.do";

	public static String addMagazineRelationUrl;
	public static String recommendedSubjectUrl;
	public static String subjectListUrl;
	public static String productSubjectListUrl;
	public static String hotTagByFindUrl;
	public static final String moreHotTagByFindPath = "nothing/v1_7/tag/common/findMoreHotListByFind.do";
	public static String magazineListByUserUrl;
	/**
	 * Same route as magazineListByUserUrl, and the follow-list constant below matches
	 * magazineFollowListUrl; in both cases the URL field is built separately in setDebugMode().
	 */
	public static final String magazineListByUserPath = "nothing/v1_7/magazine/common/findListByUser.do";
	public static String magazineFollowListUrl;
	public static final String magazineFollowListPath = "nothing/v1_7/magazine/common/findFollowListByUser.do";
	public static String deleteMagazineUrl;
	/**
	 * This is a release-side hot tag route. It differs from hotTagByFindUrl, which setDebugMode()
	 * builds with the find-side path of the same version.
	 */
	public static final String hotTagByReleasePath = "nothing/v1_7/tag/common/findHotListByRelease.do";
	public static String dynamicIndexListV19Url;

	public static final String dynamicDetailPath = "nothing/v1_8/dynamic/getDetail.do";
	public static final String appStartPicPath = "nothing/common/v1_8/getAppStartPic.do";
	public static final String matchRankListByTypePath = "nothing/v1_8/rankinglist/common/findMatchRanklistByType.do";
	public static final String allRankListPath = "nothing/v1_8/rankinglist/common/findAllRanklist.do";
	public static final String siftListV19Path = "nothing/v1_9/sift/getSifts.do";
	public static final String moreMatchRankListByTypePath = "nothing/v1_8/rankinglist/common/findMoreMatchRanklistByType.do";

	/**
	 * The purchase/ paths have no .do suffix, unlike the nothing/ paths, and no base is joined to
	 * any of them inside this class.
	 */
	public static final String orderListPath = "purchase/order/getOrderList";
	public static final String orderDetailPath = "purchase/order/getOrderDetail";

	/**
	 * This is not the route of payRequestParamsUrl, which setDebugMode() builds under
	 * nothing/v1_9_7/pay with a .do suffix. The two strings name different endpoints.
	 */
	public static final String payRequestParamsPath = "purchase/app/pay/getPayRequestParams";

	public static final String expressInfoPath = "purchase/express/findExpressInfo";
	/**
	 * Differs from saveReturnLogisticsUrl, which setDebugMode() builds under nothing/v1_9_7/buy.
	 * Changing one of the two does not affect the other.
	 */
	public static final String saveReturnLogisticsPath = "purchase/refund/saveReturnLogisticsByOrder";

	/**
	 * The four sift category URLs are set together in setDebugMode() under the v1_8 sift/category
	 * route.
	 */
	public static String siftTreeListUrl;
	public static final String matchHotListByTagPath = "nothing/v1_9/match/common/findHotListByTag.do";
	public static final String matchNewListByTagPath = "nothing/v1_9/match/common/findNewListByTag.do";
	public static String siftCategoryDetailUrl;
	public static String siftCategoryDynamicListUrl;
	public static String siftCategoryProductListUrl;

	public static final String alipaySignPath = "nothing/mall/alipay/sign.do";
	public static final String alipayBindPath = "nothing/mall/alipay/bind.do";
	public static final String alipayTransferPath = "nothing/mall/alipay/transfer.do";
	public static final String alipayPreTransferPath = "nothing/mall/alipay/pre/transfer.do";
	public static final String alipayPredictPath = "nothing/mall/alipay/predict.do";
	public static final String alipayActualPath = "nothing/mall/alipay/actual.do";

	/**
	 * Built in setDebugMode() from the v1_8 productBox route, while productBoxDetailPath further
	 * down names the v2_2 route.
	 */
	public static String productBoxDetailUrl;
	public static final String recommendMatchByMatchPath = "nothing/v1_8/dynamic/common/findRecommendMatchByMatch.do";
	public static String newDynamicListV21Url;
	public static final String productAiTagListPath = "nothing//v2_1/dynamic/common/findProductAITagList.do";
	public static final String recommendMatchByMatchV21Path = "nothing//v2_1/dynamic/common/findRecommendMatchByMatch.do";
	public static String groupTagsByRegisterUrl;

	public static final String templateListPath = "nothing/template/getAll.do";
	public static String recommendedVipUserUrl;
	public static String recommendedVipUserMoreUrl;
	public static String prodBoxListUrl;
	public static String prodBoxListMoreUrl;

	/**
	 * Uses the v1_8 magazine route, whereas hotMagazineByFindUrl uses v1_7. setDebugMode() assigns
	 * both, so each keeps its own version.
	 */
	public static String hotMagazineByFindV18Url;

	/**
	 * setDebugMode() gives this a fixed absolute page address rather than building it from
	 * apiBaseUrl, so it stays on the production host even in debug mode or under the override.
	 */
	public static String growthSystemUrl;
	public static String letterDetailUrl;
	public static String addLetterUrl;

	public static final String updateBlogUrlPath = "nothing/user/updBlogUrl.do";

	/**
	 * The marketing order URLs are all built from apiBaseUrl under nothing/marketing/order, each
	 * with a different final segment.
	 */
	public static String marketingOrderS2Url;
	public static String marketingOrderAllUrl;
	public static String applyBloggerUrl;
	public static String marketingOrderS4Url;
	public static String letterListUrl;
	public static String userAttentionListUrl;
	public static String userListByHeightUrl;

	/**
	 * Non-final, but it is set at class load and never reassigned in this class, so it keeps this
	 * fixed address in every mode.
	 */
	public static String partnerProtocolUrl = "http://img.appsite.example/web/PartnerProtocol/index.html";

	/**
	 * A different route from productDetailUrl. This one is the v1_9_7 common route and the other
	 * is the unversioned product route, and both are rebuilt on every mode change.
	 */
	public static String productDetailV197Url;

	public static final String registerPushTokenPath = "nothing/registerPushToken.do";

	/**
	 * Same route as buyAreaListPath further down. setDebugMode() builds this field from its own
	 * literal, so the two are kept in step only by hand.
	 */
	public static String buyAreaListUrl;

	public static String buyAddressListUrl;
	public static String buySaveAddressUrl;
	public static String createOrderUrl;
	public static String payRequestParamsUrl;
	public static String alipaySyncUrl;
	public static String wxPaySyncUrl;
	public static String orderListByStatusUrl;
	public static String otherBuyListByOrderUrl;
	public static String orderDetailUrl;
	public static String saveReturnByOrderUrl;
	public static String returnListUrl;

	/**
	 * Set at class load and not reassigned by setDebugMode(), so it ignores the debug flag and the
	 * override.
	 */
	public static String refundPolicyUrl = "https://shop.appsite.example/refund_policy";

	/**
	 * Set at class load and not reassigned by setDebugMode(), so it ignores the debug flag and the
	 * override.
	 */
	public static String bloggerHelpUrl = "https://wp.appsite.example/Bloghelp/index.html";

	public static String confirmTakeGoodsUrl;
	public static String relationListByProductUrl;
	public static String buyLogisticsCompanyListUrl;
	public static String saveReturnLogisticsUrl;

	public static String tagDynamicListUrl;
	public static String childTagListByIndexUrl;
	/**
	 * Holds the same string as masterListByTagsPath further down. Neither one is joined to a base
	 * here.
	 */
	public static final String tagMasterListV198Path = "nothing/v1_9_8/tag/findMasterListByTags.do";
	public static String searchUserTagListUrl;
	public static final String rankingUserListPath = "nothing/v1_9_8/rankinglist/common/findRankingUserList.do";
	public static String hotKeyWordsUrl;
	public static String productSuggestListUrl;
	public static String userSearchV20Url;
	public static String searchProductUrl;
	public static String matchSearchUrl;
	/**
	 * setDebugMode() builds matchSearchUrl from its own literal rather than from this constant, so
	 * changing this value does not move that URL.
	 */
	public final static String matchSearchPath = "/nothing/v2_0/search/common/matchSearch.do";
	public static String compositiveSearchUrl;
	public static String boxSearchUrl;
	/**
	 * Null until setDebugMode() runs. That method gives it a fixed absolute banner address with a
	 * fixed id, independent of apiBaseUrl.
	 */
	public static String guessLikeBannerUrl;
	public static String guessLikeInfoUrl = "https://shop.appsite.example/guess_like_info_app";

	/**
	 * A fixed banner address with its id already in the query. No method here changes it, so it
	 * stays the same in both modes.
	 */
	public static String bannerUrl = "https://api.appsite.example/other/banner.html?id=97c9fb80486a468881513e209ca733c6";
	public static final String emptyValueA = "";
	public static final String categoryPath = "nothing/category/getCategory.do";
	public static String categoryUrl;
	public static String productListUrl;
	public static String productDetailUrl;
	/**
	 * This is the final production shop base. Unlike shopUrl, it never follows the debug flag or
	 * the nothing.server override.
	 */
	public static final String shopBaseUrl = "https://shop.appsite.example/";
	public static final String emptyValueC = "";
	public static final String commissionPushingUrl = "https://shop.appsite.example/commission/commission_pushing";
	public static final String blogIntroduceUrl = "https://shop.appsite.example/blog_introduce";
	public static final String emptyValueD = "";
	public static final String emptyValueE = "";
	public static final String emptyValueF = "";
	/**
	 * Same route as colorsPath. The field is rebuilt on every mode change, while the constant
	 * stays as written.
	 */
	public static String colorsUrl;
	public static final String colorsPath = "nothing/color/getColors.do";
	public static final String recommendProductByMatchPath = "nothing/v1_9/dynamic/common/findRecommendProductByMatch.do";
	public static String menuListUrl;
	public static String infoHeadlineListUrl;
	/**
	 * setDebugMode() gives this the same string as deleteMagazineUrl, and both match
	 * deleteMagazinePath.
	 */
	public static String deleteMagazineAltUrl;
	public static final String deleteMagazinePath = "nothing/v1_7/magazine/delMagazine.do";
	public static String grassCategoryProdBoxListUrl;
	public static String grassHotListUrl;
	public static String grassRecommendListUrl;
	public static String grassCategoryRecommendListUrl;
	/**
	 * The v1_9_3 search route is kept apart from searchProductUrl, which setDebugMode() builds
	 * under v2_0.
	 */
	public static String searchProductV193Url;
	public static String menuDetailUrl;
	public static String hotUnusedProductListUrl;
	public static String newUnusedProductListUrl;
	public static String discountListUrl;
	public static String myCollectDiscountListUrl;
	public static String discountListByTagUrl;
	public static String userTitleAuthUrl;
	public static String userTitleAuthTypeUrl;
	public static String saveUserTitleAuthUrl;
	public static String lastAppVersionUrl;
	public static String shopListUrl;
	public static String recommendProdByTypeUrl;
	public static String brandMatchListUrl;
	public static String brandProductListUrl;

	/**
	 * These constants repeat the literals that setDebugMode() and the field initializers write
	 * inline. Nothing here reads them, so changing a host here alone does not move the live bases.
	 */
	public static final String testApiBaseUrl = "https://test.appsite.example/";
	public static final String productionApiBaseUrl = "https://api.appsite.example/";
	public static final String pressUrl = "https://press.appsite.example";
	public static final String imageBaseUrl = "https://img.appsite.example/";
	public static final String testShopBaseUrl = "https://testshop.appsite.example/";
	public static final String testMallBaseUrl = "https://testmall.appsite.example/";
	public static final String mallBaseUrl = "https://mall.appsite.example/";
	/**
	 * These are host names with no scheme or slash. They match the two api bases, and apiHostName
	 * is chosen between the same two values.
	 */
	public static final String testApiHostName = "test.appsite.example";
	public static final String productionApiHostName = "api.appsite.example";

	/**
	 * These refund and express paths sit under purchase/ with no suffix, while the matching URL
	 * fields are built under nothing/v1_9_7/buy with .do.
	 */
	public static final String expressCompanyListPath = "purchase/express/findExpressCompanyList";
	public static final String confirmTakeGoodsPath = "purchase/refund/confirmTakeGoods";
	public static final String saveReturnByOrderPath = "purchase/refund/saveReturnByOrder";
	public static final String returnListPath = "purchase/refund/findReturnList";

	public static final String emptyValueG = "";

	/**
	 * Reads the saved flag and applies it. When the "is_debug" key is absent, the current
	 * debugMode, false at class load, is the default. setDebugMode() then writes the key, so later
	 * calls find it present.
	 */
	public static void init()
	{
		// The return value is thrown away. The call is made before AppPreferences.preferences is
		// read on the next line, and it uses the application instance held by MyApplication.
		AppPreferences.getInstance(MyApplication.instance);
		// The stored value wins over the in-memory flag. For example, a stored true returns true
		// even though debugMode is false, while an empty store returns the default false.
		debugMode = AppPreferences.preferences.getBoolean("is_debug", debugMode);

		// Passing the value through setDebugMode() writes the same value back and rebuilds every
		// derived URL. Without this call the flag would be set but the URLs would stay null or
		// keep their class-load production values.
		setDebugMode(debugMode);
	}

	/**
	 * Switches every host-dependent field to the test or production backend in a fixed order. It
	 * sets and saves the flag, chooses the three bases, applies the system-property override and
	 * requests the two HTTP helpers. Only then does it build the derived URLs, so each one sees
	 * the final bases. Strings already copied from these fields keep their old value, because Java
	 * strings are immutable.
	 */
	public static void setDebugMode(boolean b)
	{
		// Set first, because the apiBaseUrl choice below tests this field, not the parameter.
		debugMode = b;

		// Uses the same preference access as init(); getInstance is called before
		// AppPreferences.preferences is read to get an editor.
		AppPreferences.getInstance(MyApplication.instance);
		SharedPreferences.Editor editor = AppPreferences.preferences.edit();
		editor.putBoolean("is_debug", b);
		// commit() writes synchronously on the calling thread and returns a boolean that is not
		// checked here. A failed write leaves the in-memory mode switched while the stored key
		// keeps its earlier value.
		editor.commit();

		// These inline literals equal productionApiBaseUrl and testApiBaseUrl; this method does
		// not read those constants.
		String rootDomain = "https://api.appsite.example/";
		String testDomain = "https://test.appsite.example/";
		// Tests debugMode, which equals b after the first line, so all three choices agree: b true
		// picks the test api, shop and mall hosts together.
		apiBaseUrl = debugMode ? testDomain : rootDomain;

		String shopDomain = "https://shop.appsite.example/";
		String testShopDomain = "https://testshop.appsite.example/";
		// shopUrl is declared near the end of the class with a class-load initializer; this
		// assignment replaces that value on every call.
		shopUrl = b ? testShopDomain : shopDomain;

		String mall = "https://mall.appsite.example/";
		String testMall = "https://testmall.appsite.example/";
		mallUrl = b ? testMall : mall;

		// The setting nothing.server (a system property) points the api, shop and mall hosts at another backend
		String server = System.getProperty("nothing.server");
		// Only null is checked, so any non-null value replaces all three bases. The value is used
		// as written, which means it must end in a slash for the paths below to join. For example,
		// a value "X/" makes loginUrl "X/nothing/login.do".
		if (server != null) {
			// The chained assignment runs right to left: mallUrl gets the value, then shopUrl,
			// then apiBaseUrl. All three end up referring to the same string.
			apiBaseUrl = shopUrl = mallUrl = server;
		}

		// Both helpers are requested with the application instance and true after the bases are
		// settled for this call. At this point the derived URL fields below still hold their
		// previous values.
		HttpUtils.getInstance(MyApplication.instance, true);
		HttpUtilsBackup.getInstance(MyApplication.instance, true);

		// A fixed absolute address, not built from apiBaseUrl, so the override and the debug flag
		// do not change it.
		guessLikeBannerUrl = "https://api.appsite.example/other/banner.html?id=e0f6416b766542b989afed228c95ef90";

		// From here on, each assignment written as apiBaseUrl plus a path follows the chosen base.
		// With debugMode true, compositiveSearchUrl is the test base followed by this search path.
		// With the override set, it is the override value followed by the same path.
		compositiveSearchUrl = apiBaseUrl + "nothing/v2_0/search/common/compositiveSearch.do";
		boxSearchUrl = apiBaseUrl + "nothing/v2_0/search/common/boxSearch.do";
		matchSearchUrl = apiBaseUrl + "nothing/v2_0/search/common/matchSearch.do";
		searchProductUrl = apiBaseUrl + "nothing/v2_0/search/common/searchProduct.do";
		userSearchV20Url = apiBaseUrl + "nothing/v2_0/search/common/userSearch.do";
		productSuggestListUrl = apiBaseUrl + "nothing/v2_0/search/common/searchProductSuggestList.do";
		hotKeyWordsUrl = apiBaseUrl + "nothing/v2_0/search/common/hotKeyWords.do";
		searchUserTagListUrl = apiBaseUrl + "nothing/v1_9_8/tag/findTagListForSearchUser.do";
		childTagListByIndexUrl = apiBaseUrl + "nothing/v1_9_8/tag/findChildTagListForIndexByTag.do";
		tagDynamicListUrl = apiBaseUrl + "nothing/v2_1/tag/findDynamicListByTags.do";
		// The v1_9_7 buy routes that follow belong to the nothing/ tree and differ from the
		// purchase/ constants, such as saveReturnLogisticsPath, that name similar actions.
		saveReturnLogisticsUrl = apiBaseUrl + "nothing/v1_9_7/buy/saveReturnLogisticsByOrder.do";
		buyLogisticsCompanyListUrl = apiBaseUrl + "nothing/v1_9_7/buy/common/findBuyLogisticsCompanyList.do";
		relationListByProductUrl = apiBaseUrl + "nothing/v1_9_7/product/common/findRelationListByProduct.do";
		confirmTakeGoodsUrl = apiBaseUrl + "nothing/v1_9_7/buy/confirmTakeGoods.do";
		returnListUrl = apiBaseUrl + "nothing/v1_9_7/buy/findReturnList.do";
		saveReturnByOrderUrl = apiBaseUrl + "nothing/v1_9_7/buy/saveReturnByOrder.do";
		orderDetailUrl = apiBaseUrl + "nothing/v1_9_7/buy/getOrderDetail.do";
		otherBuyListByOrderUrl = apiBaseUrl + "nothing/v1_9_7/product/common/findOtherBuyListByOrder.do";
		orderListByStatusUrl = apiBaseUrl + "nothing/v1_9_7/buy/findOrderListByStatus.do";
		alipaySyncUrl = apiBaseUrl + "nothing/v1_9_7/pay/alipaySync.do";
		wxPaySyncUrl = apiBaseUrl + "nothing/v1_9_7/pay/wxpaySync.do";
		payRequestParamsUrl = apiBaseUrl + "nothing/v1_9_7/pay/getPayRequestParams.do";
		createOrderUrl = apiBaseUrl + "nothing/v1_9_7/buy/createOrder.do";

		brandMatchListUrl = apiBaseUrl + "nothing/v1_9_4/brand/common/findMatchListByBrand.do";
		brandProductListUrl = apiBaseUrl + "nothing/v1_9_4/brand/common/findProductListByBrand.do";

		recommendProdByTypeUrl = apiBaseUrl + "nothing/v1_9_5/dynamic/common/findRecommendProdListByType.do";
		shopListUrl = apiBaseUrl + "nothing/v1_9/shop/findShops.do";
		lastAppVersionUrl = apiBaseUrl + "nothing/common/getLastAppVersionByDeviceType.do";
		saveUserTitleAuthUrl = apiBaseUrl + "nothing/userTitleAuth/saveUserTitleAuth.do";
		userTitleAuthTypeUrl = apiBaseUrl + "nothing/userTitleAuth/common/findUserTitleAuthType.do";
		userTitleAuthUrl = apiBaseUrl + "nothing/userTitleAuth/getUserTitleAuth.do";
		discountListByTagUrl = apiBaseUrl + "nothing/v1_9_2/discount/common/findListByTag.do";
		discountListUrl = apiBaseUrl + "nothing/v1_9_2/discount/common/findList.do";
		myCollectDiscountListUrl = apiBaseUrl + "nothing/v1_9_2/discount/findMyCollectList.do";
		newUnusedProductListUrl = apiBaseUrl + "nothing/v1_9_2/product/common/findNewUnUsedList.do";
		hotUnusedProductListUrl = apiBaseUrl + "nothing/v1_9_2/product/common/findHotUnUsedList.do";

		menuDetailUrl = apiBaseUrl + "nothing/v1_9_2/menu/common/getDetail.do";
		searchProductV193Url = apiBaseUrl + "nothing/v1_9_3/search/common/searchProduct.do";
		grassCategoryProdBoxListUrl = apiBaseUrl + "nothing/v1_9_2/grass/common/findGrassCategoryProdBoxList.do";
		grassHotListUrl = apiBaseUrl + "nothing/v1_9_2/grass/common/findGrassHotProdList.do";
		grassRecommendListUrl = apiBaseUrl + "nothing/v1_9_2/grass/common/findGrassRecommendProdList.do";
		grassCategoryRecommendListUrl = apiBaseUrl + "nothing/v1_9_2/grass/common/findGrassCategoryRecommendProdList.do";
		infoHeadlineListUrl = apiBaseUrl + "nothing/v1_9_2/infoHeadline/common/findList.do";
		menuListUrl = apiBaseUrl + "nothing/v1_9_2/menu/common/findList.do";
		// This gives the same string that deleteMagazineUrl receives further down, so both fields
		// agree after every call.
		deleteMagazineAltUrl = apiBaseUrl + "nothing/v1_7/magazine/delMagazine.do";

		userHeightRangeUrl = apiBaseUrl + "nothing/v1_9/user/common/findUserHeightRange.do";
		userAttentionListUrl = apiBaseUrl + "nothing/v1_9/user/attention/findListByUser.do";
		userListByHeightUrl = apiBaseUrl + "nothing/v1_9/user/common/findUserListByHeight.do";

		colorsUrl = apiBaseUrl + "nothing/color/getColors.do";
		productDetailUrl = apiBaseUrl + "nothing/product/getDetail.do";
		productDetailV197Url = apiBaseUrl + "nothing/v1_9_7/product/common/getDetail.do";
		productListUrl = apiBaseUrl + "nothing/product/findListProd.do";
		categoryUrl = apiBaseUrl + "nothing/category/getCategory.do";

		// Many fields assigned from here on are declared later in the class. A method body may
		// refer to any static field of its class, so declaration order does not matter here.
		forwardListUrl = apiBaseUrl + "nothing/dynamic/forword/common/findListByUser.do";
		hotDynamicUrl = apiBaseUrl + "nothing/dynamic/hot/common/findListByTag.do";
		dynamicSearchUrl = apiBaseUrl + "nothing/dynamic/common/search.do";
		productSearchUrl = apiBaseUrl + "nothing/product/common/search.do";
		deleteForwardUrl = apiBaseUrl + "nothing/dynamic/forword/delForword.do";
		dynamicListByUserUrl = apiBaseUrl + "nothing/dynamic/common/findListByUser.do";
		deleteDynamicUrl = apiBaseUrl + "nothing/dynamic/delDynamic.do";
		dynamicPraiseListUrl = apiBaseUrl + "nothing/v1_4/dynamic/common/praise/findList.do";
		reportSelectUrl = apiBaseUrl + "nothing/dynamic/qryReportSelect.do";
		reportUrl = apiBaseUrl + "nothing/dynamic/report.do";
		dynamicDetailUrl = apiBaseUrl + "nothing/dynamic/getDetail.do";
		praiseDynamicUrl = apiBaseUrl + "nothing/dynamic/praise.do";
		forwardDynamicUrl = apiBaseUrl + "nothing/dynamic/forward.do";
		releaseDynamicUrl = apiBaseUrl + "nothing/v1_8/dynamic/release.do";
		// This is the same route as hotDynamicUrl above, so the two fields always match after this
		// method runs.
		dynamicHotByTagUrl = apiBaseUrl + "nothing/dynamic/hot/common/findListByTag.do";
		matchNewByTagUrl = apiBaseUrl + "nothing/v1_7/match/common/findNewListByTag.do";
		cancelPraiseDynamicUrl = apiBaseUrl + "nothing/dynamic/cancelPraise.do";
		dynamicIndexListUrl = apiBaseUrl + "nothing/v1_4/dynamic/findIndexList.do";
		newDynamicListUrl = apiBaseUrl + "nothing/dynamic/common/findNewDynamicList.do";
		dynamicListByOtherUrl = apiBaseUrl + "nothing/dynamic/findListByOther.do";
		dynamicListByProdLikeUrl = apiBaseUrl + "nothing/dynamic/findListByProdLike.do";
		dynamicRankingUrl = apiBaseUrl + "nothing/dynamic/common/findRankingList.do";
		dynamicListByOptUrl = apiBaseUrl + "nothing/dynamic/findListByOpt.do";

		updatePasswordUrl = apiBaseUrl + "nothing/user/updPwd.do";
		attentionListUrl = apiBaseUrl + "nothing/v2/user/attention/common/findListByUser.do";
		commonUserUrl = apiBaseUrl + "nothing/user/common/getUser.do";
		userUrl = apiBaseUrl + "nothing/user/getUser.do";
		forgetPasswordUrl = apiBaseUrl + "nothing/user/common/forgetPwd.do";
		// Replaces the class-load value built from the production base, so this field follows the
		// mode from now on like the others.
		recommendUserListFullUrl = apiBaseUrl + "nothing/user/recommend/common/findList.do";
		dynamicRecommendUrl = apiBaseUrl + "nothing/dynamic/common/recommend/findList.do";
		userSearchUrl = apiBaseUrl + "nothing/user/common/search.do";
		fansListUrl = apiBaseUrl + "nothing/v2/user/fans/common/findListByUser.do";
		userRecommendByTagUrl = apiBaseUrl + "nothing/user/recommend/findListByTag.do";
		uploadCoverUrl = apiBaseUrl + "nothing/user/uploadCover.do";
		uploadHeadUrl = apiBaseUrl + "nothing/user/uploadHead.do";
		updateUserUrl = apiBaseUrl + "nothing/user/updUser.do";
		cancelUserAttentionUrl = apiBaseUrl + "nothing/user/cancelAttention.do";
		addUserAttentionUrl = apiBaseUrl + "nothing/user/addAttention.do";
		userBrandListUrl = apiBaseUrl + "nothing/brand/findListForUser.do";
		addBindUrl = apiBaseUrl + "nothing/user/addBind.do";
		// Gets the same route as dynamicListByOptUrl above, and both match dynamicListByOptPath.
		dynamicOptListUrl = apiBaseUrl + "nothing/dynamic/findListByOpt.do";
		userMessageUrl = apiBaseUrl + "nothing/v1_5/meesage/findUserMessage.do";
		userHotByTagUrl = apiBaseUrl + "nothing/user/hot/common/findListByTag.do";

		tagListUrl = apiBaseUrl + "nothing/tag/common/findList.do";
		myTagListUrl = apiBaseUrl + "nothing/v2_1/tag/findMyList.do";
		addTagUrl = apiBaseUrl + "nothing/tag/addTag.do";
		deleteTagUrl = apiBaseUrl + "nothing/tag/delTag.do";
		addTagListUrl = apiBaseUrl + "nothing/tag/addList.do";
		areaListUrl = apiBaseUrl + "nothing/area/common/findList.do";

		buyAreaListUrl = apiBaseUrl + "nothing/v1_9_7/buy/common/findAreaList.do";

		buyAddressListUrl = apiBaseUrl + "nothing/v1_9_7/buy/findAddressList.do";
		buySaveAddressUrl = apiBaseUrl + "nothing/v1_9_7/buy/saveAddress.do";

		logoutUrl = apiBaseUrl + "nothing/loginout.do";
		registerFinishInfoUrl = apiBaseUrl + "nothing/register/finishInfo.do";
		authCodeUrl = apiBaseUrl + "nothing/common/getAuthCode.do";
		loginUrl = apiBaseUrl + "nothing/login.do";
		hairListUrl = apiBaseUrl + "nothing/hair/common/findList.do";
		cancelBrandAttentionUrl = apiBaseUrl + "nothing/brand/cancelAttenBrand.do";
		brandAttentionUrl = apiBaseUrl + "nothing/brand/attenBrand.do";
		brandDetailUrl = apiBaseUrl + "nothing/brand/getDetail.do";
		brandListUrl = apiBaseUrl + "nothing/brand/common/findList.do";
		allBrandListUrl = apiBaseUrl + "nothing/brand/findListAll.do";
		hotBrandListUrl = apiBaseUrl + "nothing/brand/common/findListBrandByHot.do";
		uploadFileUrl = apiBaseUrl + "nothing/uploadFile.do";
		addSuggestUrl = apiBaseUrl + "nothing/suggest/addSuggest.do";
		suggestValidUrl = apiBaseUrl + "nothing/suggest/isVal.do";
		addMatchCommentUrl = apiBaseUrl + "nothing/match/addComment.do";
		matchPageUrl = apiBaseUrl + "nothing/match/findPage.do";
		messageReadUrl = apiBaseUrl + "nothing/meesage/isReadMess.do";
		uploadWeiboUrl = apiBaseUrl + "nothing/friendships/uploadWeibo.do";
		weiboListUrl = apiBaseUrl + "nothing/friendships/findListByWeibo.do";
		permissionUrl = apiBaseUrl + "nothing/getpermis.do";
		friendInviteUrl = apiBaseUrl + "nothing/friendships/invite.do";
		userUpgradeUrl = apiBaseUrl + "nothing/user/upgrade.do";
		deleteMatchCommentUrl = apiBaseUrl + "nothing/match/delComment.do";
		noticeUrl = apiBaseUrl + "nothing/v2/user/getNotice.do";
		noticeV24Url = apiBaseUrl + "nothing/v24/user/getNotice.do";
		bannerMatchListUrl = apiBaseUrl + "nothing/banner/common/findMatchList.do";
		bannerUserListUrl = apiBaseUrl + "nothing/banner/common/findUserList.do";
		hotSubjectListUrl = apiBaseUrl + "nothing/v1_5/subject/common/findHotList.do";
		guessYourLikeUrl = apiBaseUrl + "nothing/match/common/guessYourLike.do";
		followListUrl = apiBaseUrl + "nothing/v1_5/follow/common/findFollowListByUser.do";
		addFollowUrl = apiBaseUrl + "nothing/v1_5/follow/addFollow.do";
		deleteFollowUrl = apiBaseUrl + "nothing/v1_5/follow/delFollow.do";
		subjectListByUserUrl = apiBaseUrl + "nothing/v1_5/subject/common/findListByUser.do";
		// The public Weibo status-update address. It is not joined to apiBaseUrl and stays the
		// same in every mode.
		weiboUpdateUrl = "https://api.weibo.com/2/statuses/update.json";
		clientKeyUrl = apiBaseUrl + "nothing/clientkey/common/getClientKey.do";
		messageOnOffUrl = apiBaseUrl + "nothing/v_16/user/getMessageOnOff.do";
		updateMessageOnOffUrl = apiBaseUrl + "nothing/v_16/user/updMessageOnOff.do";
		recommendUserListV16Url = apiBaseUrl + "nothing/v_16/user/findRecommendList.do";
		indexListByReleaseUrl = apiBaseUrl + "nothing/v1_6/dynamic/findIndexListByRelease.do";
		// Built from the same expression as indexListByReleaseUrl on the line above.
		indexListByReleaseAltUrl = apiBaseUrl + "nothing/v1_6/dynamic/findIndexListByRelease.do";
		addShareDataUrl = apiBaseUrl+"nothing/v_16/data/common/addShareData.do";
		addProdActionDataUrl = apiBaseUrl+"nothing/v_16/data/common/addProdActionData.do";
		updatePushClickDataUrl = apiBaseUrl+"nothing/v_16/data/common/updPushClickData.do";
		addBannerActionDataUrl = apiBaseUrl+"nothing/v_16/data/common/addBannerActionData.do";
		addSearchDataUrl = apiBaseUrl + "nothing/v_16/data/common/addSearchData.do";
		dynamicIndexListV16Url = apiBaseUrl+"nothing/v1_6/dynamic/findIndexList.do";
		notInterestedUrl = apiBaseUrl+"nothing/v1_6/dynamic/notInterested.do";
		collectListByUserUrl = apiBaseUrl + "nothing/v1_6/collect/common/findCollectListByUser.do";
		followListByUserV16Url = apiBaseUrl + "nothing/v1_6/follow/common/findFollowListByUser.do";
		hotMagazineByFindUrl = apiBaseUrl + "nothing/v1_7/magazine/common/findHotListByFind.do";
		moreHotMagazineByFindUrl = apiBaseUrl + "nothing/v1_7/magazine/common/findMoreHotListByFind.do";
		myMagazineListUrl = apiBaseUrl + "nothing/v1_7/magazine/findMyMagazineList.do";
		saveMagazineUrl = apiBaseUrl + "nothing/v1_7/magazine/saveMagazine.do";
		addMagazineRelationUrl = apiBaseUrl + "nothing/v1_7/magazine/addMagazineRelation.do";
		recommendedSubjectUrl = apiBaseUrl + "nothing/v1_8/subject/common/findRecommonedList.do";
		subjectListUrl = apiBaseUrl + "nothing/v1_8/subject/common/findSubjectList.do";
		productSubjectListUrl = apiBaseUrl + "nothing/v1_7/subject/common/findProductSubjectList.do";
		hotTagByFindUrl = apiBaseUrl + "nothing/v1_7/tag/common/findHotListByFind.do";
		magazineListByUserUrl = apiBaseUrl + "nothing/v1_7/magazine/common/findListByUser.do";
		magazineFollowListUrl = apiBaseUrl + "nothing/v1_7/magazine/common/findFollowListByUser.do";
		deleteMagazineUrl = apiBaseUrl + "nothing/v1_7/magazine/delMagazine.do";
		dynamicIndexListV19Url = apiBaseUrl + "nothing/v1_9/dynamic/findIndexList.do";
		siftTreeListUrl = apiBaseUrl + "nothing/v1_8/sift/category/common/findTreeList.do";
		siftCategoryDetailUrl = apiBaseUrl + "nothing/v1_8/sift/category/common/getDetail.do";
		siftCategoryDynamicListUrl = apiBaseUrl + "nothing/v1_8/sift/category/common/findDynamicList.do";
		siftCategoryProductListUrl = apiBaseUrl + "nothing/v1_8/sift/category/common/findProductList.do";
		productBoxDetailUrl = apiBaseUrl + "nothing/v1_8/productBox/getDetail.do";
		newDynamicListV21Url = apiBaseUrl + "nothing//v2_1/dynamic/common/findNewList.do";

		groupTagsByRegisterUrl = apiBaseUrl + "nothing/v2_1/tag/common/findGroupTagsByRegister.do";

		recommendedVipUserUrl = apiBaseUrl + "nothing/v_18/user/common/findRecommonedVipUser.do";
		recommendedVipUserMoreUrl = apiBaseUrl + "nothing/v_18/user/common/findRecommonedVipUserMore.do";

		prodBoxListUrl = apiBaseUrl + "nothing/v1_8/productBox/common/getProdBoxList.do";
		prodBoxListMoreUrl = apiBaseUrl + "nothing/v1_8/productBox/common/getProdBoxListMore.do";

		hotMagazineByFindV18Url = apiBaseUrl + "nothing/v1_8/magazine/common/findHotListByFind.do";

		// A fixed absolute page address, so the growth-system page stays on the production host in
		// debug mode and under the override.
		growthSystemUrl = "https://api.appsite.example/nothing/user/growth_system.html";
		letterDetailUrl = apiBaseUrl + "nothing/v1_9/privateLetter/getLetterDetail.do";
		addLetterUrl = apiBaseUrl + "nothing/v1_9/privateLetter/addLetter.do";
		letterListUrl = apiBaseUrl + "nothing/v2_5/privateLetter/findLetterList.do";

		updateUserModelUrl = apiBaseUrl + "nothing/user/updUserModel.do";
		marketingOrderS1Url = apiBaseUrl + "nothing/marketing/order/s1.do";
		marketingOrderDetailUrl = apiBaseUrl + "nothing/marketing/order/detail.do";
		marketingUpdatePriceUrl = apiBaseUrl + "nothing/marketing/order/updprice.do";
		marketingOrderS2Url = apiBaseUrl + "nothing/marketing/order/s2.do";
		marketingOrderAllUrl = apiBaseUrl + "nothing/marketing/order/getAll.do";
		applyBloggerUrl = apiBaseUrl + "nothing/user/applyBloggerOrManager.do";

		regionHotUrl = apiBaseUrl + "nothing/area/common/getRegionHot.do";
		moreRegionUrl = apiBaseUrl + "nothing/area/common/getMoreRegion.do";
		customServiceUrl = apiBaseUrl + "/nothing/common/getCustomService.do";
		orderPayParamUrl = apiBaseUrl + "nothing/v2_0_2/orderPay/getParam.do";

		marketingOrderS4Url = apiBaseUrl + "nothing/marketing/order/s4.do";
		payErrorUrl = apiBaseUrl + "nothing/v2_0_2/orderPay/payError.do";
		// The last assignment. It is a fixed absolute address, so publishTipsUrl ignores the
		// chosen base.
		publishTipsUrl  = "https://api.appsite.example/publishtips/index.html";
	}

	/**
	 * Declared after the methods but still a static field of the class. setDebugMode() assigns it
	 * from apiBaseUrl, so it is null before the first call.
	 */
	public static String payErrorUrl;

	public static String orderPayParamUrl;

	/**
	 * The v2_2 detail route; productBoxDetailUrl, built in setDebugMode(), uses the v1_8 route
	 * instead.
	 */
	public static final String productBoxDetailPath = "nothing/v2_2/productBox/common/getDetail.do";
	public static final String productBoxPopularMorePath = "nothing/v2_2/productBox/common/getPopularProsMore.do";

	public static String customServiceUrl;
	public static String moreRegionUrl;
	public static String regionHotUrl;

	public static String marketingOrderS1Url;
	public static String marketingOrderDetailUrl;
	public static String marketingUpdatePriceUrl;
	public static String updateUserModelUrl;

	/**
	 * These purchase/app/pay routes differ from wxPaySyncUrl and alipaySyncUrl, which are built
	 * under nothing/v1_9_7/pay with .do.
	 */
	public static final String wxPaySyncPath = "purchase/app/pay/wxpaySync";
	public static final String alipaySyncPath = "purchase/app/pay/alipaySync";

	public static final String productDetailListPath = "purchase/product/common/getDetailList";
	/**
	 * These cart paths have no URL fields in this class; each one needs a base put in front of it
	 * before use.
	 */
	public static final String cartAddPath = "purchase/cart/add";
	public static final String cartNumPath = "purchase/cart/getCartNum";
	public static final String cartQueryPath = "purchase/cart/query";
	public static final String cartChangeNumberPath = "purchase/cart/changeNumber";
	public static final String cartDeletePath = "purchase/cart/delete";

	public static final String orderMultiCalculatePath = "purchase/order/multiCalculate";
	public static final String orderCreatePath = "purchase/order/createOrder";

	public static final String addressAreaListPath = "purchase/address/findAreaList";
	public static final String addressListPath = "purchase/address/findAddressList";
	public static final String addressSavePath = "purchase/address/saveAddress";

	/**
	 * Same route as loginUrl, which setDebugMode() builds from a separate literal; registerPath
	 * has no URL field.
	 */
	public static final String loginPath = "nothing/login.do";
	public static final String registerPath = "nothing/register.do";

	public static String hairListUrl;

	public static final String hairListPath = "nothing/hair/common/findList.do";
	/**
	 * Holds the same string as hairListPath above, and both match the route in hairListUrl.
	 */
	public static final String hairListAltPath = "nothing/hair/common/findList.do";
	public static String cancelBrandAttentionUrl;
	public static String brandAttentionUrl;
	public static String brandDetailUrl;
	public static String brandListUrl;
	public static String allBrandListUrl;
	/**
	 * Same route as allBrandListUrl; the constant is fixed while the URL field is rebuilt on every
	 * mode change.
	 */
	public static final String allBrandListPath = "nothing/brand/findListAll.do";
	public static String hotBrandListUrl;


	public static final String giftSavePath = "nothing/gift/save.do";
	public static final String giftGetPath = "nothing/gift/get.do";
	public static final String bannerListPath = "nothing/banner/common/findList.do";
	public static final String deleteDiscussionPath = "nothing/discussion/delete.do";

	public static final String addTopicAttentionPath = "nothing/topic/addAttention.do";
	public static final String cancelTopicAttentionPath = "nothing/topic/cancelAttention.do";
	public static final String topicListPath = "nothing/topic/common/list.do";
	public static final String topicForDiscussionPath = "nothing/topic/getTopicForDiscussion.do";
	public static final String discussionAttentionListPath = "nothing/discussion/getAttentionList.do";
	public static final String fanNumRankPath = "nothing/common/rank/fanNumIncrRank.do";


	/**
	 * The circular routes mix the v2_0_4 and v2_5 prefixes; each constant carries its own version,
	 * so changing one leaves the others as they are.
	 */
	public static final String circularListPath = "nothing/v2_0_4/circular/list.do";
	public static final String circularEnrollListPath = "nothing//v2_0_4/circular/enroll/list.do";
	public static final String circularDetailPath = "nothing/v2_5/circular/detail.do";
	public static final String circularSignUpPath = "nothing/v2_0_4/circular/signUp.do";

	public static final String letterSessionPath = "nothing/v2_6/privateLetter/getSession.do";
	public static final String isZtcUserPath = "/nothing/user/v25/isZtcUser.do";

	public static final String saveDiscussionPath = "nothing/discussion/save.do";
	public static final String discussionGetPath = "nothing/discussion/common/get.do";
	public static final String discussionCommentListPath = "nothing/discussion/common/comment/list.do";
	public static final String topicRecommendListPath = "nothing/topic/common/recommend/list.do";
	public static final String addDiscussionCommentPath = "nothing/discussion/comment/add.do";
	public static final String deleteDiscussionCommentPath = "nothing/discussion/comment/delete.do";
	public static final String emptyValueB = "";

	public static final String guessLikeRecommendListPath = "nothing/recommend/guessLike/match/recommendList.do";
	public static final String guessLikeFeedbackPath = "nothing/recommend/guessLike/match/feedback.do";
	public static final String guessLikeListPath = "nothing/recommend/guessLike/match/getLikeList.do";

	public static final String topMessageGetPath = "nothing/topMessageV1/get.do";
	public static final String topMessageClosePath = "nothing/topMessageV1/close.do";
	public static final String circularRedPointPath = "nothing/v2_0_4/circular/redPoint.do";

	public static final String bloggerProductByMatchPath = "nothing/v1_9/dynamic/common/findBloggerProductByMatch.do";

	public static final String communityInfoDetailPath = "nothing/communityInfo/detail.do";
	public static final String communitySocialInfoPath = "nothing/communityInfo/upd/socialInfo.do";
	public static final String communityBrandSavePath = "nothing/communityInfo/brand/save.do";
	public static final String communityBrandDeletePath = "nothing/communityInfo/brand/del.do";
	public static final String communitySelfSavePath = "nothing/communityInfo/self/save.do";
	public static final String communitySelfDeletePath = "nothing/communityInfo/self/del.do";

	/**
	 * Same route as letterDetailUrl, while letterDetailV25Path further down names the v2_5 route.
	 */
	public static final String letterDetailPath = "nothing/v1_9/privateLetter/getLetterDetail.do";

	public static String tagListUrl;
	/**
	 * Same route as tagListUrl. hotTagListPath below matches the route that setDebugMode() writes
	 * into hotTagByFindUrl.
	 */
	public static final String tagListPath = "nothing/tag/common/findList.do";
	public static String myTagListUrl;
	public static String addTagUrl;
	public static String deleteTagUrl;
	public static String addTagListUrl;
	public static final String hotTagListPath = "nothing/v1_7/tag/common/findHotListByFind.do";

	public static String uploadHeadUrl;
	/**
	 * Same route as uploadHeadUrl; the attention paths below also match their URL fields, each
	 * built from separate literals.
	 */
	public static final String uploadHeadPath = "nothing/user/uploadHead.do";
	public static String updateUserUrl;

	public static String cancelUserAttentionUrl;
	public static final String cancelUserAttentionPath = "nothing/user/cancelAttention.do";
	public static String addUserAttentionUrl;
	public static final String addUserAttentionPath = "nothing/user/addAttention.do";
	public static String userBrandListUrl;
	public static String addBindUrl;
	public static String dynamicOptListUrl;
	public static final String userRankingListPath = "nothing/user/common/findRankingList.do";

	public static String userMessageUrl;
	public static String userHotByTagUrl;
	/**
	 * Same route as userMessageUrl, which setDebugMode() assigns from its own literal.
	 */
	public static final String userMessagePath = "nothing/v1_5/meesage/findUserMessage.do";

	/**
	 * None of these v2_4_5 media paths has a URL field here, and no base is applied to them in
	 * this class.
	 */
	public static final String mvPictureListPath = "nothing/v2_4_5/mv/pictureList.do";
	public static final String videoMusicListPath = "nothing/v2_4_5/video/common/musicList.do";
	public static final String videoDefaultBgmPath = " nothing/v2_4_5/video/common/defaultBgm.do";
	public static final String mvAddVideoPath = "nothing/v2_4_5/mv/addVideo.do";
	public static final String mvListPath = "nothing/v2_4_5/mv/common/list.do";
	public static final String mvJumpListPath = "nothing/v2_4_5/mv/common/jump/list.do";
	public static final String mvListV2Path = "nothing/v2_4_5/mv/common/list/v2.do";
	public static final String mvDetailPath = "nothing/v2_4_5/mv/common/detail.do";
	public static final String mvPraisePath = "nothing/v2_4_5/mv/praise.do";
	public static final String mvCommentListPath = "nothing/v2_4_5/mv/comm/common/list.do";
	public static final String mvCommentAddPath = "nothing/v2_4_5/mv/comm/add.do";
	public static final String mvCommentDeletePath = "nothing/v2_4_5/mv/comm/del.do";

	/**
	 * Same route as areaListPath further down. Like the login, logout and auth-code URLs beside
	 * it, it is null until setDebugMode() runs.
	 */
	public static String areaListUrl;
	public static String logoutUrl;
	public static String registerFinishInfoUrl;
	public static String authCodeUrl;
	public static String loginUrl;
	public static String forgetPasswordUrl;

	public static String hotDynamicUrl;
	public static String dynamicSearchUrl;
	public static String productSearchUrl;
	public static String forwardListUrl;
	public static String deleteForwardUrl;
	public static String dynamicListByUserUrl;
	public static String deleteDynamicUrl;
	public static String dynamicPraiseListUrl;
	public static String reportSelectUrl;
	public static String reportUrl;
	public static String dynamicDetailUrl;
	public static String praiseDynamicUrl;
	public static String forwardDynamicUrl;
	/**
	 * Same route as releaseDynamicUrl; editDynamicPath has no URL field.
	 */
	public static final String releaseDynamicPath = "nothing/v1_8/dynamic/release.do";
	public static final String editDynamicPath = "nothing/v1_9/dynamic/edit.do";
	public static String releaseDynamicUrl;
	public static String dynamicHotByTagUrl;
	public static String matchNewByTagUrl;
	public static String cancelPraiseDynamicUrl;

	public static String dynamicIndexListUrl;
	public static String newDynamicListUrl;
	public static String dynamicListByOtherUrl;
	public static String dynamicListByProdLikeUrl;
	public static String dynamicRankingUrl;
	/**
	 * Same route as dynamicRankingUrl; the constant below matches both dynamicListByOptUrl and
	 * dynamicOptListUrl.
	 */
	public static final String dynamicRankingPath = "nothing/dynamic/common/findRankingList.do";
	public static String dynamicListByOptUrl;
	public static final String dynamicListByOptPath = "nothing/dynamic/findListByOpt.do";

	public static final String wechatFollowPath = "nothing/wechat/user/follow.do";
	public static final String topicGetPath = "nothing/topic/common/get.do";

	public static final String discussionListPath = "nothing/discussion/common/list.do";
	public static final String addDiscussionPraisePath = "nothing/discussion/addPraise.do";
	public static final String cancelDiscussionPraisePath = "nothing/discussion/cancelPraise.do";

	public static String updatePasswordUrl;
	public static String attentionListUrl;

	/**
	 * Same route as commonUserUrl, and userPath below matches userUrl; the common and non-common
	 * user routes are different endpoints.
	 */
	public static final String commonUserPath = "nothing/user/common/getUser.do";
	public static String commonUserUrl;

	public static final String userPath = "nothing/user/getUser.do";
	public static String userUrl;

	public static String dynamicRecommendUrl;
	public static String userSearchUrl;
	public static String fansListUrl;
	public static String userRecommendByTagUrl;
	public static String uploadCoverUrl;

	public static final String videoUserAttentionPath = "nothing/video/common/userAttention.do";
	/**
	 * The index list and sift paths come in several versions side by side. siftsV19Path holds the
	 * same string as siftListV19Path.
	 */
	public static final String dynamicIndexListV23Path = "nothing/v2_3/dynamic/findIndexList.do";
	public static final String dynamicIndexListV24Path = "nothing/v2_4/dynamic/findIndexList.do";
	public static final String bannerListV21Path = "nothing/banner/v_21/common/findList.do";
	public static final String siftsV19Path = "nothing/v1_9/sift/getSifts.do";
	public static final String hotTagByFindV21Path = "nothing/v2_1/tag/common/findHotListByFind.do";
	public static final String entranceListPath = "nothing/common/home/getEntranceList.do";
	public static final String siftsV21Path = "nothing/v2_1/sift/getSifts.do";
	public static final String siftsV24Path = "nothing/v2_4/sift/getSifts.do";
	public static final String newBloggerPath = "nothing/v_21/blogger/new.do";
	public static final String hotBloggerPath = "nothing/v_21/blogger/hot.do";
	public static final String recommendBloggerPath = "nothing/v_21/blogger/recommend.do";
	public static final String userCouponListPath = "purchase/coupon/findUserCouponList";
	public static final String couponByVideoAndIssuePath = "purchase/coupon/findCouponByVideoAndIssue";
	public static final String receiveCouponOnlyPath = "purchase/coupon/receiveCouponOnly";
	public static final String dynamicListByUserV21Path = "nothing/dynamic/v2_1/common/findListByUser.do";
	public static final String videoShareUrlPath = "nothing/video/shareUrl.do";
	public static final String menuListV192Path = "nothing/v1_9_2/menu/common/findList.do";
	/**
	 * Same route as prodBoxListUrl; prodBoxListMorePath below matches prodBoxListMoreUrl.
	 */
	public static final String prodBoxListPath = "nothing/v1_8/productBox/common/getProdBoxList.do";
	public static final String productBoxMoreListPath = "nothing/v2_2/productBox/common/getMoreList.do";
	public static final String prodBoxListMorePath = "nothing/v1_8/productBox/common/getProdBoxListMore.do";
	public static final String grassRecommendProdListPath = "nothing/v1_9_2/grass/common/findGrassRecommendProdList.do";
	public static final String grassHotProdListPath = "nothing/v1_9_2/grass/common/findGrassHotProdList.do";
	public static final String storeBannerListPath = "nothing/v2_2/productBox/common/getStoreBannerList.do";
	public static final String categoryProductPath = "nothing/v2_2/productBox/common/getCategoryPro.do";
	/**
	 * A purchase/ route with no suffix. It is not the route of productDetailUrl or
	 * productDetailV197Url.
	 */
	public static final String purchaseProductDetailPath = "purchase/product/common/getDetail";

	public static final String bloggerDetailPath = "nothing/blogger/detail.do";
	public static final String skillListPath = "nothing/skill/common/findList.do";
	public static final String bloggerRegisterPath = "nothing/blogger/register.do";
	public static final String updateBloggerPath = "nothing/blogger/updBlogger.do";
	public static final String topPushDataPath = "nothing/v_20/topPush/getData.do";
	public static final String topPushStatusPath = "nothing/v_20/topPush/updStatus.do";
	public static final String bloggerSharePath = "nothing/blogger/share.do";
	/**
	 * Holds the same string as tagMasterListV198Path; buyAreaListPath and areaListPath match
	 * buyAreaListUrl and areaListUrl.
	 */
	public static final String masterListByTagsPath = "nothing/v1_9_8/tag/findMasterListByTags.do";
	public static final String buyAreaListPath = "nothing/v1_9_7/buy/common/findAreaList.do";
	public static final String areaListPath = "nothing/area/common/findList.do";
	public static final String logCollectPath = "nothing/log/collect.do";
	public static final String cancelAccountPath = "nothing/user/v25/cancel.do";
	/**
	 * Same route as authCodeUrl; authCodeByTypePath is a separate v25 route with no URL field.
	 */
	public static final String authCodePath = "nothing/common/getAuthCode.do";
	public static final String bindPhonePath = "nothing/user/v25/phone/bind.do";
	public static final String smsLoginPath = "nothing/sms/login.do";
	public static final String authCodeByTypePath = "nothing/v25/getAuthCodeByType.do";
	public static final String unbindPhonePath = "nothing/user/v25/phone/remove.do";
	public static final String smsUpdatePasswordPath = "nothing/user/v25/sms/updPwd.do";
	public static final String isBindPath = "nothing/user/v25/isBind.do";
	public static final String signaturePath = "nothing/login/v25/getSignature.do";
	public static final String letterDetailV25Path = "nothing/v2_5/privateLetter/getLetterDetail.do";
	public static final String addLetterV25Path = "nothing/v2_5/privateLetter/addLetter.do";
	public static final String setLastReadPath = "nothing/v2_5/privateLetter/setLastRead.do";
	/**
	 * The only path under the blogger-app/ prefix, and it has no .do suffix.
	 */
	public static final String isBrandUserPath = "blogger-app/user/isBrandUser";
	public static final String latestLetterDetailPath = "nothing/v2_5/privateLetter/getLatestLetterDetail.do";

	/**
	 * The root and the subfolder names each end in a slash, so they join without a separator; for
	 * example rootFolderName followed by musicFolder gives "NOTHING/music/".
	 */
	public static final String rootFolderName = "NOTHING/";
	public static final String emptyFolder = "";
	public static final String musicFolder = "music/";
	public static final String videoFolder = "video/";
	// 图片
	public static final String frameFolder = "frame/";
	public static final String cacheFolder = "cache/";
	public static final String databaseFolder = "database/";

	/**
	 * Declared after the methods, but static initializers run at class load in textual order while
	 * debugMode is still false, so this starts as the production shop base. setDebugMode() later
	 * reassigns it.
	 */
	public static String shopUrl = debugMode? "https://testshop.appsite.example/":"https://shop.appsite.example/";

	/**
	 * A relative folder name ending in a slash, like the other folder constants, so it joins under
	 * rootFolderName without an extra separator.
	 */
	public static final String shortVideoFolder = "shortVideo/";

	/**
	 * Chosen once at class load when debugMode is false, so it holds the production host name.
	 * setDebugMode() does not reassign it, so a later switch to debug mode or the nothing.server
	 * override leaves it unchanged.
	 */
	public static String apiHostName = debugMode? "test.appsite.example":"api.appsite.example";

	//视频详情
	public static final String videoDetailPath = "nothing/video/common/detail.do";
	/**
	 * The collect-count detail route has no common/ segment, unlike the video detail route above
	 * it.
	 */
	public static final String videoCollectCountDetailPath = "nothing/video/collectCount/detail.do";
	//视频推荐列表
	public static final String videoRecommendPath = "nothing/video/common/recommend.do";
	//视频评论列表
	public static final String videoCommentListPath = "nothing/video/common/comment/list.do";
	//收藏数
	public static final String videoCollectAddPath = "nothing/video/collectCount/add.do";
	//分享数
	public static final String videoShareCountAddPath = "nothing/video/common/shareCount/add.do";
	//添加评论
	public static final String videoCommentAddPath = "nothing/video/comment/add.do";
}
