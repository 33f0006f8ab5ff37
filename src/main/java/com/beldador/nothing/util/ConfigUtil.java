package com.beldador.nothing.util;

/**
 * Every field is a static final String built only from literals and other such constants, so each
 * is a compile-time constant. Java copies its value into every class that reads it, so those
 * classes must be rebuilt after any value here changes. HTTP_SERVER must stay declared above the
 * fields that use it, because Java rejects a forward reference by simple name in a field
 * initializer. Some pairs hold identical strings, such as HTTP_FIND_LIST_BY_TAG and
 * HTTP_FIND_DYNAMIC_BY_TAG, and HTTP_FIND_DYNAMIC_LIST_BY_OPT and HTTP_FIND_USER_LIST_BY_DYNAMIC.
 * Editing one of a pair leaves the other unchanged.
 */
public class ConfigUtil {
	/***************************server*****************************/
	public static final String HTTP_SERVER_TEST = "https://test.app-service.example/";
	/**
	 * The two hosts differ only in their first label. Both end in "/" so the relative paths below
	 * can be appended directly. Neither is used for the literal URLs further down.
	 */
	public static final String HTTP_SERVER_ONLINE = "https://api.app-service.example/";

	public static final String HTTP_SERVER = HTTP_SERVER_ONLINE;
	
	/** 分享时的官网地址 */
	public static final String OFFICIAL_URL = "http://www.app-service.example/";
	/** 分享时的用户主页地址 */
	public static final String OFFICIAL_USER_URL = HTTP_SERVER + "nothing/share/people.html?uid=";

	/***************************url*****************************/
	
	/** 获取服务器支持的权限列表 */
	public static final String HTTP_GET_PERMIS = HTTP_SERVER+"nothing/getpermis.do";
	/** 上传图片接口(组件化) */
	public static final String HTTP_UPLOAD_FILE = HTTP_SERVER+"nothing/uploadFile.do";
	/** 获取短信验证码接口 */
	public static final String HTTP_GET_AUTH_CODE = HTTP_SERVER+"nothing/common/getAuthCode.do";
	/** 获取客户端key接口 */
	public static final String HTTP_GET_APPSEE_KEY = HTTP_SERVER+"nothing/clientkey/common/getClientKey.do";
	
	
	/**************************注册*********************/
	/** 注册接口 */
	public static final String HTTP_REGISTER = HTTP_SERVER+"nothing/register.do";
	/** 登录接口 */
	public static final String HTTP_LOGIN = HTTP_SERVER+"nothing/login.do";
	/** 告诉服务器已经退出登录 */
	public static final String HTTP_LOGOUT = HTTP_SERVER+"nothing/loginout.do";
	/** 获取用户信息 */
	public static final String HTTP_GET_PERSONAL_INFO = HTTP_SERVER+"nothing/user/getUser.do";
	/** 获取用户信息 */
	public static final String HTTP_GET_USER_INFO = HTTP_SERVER+"nothing/user/common/getUser.do";
	/** 完成注册资料信息提交 */
	public static final String HTTP_REGISTER_FINISH_INFO = HTTP_SERVER+"nothing/register/finishInfo.do";

	/****************************商品*******************************/
	/** 根据分类查找 */
	public static final String HTTP_FIND_LIST_PRODUCT = HTTP_SERVER+"nothing/product/findListProd.do";
	/** 搜索商品列表 */
	public static final String HTTP_SEARCH_PRODUCT = HTTP_SERVER+"nothing/product/common/search.do";
	/** 根据商品获取信息 */
	public static final String HTTP_GET_DETAIL = HTTP_SERVER+"nothing/product/getDetail.do";
	/** 根据分类查找发型列表 */
	public static final String HTTP_FIND_HAIR_LIST = HTTP_SERVER+"nothing/hair/common/findList.do";
	/** 品牌封面获取列表 */
	public static final String HTTP_FIND_BRAND_LIST = HTTP_SERVER+"nothing/brand/common/findList.do";
	/** 获取所有品牌列表 */
	public static final String HTTP_FIND_ALL_BRAND_LIST = HTTP_SERVER+"nothing/brand/findListAll.do";
	/** 获取热门品牌列表 */
	public static final String HTTP_FIND_HOT_BRAND_LIST = HTTP_SERVER+"nothing/brand/common/findListBrandByHot.do";
	/** 获取品牌详情列表 */
	public static final String HTTP_GET_BRAND_DETAIL = HTTP_SERVER+"nothing/brand/getDetail.do";
	/** 关注品牌 */
	public static final String HTTP_ADD_BRAND_ATTENTION = HTTP_SERVER+"nothing/brand/attenBrand.do";
	/** 取消关注品牌 */
	public static final String HTTP_CANCEL_BRAND_ATTENTION = HTTP_SERVER+"nothing/brand/cancelAttenBrand.do";
	/** 通过用户ID获取关注的品牌 */
	public static final String HTTP_FIND_BRAND_LIST_BY_USER = HTTP_SERVER+"nothing/brand/findListForUser.do";
	
	

	/****************************个人中心*******************************/
	/** 获取用户类型 */
	public static final String HTTP_GET_USER_TYPE = HTTP_SERVER+"nothing/user/getUserType.do";
	/** 获取用户赛事信息接口 */
	public static final String HTTP_FIND_PAGE = HTTP_SERVER+"nothing/match/findPage.do";
	/** 上传用户头像 */
	public static final String HTTP_UPLOAD_USER_HEAD = HTTP_SERVER+"nothing/user/uploadHead.do";
	/** 上传背景 */
	public static final String HTTP_UPLOAD_USER_COVER = HTTP_SERVER+"nothing/user/uploadCover.do";
	/** 上传用户性别，生日，颜色 */
	public static final String HTTP_UPDATE_USER_INFO = HTTP_SERVER+"nothing/user/updUser.do";
	/** 添加关注 */
	public static final String HTTP_ADD_ATTENTION = HTTP_SERVER+"nothing/user/addAttention.do";
	/** 取消关注 */
	public static final String HTTP_CANCEL_USER_ATTENTION = HTTP_SERVER+"nothing/user/cancelAttention.do";
	/** 修改用户登录密码接口 */
	public static final String HTTP_UPDATE_USER_PWD = HTTP_SERVER+"nothing/user/updPwd.do";
	/** 用户动态 */
	public static final String HTTP_FIND_DYNAMIC_LIST_BY_USER = HTTP_SERVER+"nothing/dynamic/common/findListByUser.do";
	/** 用户专题列表 */
	public static final String HTTP_FIND_LIST_BY_USER = HTTP_SERVER+"nothing/v1_5/subject/common/findListByUser.do";
	
	/** 获取推荐名单接口，－－无参 */
	public static final String HTTP_FIND_RECOMMEND_LIST = HTTP_SERVER+"nothing/user/recommend/common/findList.do";
	/** 搜索用户列表，－－参数keyword */
	public static final String HTTP_SEARCH_USER = HTTP_SERVER+"nothing/user/common/search.do";
	/***************************event*****************************/
	/** 获取赛事列表 */
	public static final String HTTP_FIND_CONTEST_LIST = HTTP_SERVER+"nothing/banner/common/findList.do";
	/** 赛事列表--参数标签 */
	public static final String HTTP_FIND_MATCH_LIST = HTTP_SERVER+"nothing/banner/common/findMatchList.do";
	/** 推荐用户 */
	public static final String HTTP_FIND_USER_LIST = HTTP_SERVER+"nothing/banner/common/findUserList.do";
	/** 首页赛事列表 */
	public static final String HTTP_FIND_HOT_LIST = HTTP_SERVER+"nothing/v1_5/subject/common/findHotList.do";
	/** 首页热门标签 */
	public static final String HTTP_FIND_HOT_TAG_LIST = HTTP_SERVER+"nothing/v1_5/subject/common/findHotTagList.do";
	
	/****************************动态*******************************/
	/** 发现猜你喜欢列表接口*/
	public static final String HTTP_GUESS_YOUR_LIKE = HTTP_SERVER + "nothing/match/common/guessYourLike.do";
	/** 获取动态详情列表 */
	public static final String HTTP_GET_DYNAMIC_DETAIL = HTTP_SERVER+"nothing/dynamic/getDetail.do";
	/** 获取推荐列表 */
	public static final String HTTP_FIND_RECOMMEND_MATCH = HTTP_SERVER+"nothing/dynamic/common/recommend/findList.do";
	/** 热门动态列表 */
	public static final String HTTP_FIND_DYNAMIC_LIST_BY_HOT = HTTP_SERVER+"nothing/dynamic/common/findRankingList.do";
	/** 所有动态列表 */
	public static final String HTTP_FIND_DYNAMIC_LIST_BY_FOLLOW = HTTP_SERVER+"nothing/v1_4/dynamic/findIndexList.do";
	/** 新动态列表 */
	public static final String HTTP_FIND_NEW_DYNAMIC_LIST = HTTP_SERVER+"nothing/dynamic/common/findNewDynamicList.do";
	/** 喜欢商品推荐动态 */
	public static final String HTTP_FIND_DYNAMIC_LIST_BY_PROD_LIKE = HTTP_SERVER+"nothing/dynamic/findListByProdLike.do";
	/** 根据标签查找动态列表 */
	public static final String HTTP_FIND_LIST_BY_TAG = HTTP_SERVER+"nothing/dynamic/hot/common/findListByTag.do";
	/** 根据标签查找用户猜你喜欢列表 */
	public static final String HTTP_FIND_HOT_LIST_BY_TAG = HTTP_SERVER+"nothing/user/recommend/findListByTag.do";
	/** 根据标签查找用户列表 */
	public static final String HTTP_FING_LIST_BY_TAG = HTTP_SERVER+"nothing/user/hot/common/findListByTag.do";
	/** 点赞动态列表 */
	public static final String HTTP_FIND_PRAISE_LIST = HTTP_SERVER+"nothing/v1_4/dynamic/common/praise/findList.do";
	/** 点赞动态 */
	public static final String HTTP_PRAISE_DYNAMIC = HTTP_SERVER+"nothing/dynamic/praise.do";
	/** 取消点赞动态 */
	public static final String HTTP_CANCEL_DYNAMIC_PRAISE = HTTP_SERVER+"nothing/dynamic/cancelPraise.do";
	/** 转发动态接口 */
	public static final String HTTP_FORWARD_DYNAMIC = HTTP_SERVER+"nothing/dynamic/forward.do";
	/** 举报动态接口 */
	public static final String HTTP_REPORT_DYNAMIC = HTTP_SERVER+"nothing/dynamic/report.do";
	/** 发布动态接口 */
	public static final String HTTP_RELEASE_DYNAMIC = HTTP_SERVER+"nothing/dynamic/release.do";
	/** 删除自己的动态 */
	public static final String HTTP_DEL_DYNAMIC = HTTP_SERVER +"nothing/dynamic/delDynamic.do";
	
	/** 查询举报理由 */
	public static final String HTTP_QRY_REPORT_SELECT = HTTP_SERVER +"nothing/dynamic/qryReportSelect.do";
	/** 推荐标签列表 */
	public static final String HTTP_FIND_TAG_LIST = HTTP_SERVER +"nothing/tag/common/findList.do";
	/** 我的标签列表 */
	public static final String HTTP_FIND_MY_TAG_LIST = HTTP_SERVER +"nothing/tag/findList.do";
	/** 保存标签列表 */
	public static final String HTTP_SAVE_TAG_LIST = HTTP_SERVER +"nothing/tag/addList.do";
	/** 添加标签列表 */
	public static final String HTTP_ADD_TAG = HTTP_SERVER +"nothing/tag/addTag.do";
	/**
	 * This and the following two constants share the nothing/friendships/ path on HTTP_SERVER, so
	 * they move with the host choice. HTTP_SEND_WEIBO is a full literal for the public Weibo API
	 * and stays the same whichever server is chosen.
	 */
	public static final String HTTP_UPLOADWEIBO = HTTP_SERVER + "nothing/friendships/uploadWeibo.do";
	/** 获取微博好友列表 */
	public static final String HTTP_FIND_WEIBO_LIST = HTTP_SERVER +"nothing/friendships/findListByWeibo.do";
	/** 邀请微博好友 */
	public static final String HTTP_INVITE = HTTP_SERVER + "nothing/friendships/invite.do";
	/** 用户发微博接口 */
	public static final String HTTP_SEND_WEIBO = "https://api.weibo.com/2/statuses/update.json";
	/** 关注的动态列表 */
	public static final String HTTP_FIND_DYNAMIC_LIST_BY_OPT = HTTP_SERVER+"nothing/dynamic/findListByOpt.do";
	/** 关注其他人的动态列表 */
	public static final String HTTP_FIND_DYNAMIC_LIST_BY_OTHER = HTTP_SERVER+"nothing/dynamic/findListByOther.do";
	/** 搜索动态列表 */
	public static final String HTTP_SEARCH = HTTP_SERVER + "nothing/dynamic/common/search.do";
	/** 辅助查询列表 */
	public static final String HTTP_FIND_USER_LIST_BY_DYNAMIC = HTTP_SERVER + "nothing/dynamic/findListByOpt.do";
	/** 根据推荐标签动态列表 */
	public static final String HTTP_FIND_DYNAMIC_BY_TAG = HTTP_SERVER + "nothing/dynamic/hot/common/findListByTag.do";
	/** 删除转发 */
	public static final String HTTP_DEL_FORWORD = HTTP_SERVER + "nothing/dynamic/forword/delForword.do";
	/** 获取用户关注列表 */
	public static final String HTTP_FIND_FOLLOW = HTTP_SERVER + "nothing/v1_5/follow/common/findFollowListByUser.do";
	/** 添加关注 */
	public static final String HTTP_ADD_FOLLOW = HTTP_SERVER + "nothing/v1_5/follow/addFollow.do";
	
	/** 取消关注 */
	public static final String HTTP_CANCEL_FOLLOW = HTTP_SERVER + "nothing/v1_5/follow/delFollow.do";
	
	
	/****************************评论*******************************/
	/** 添加评论 */
	public static final String HTTP_ADD_COMMENT = HTTP_SERVER + "nothing/match/addComment.do";
	/** 删除评论 */
	public static final String HTTP_DEL_COMMEDT = HTTP_SERVER + "nothing/match/delComment.do";
	/****************************个人中心*******************************/
	/** 获取颜色 */
	public static final String HTTP_GET_COLOR = HTTP_SERVER + "nothing/color/getColors.do";
	/** 获取分类 */
	public static final String HTTP_GET_CATEGORY = HTTP_SERVER + "nothing/category/getCategory.do";
	/** 关注列表 */
	public static final String HTTP_FIND_ATTENTION_LIST_BY_USER = HTTP_SERVER + "nothing/v2/user/attention/common/findListByUser.do";
	/** 粉丝列表 */
	public static final String HTTP_FIND_FANS_LIST_BY_USER = HTTP_SERVER + "nothing/v2/user/fans/common/findListByUser.do";
	/** 用户绑定接口  */
	public static final String HTTP_ADD_USER_BIND = HTTP_SERVER + "nothing/user/addBind.do";
	/** 获取消息列表 */
	public static final String HTTP_GET_MESSAGE = HTTP_SERVER + "nothing/meesage/findUserMessage.do";
	/** 消息列表已读  */
	public static final String HTTP_IS_READ_MESSAGE = HTTP_SERVER + "nothing/meesage/isReadMess.do";
	/** 获取地区列表  */
	public static final String HTTP_FIND_AREA_LIST = HTTP_SERVER + "nothing/area/common/findList.do";
	/** 添加建议  */
	public static final String HTTP_ADD_SUGGEST = HTTP_SERVER + "nothing/suggest/addSuggest.do";
	/** 校验建议  */
	public static final String HTTP_SUGGEST_IS_VAL = HTTP_SERVER + "nothing/suggest/isVal.do";
	/** 获取公告列表  */
	public static final String HTTP_GET_NOTICE = HTTP_SERVER + "nothing/v2/user/getNotice.do";
	/** 忘记密码  */
	public static final String HTTP_FORGET_PWD = HTTP_SERVER + "nothing/user/common/forgetPwd.do";
	/** 升级申请表单页面  */
	public static final String HTTP_URL_UPDATE_TO_MASTER = "https://api.app-service.example/nothing/apply/form.html?deviceType=android";
	/** 用户升级  */
	public static final String HTTP_USER_UPGRADE = "https://api.app-service.example/nothing/user/upgrade.do";
	
	/** SD卡图片保存目录 */
	public static final String SD_SAVE_IMAGE_PATH = "images/";
	/** SD卡保存目录 */
	public static final String SD_SAVE_PATH = "nothing/";
	
}
