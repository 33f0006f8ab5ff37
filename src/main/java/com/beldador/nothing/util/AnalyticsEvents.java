/*
 * Collects the string ids of user-interaction analytics events, grouped by screen and feature, so
 * callers such as EventTracker pass a named constant to MobclickAgent.onEvent instead of a
 * literal. Only the string value travels with an event; the Java name exists only for the code.
 * Nothing here checks that values are unique or consistently cased, so two constants with the same
 * value could not be told apart once reported, and a new id must be compared against the existing
 * ones by hand.
 */
package com.beldador.nothing.util;

/**
 * Every field is a static final String set from a literal, which makes it a compile-time constant
 * that the compiler copies into each class that uses it; after editing a value, every user must be
 * rebuilt or its old class files keep sending the old string.
 */
public class AnalyticsEvents {

    /**
     * The value, not the constant name, is what gets reported, so a constant can be renamed
     * freely, but any change to its string, including letter case, makes the event arrive under a
     * different id, apart from the counts already collected.
     */
    public static final String EVENT_ATTENTION_MATCH = "attention_match";
    public static final String EVENT_ATTENTION_VIDEO_OR_ARTICLE = "attention_video_or_article";
    /**
     * The blogger_ values are all lowercase, whereas the Blogger_Products_ ids further down start
     * with a capital B; the two prefixes are different strings and do not form one group.
     */
    public static final String EVENT_BLOGGER_HOTTEST = "blogger_hottest";
    public static final String EVENT_BLOGGER_NEW_BLOGGER = "blogger_new_blogger";
    public static final String EVENT_BLOGGER_RECOMMEND_BLOGGER = "blogger_recommend_blogger";
    public static final String EVENT_BLOGGER_FIND_BLOGGER = "blogger_find_blogger";
    /**
     * More shop_ ids, including shop_collection_detail and shop_hot_pro_detail as counterparts of
     * the ones here, sit in the shop group near the end of the class; check both places before
     * adding a shop id.
     */
    public static final String EVENT_SHOP_FIND_PRO = "shop_find_pro";
    public static final String EVENT_SHOP_COLLECTION_COVER = "shop_collection_cover";
    public static final String EVENT_SHOP_COLLECTION_PRO = "shop_collection_pro";
    public static final String EVENT_SHOP_HOT_PRO = "shop_hot_pro";
    public static final String EVENT_SHOP_HOT_PRO_MORE = "shop_hot_pro_more";
    public static final String EVENT_PUSH_START = "push_start";

    public static final String EVENT_GROWGRASS_SOURCE_ALL = "GrowGrass_source_all";


    //笔记本-创建账本
    public static final String EVENT_BOOK_NEW = "BOOK_new";
    //笔记本-添加单品
    public static final String EVENT_BOOK_ADDITEM = "BOOK_additem";
    /**
     * EventTracker sends BOOK_new and BOOK_additem when CreateMagazineActivity or
     * AddToMagazineActivity is opened; BOOK_done shares their upper-case BOOK_ prefix but is not
     * among the ids that method maps.
     */
    public static final String EVENT_BOOK_DONE = "BOOK_done";

    //时间线-搭配大图
    public static final String EVENT_LOOK_OPEN = "look_open";
    //时间线-头像
    public static final String EVENT_PROFILE_OPEN = "Profile_open";
    //时间线-品牌
    public static final String EVENT_BRAND_OPEN = "brand_open";
    //时间线-单品大图
    public static final String EVENT_ITEM_DETAILS_OPEN = "item_details_open";
    //时间线-话题
    public static final String EVENT_HOT_TAG_OPEN = "HotTag_open";
    //时间线-精选商品
    public static final String EVENT_CHOPRODUCT_OPEN = "ChoProduct_open";
    //时间线-我最爱的博主
    public static final String EVENT_BLOGGER_PRODUCTS_OPEN = "Blogger_Products_open";
    //首页-轮播图
    public static final String EVENT_INDEX_TIMELINE_BANNER = "index_timeline_banner";

    //去赚钱-分类
    public static final String EVENT_GROWGRASS_CATEGORY = "GrowGrass_category";
    //去赚钱-所有单品
    public static final String EVENT_GROWGRASS_SOURCE_HAITAO = "GrowGrass_source_haitao";
    /**
     * GrowGrass_source_haitao, this id and GrowGrass_source_all near the top of the class differ
     * only in their last segment, so a further source would follow the same form.
     */
    public static final String EVENT_GROWGRASS_SOURCE_TAOBAO = "GrowGrass_source_taobao";
    //品牌+品牌商品
    public static final String EVENT_GROWGRASS_RECOBRANDPRODUCT = "GrowGrass_recoBrandProduct";
    /**
     * Camel-case segments such as recoBrandImage are part of the id; recoBrandmore and
     * hotProductmore end in a lowercase more, so copy an existing value rather than rebuilding it
     * from the constant name.
     */
    public static final String EVENT_GROWGRASS_RECOBRANDIMAGE = "GrowGrass_recoBrandImage";
    public static final String EVENT_GROWGRASS_RECOBRANDMORE = "GrowGrass_recoBrandmore";
    public static final String EVENT_GROWGRASS_RECOPRODUCT = "GrowGrass_recoProduct";
    /**
     * GrowGrass_Hotproduct and GrowGrass_HotProduct_item differ in the case of the second P as
     * well as in the suffix, so they are two unrelated strings even though a case-insensitive
     * search finds both.
     */
    public static final String EVENT_GROWGRASS_HOTPRODUCT = "GrowGrass_Hotproduct";
    public static final String EVENT_GROWGRASS_HOTPRODUCT_ITEM = "GrowGrass_HotProduct_item";
    public static final String EVENT_GROWGRASS_HOTPRODUCTMORE = "GrowGrass_hotProductmore";
    public static final String EVENT_GROWGRASS_SEARCH = "GrowGrass_search";

    //搜索
    public static final String EVENT_SEARCH_PRODUCTBOX = "search_productbox";
    /**
     * search_productbox_product extends search_productbox with one segment, the same
     * parent-plus-suffix pattern the discover_book ids use; neither is related to
     * index_productbox.
     */
    public static final String EVENT_SEARCH_PRODUCTBOX_PRODUCT = "search_productbox_product";

    //热点-48小时热门图片
    public static final  String EVENT_INDEX_24H_BUTTON = "index_24h_button";
    //热点-热门评论图片
    public static final  String EVENT_INDEX_POPULAR_BUTTON= "index_popular_button";
    //热点-分类热门图片
    public static final  String EVENT_INDEX_CATEGORY_BUTTON = "index_category_button";

    //广告位
    public static final String EVENT_INDEX_AD = "index_ad";

    //单品
    public static final String EVENT_INFORMATION_OPEN = "Information_open";
    /**
     * Infomation_item and Information_open spell the shared word differently; since the string is
     * what is reported, each must be reproduced exactly as written wherever it is used or
     * compared.
     */
    public static final String EVENT_INFOMATION_ITEM = "Infomation_item";

    //专题
    public  static final  String EVENT_INDEX_SUBJECT = "index_subject";

    //精选商品
    public static final String EVENT_INDEX_PRODUCTBOX = "index_productbox";

    //账本
    public static final String EVENT_INDEX_BOOK = "index_book";

    //博主潜力推荐
    public static final String EVENT_GROWGRASS_OPEN = "GrowGrass_open";
    //去赚钱(博主)
    public static final String EVENT_UNUSED_OPEN = "Unused_open";
    //去赚钱(博主)-去往热门商品
    public static final String EVENT_UNUSED_MOREHOT = "Unused_morehot";
    //去赚钱(博主)-博主商品区去往分类
    public static final String EVENT_UNUSED_NEWITEM = "Unused_newitem";
    //我最爱的博主
    public static final String EVENT_BLOGGER_PRODUCTS_CATEGORY = "Blogger_Products_Category";
    /**
     * With Blogger_Products_open, which EventTracker sends when UserMatchShopIndexActivity opens,
     * these ids share the Blogger_Products_ prefix; the Category and Brand ids each have an _Item
     * companion, and the Dyanmic segment below is spelled that way in the reported value too.
     */
    public static final String EVENT_BLOGGER_PRODUCTS_CATEGORY_ITEM = "Blogger_Products_Category_Item";
    public static final String EVENT_BLOGGER_PRODUCTS_HOT_TAB = "Blogger_Products_Hot_Tab";
    public static final String EVENT_BLOGGER_PRODUCTS_NEW_TAB = "Blogger_Products_New_Tab";
    public static final String EVENT_BLOGGER_PRODUCTS_BRAND = "Blogger_Products_Brand";
    public static final String EVENT_BLOGGER_PRODUCTS_BRAND_ITEM = "Blogger_Products_Brand_Item";
    public static final String EVENT_BLOGGER_PRODUCTS_MORE_BRANDS = "Blogger_Products_More_Brands";
    public static final String EVENT_BLOGGER_PRODUCTS_DYANMIC = "Blogger_Products_Dyanmic";

    /**
     * An allow and deny pair whose values differ in case as well as in the word: the segment after
     * the prefix is lowercase in Noti_allow and capitalised in Noti_Deny.
     */
    public static final String EVENT_NOTI_ALLOW = "Noti_allow";
    public static final String EVENT_NOTI_DENY = "Noti_Deny";

    //我的动态
    public static final String EVENT_PROFILE_PUBLISH_TABLE = "Profile_publish_table";
    //我的文章
    public static final String EVENT_PROFILE_REPOST_TABLE = "Profile_repost_table";
    //分享我的名片
    public static final String EVENT_PROFILE_SHARE_BUTTON = "Profile_share_button";
    //个人名片
    public static final String EVENT_PROFILE_PERSONAL_CARD = "Profile_personal_card";

    public static final String EVENT_STARTPAGEVC_USER = "StartPageVC_user";

    //广告投放
    public static final String EVENT_INDEX_TOP_BANNER = "index_top_banner";
    public static final String EVENT_INDEX_HOT_BUTTON = "index_hot_button";

    /**
     * One footer_ id per footer entry, told apart only by the final segment: index, hot, discover,
     * profile and release.
     */
    public static final String EVENT_FOOTER_INDEX = "footer_index";
    public static final String EVENT_FOOTER_HOT = "footer_hot";
    public static final String EVENT_FOOTER_DISCOVER = "footer_discover";
    public static final String EVENT_FOOTER_PROFILE = "footer_profile";
    public static final String EVENT_FOOTER_RELEASE = "footer_release";

    public static final String EVENT_INDEX_USER_AVATAR = "index_user_avatar";
    public static final String EVENT_INDEX_STYLE_TAG = "index_style_tag";
    public static final String EVENT_INDEX_LIKE_BUTTON = "index_like_button";
    public static final String EVENT_INDEX_REPOST_BUTTON = "index_repost_button";
    public static final String EVENT_INDEX_COMMENT_BUTTON = "index_comment_button";
    public static final String EVENT_INDEX_MORE_BTN = "index_more_btn";


    /**
     * The index_hot_ ids reuse the like, repost and comment actions of the index_ ids above with a
     * _table suffix, so the same action has distinct ids in the two places.
     */
    public static final String EVENT_INDEX_HOT_LIKE_TABLE = "index_hot_like_table";
    public static final String EVENT_INDEX_HOT_REPOST_TABLE = "index_hot_repost_table";
    public static final String EVENT_INDEX_HOT_COMMENT_TABLE = "index_hot_comment_table";


    /**
     * A share tap and its cancellation have separate ids, the cancel value being the share value
     * with _cancel appended, so the two are counted apart.
     */
    public static final String EVENT_LOOK_DETAILS_SHARE_BUTTON = "look_details_share_button";
    public static final String EVENT_LOOK_DETAILS_SHARE_BUTTON_CANCEL = "look_details_share_button_cancel";

    public static final String EVENT_LOOK_DETAILS_PRODUCTTAG = "look_details_producttag";

    public static final String EVENT_ITEM_DETAILS_BUY_BTN = "item_details_buy_btn";
    public static final String EVENT_ITEM_DETAILS_COLOR_TAG = "item_details_color_tag";
    public static final String EVENT_ITEM_DETAILS_CATOGARY_TAG = "item_details_catogary_tag";
    public static final String EVENT_ITEM_DETAILS_BRAND_TAG = "item_details_brand_tag";

    public static final String EVENT_TAG_DETAILS_BLOGGER_TABLE = "tag_details_blogger_table";
    public static final String EVENT_TAG_DETAILS_LOOK_TABLE = "tag_details_look_table";

    /**
     * Profile_contact_ has wb, wx, sx and taobao variants; the _disable ids below exist for wb, wx
     * and taobao only, so there is no sx disable value to send.
     */
    public static final String EVENT_PROFILE_CONTACT = "Profile_contact";
    public static final String EVENT_PROFILE_CONTACT_WB = "Profile_contact_wb";
    public static final String EVENT_PROFILE_CONTACT_WX = "Profile_contact_wx";
    public static final String EVENT_PROFILE_CONTACT_SX = "Profile_contact_sx";
    public static final String EVENT_PROFILE_CONTACT_TAOBAO = "Profile_contact_taobao";

    public static final String EVENT_PROFILE_CONTACT_WB_DISABLE = "Profile_contact_wb_disable";
    public static final String EVENT_PROFILE_CONTACT_WX_DISABLE = "Profile_contact_wx_disable";

    public static final String EVENT_PROFILE_CONTACT_TAOBAO_DISABLE = "Profile_contact_taobao_disable";


    /**
     * These profile_ values start lowercase, while Profile_follow_brand_table in the same run and
     * the Profile_ ids above use a capital P; the two prefixes are distinct strings.
     */
    public static final String EVENT_PROFILE_NOTICE = "profile_notice";
    public static final String EVENT_PROFILE_MY_LIKES = "profile_my_likes";
    public static final String EVENT_PROFILE_MY_INTERESTED_TAGS = "profile_my_interested_tags";
    public static final String EVENT_PROFILE_FIND_WEIBO_FRIENDS = "profile_find_weibo_friends";
    public static final String EVENT_PROFILE_APPLY_FOR_BEING_BLOGGER = "profile_apply_for_being_blogger";
    public static final String EVENT_PROFILE_FOLLOW_BRAND_TABLE = "Profile_follow_brand_table";
    public static final String EVENT_PROFILE_SETTINGS = "profile_settings";

    public static final String EVENT_PUBLISH_CLICKS_CANCEL = "Publish_clicks_cancel";
    public static final String EVENT_PUBLISH_CLICKS_CAMERA_ROLL = "Publish_clicks_camera_roll";
    public static final String EVENT_PUBLISH_CLICKS_CAMERA = "Publish_clicks_camera";

    /**
     * Publish_xz_off and Publish_xz_on are a pair that differ only in the last segment, as are
     * Publish_next_btn1 and Publish_next_btn2 below.
     */
    public static final String EVENT_PUBLISH_XZ_OFF = "Publish_xz_off";
    public static final String EVENT_PUBLISH_XZ_ON = "Publish_xz_on";

    public static final String EVENT_PUBLISH_PUBLISH_BTN = "Publish_publish_btn";
    public static final String EVENT_PUBLISH_MULTIPLE_IMAGE_BUTTON = "Publish_multiple_image_button";
    public static final String EVENT_PUBLISH_NEXT_BTN1 = "Publish_next_btn1";
    public static final String EVENT_PUBLISH_NEXT_BTN2 = "Publish_next_btn2";

    public static final String EVENT_PUBLISH_ADD_COLOR = "Publish_add_color";
    public static final String EVENT_PUBLISH_ADD_BRAND = "Publish_add_brand";
    public static final String EVENT_PUBLISH_ADD_ITEM = "Publish_add_item";

    public static final String EVENT_PUBLISH_COMPLETE = "Publish_complete";
    /**
     * Publish_QA_btn and Publish_QA_Finish mix case within one prefix, with btn lowercase and
     * Finish capitalised, and both must be kept as written.
     */
    public static final String EVENT_PUBLISH_QA_BTN = "Publish_QA_btn";
    public static final String EVENT_PUBLISH_QA_FINISH = "Publish_QA_Finish";
    public static final String EVENT_PUBLISH_AT_BTN = "Publish_at_btn";

    public static final String EVENT_NOTICE_CHOOSE_BLOGGER = "Notice_Choose_Blogger";
    public static final String EVENT_NOTICE_CHOOSE_BRAND = "Notice_Choose_Brand";

    public static final String EVENT_NOTICE_PROTOCOL = "Notice_Protocol";
    /**
     * Notice_Bolgger_HomeButton and Notice_Brand_Homebutton differ in the case of their final
     * word, so a case-sensitive pattern cannot match both.
     */
    public static final String EVENT_NOTICE_BOLGGER_HOMEBUTTON = "Notice_Bolgger_HomeButton";
    public static final String EVENT_NOTICE_BRAND_HOMEBUTTON = "Notice_Brand_Homebutton";


    public static final String EVENT_ICON_NOTIFICATION_BTN = "icon_notification_btn";

    public static final String EVENT_BRAND_DYNAMIC = "brand_dynamic";
    public static final String EVENT_BRAND_PRODUCT = "brand_product";

    /**
     * discover_book and discover_recouser each have child ids below, formed by appending a
     * segment, such as discover_book_product and discover_recouser_dynamic.
     */
    public static final String EVENT_DISCOVER_BOOK = "discover_book";
    public static final String EVENT_DISCOVER_RECOUSER = "discover_recouser";
    public static final String EVENT_DISCOVER_HOTTAG = "discover_hottag";
    public static final String EVENT_DISCOVER_SUBJECT = "discover_subject";


    public static final String EVENT_DISCOVER_BOOK_PRODUCT = "discover_book_product";
    public static final String EVENT_DISCOVER_BOOK_DYNAMIC = "discover_book_dynamic";
    public static final String EVENT_DISCOVER_BOOK_USER = "discover_book_user";

    public static final String EVENT_DISCOVER_RECOUSER_DYNAMIC = "discover_recouser_dynamic";


    public static final String EVENT_BRAND_DETAILS_BLOGGER_MORE = "brand_details_blogger_more";
    public static final String EVENT_BRAND_DETAILS_ITEM_MORE = "brand_details_item_more";


    public static final String EVENT_DISCOVER_SEARCHING_USERS = "discover_searching_users";
    public static final String EVENT_DISCOVER_SEARCHING_KEYWORDS = "discover_searching_keywords";
    public static final String EVENT_DISCOVER_POPULAR_STYLE = "discover_popular_style";
    public static final String EVENT_DISCOVER_RECOMMENDED_BLOGGER_USER_AVATAR = "discover_recommended_blogger_user_avatar";

    //视频界面分享按钮
    public static final String EVENT_VIDEO_DETAIL_SHARE = "video_detail_share";
    /**
     * The video_detail_, article_detail_ and pro_detail_ groups share action suffixes such as
     * share, add_cart, buy and sure_buy, so an action measured on all three detail screens needs
     * one id in each group.
     */
    public static final String EVENT_VIDEO_DETAIL_ADD_CART = "video_detail_add_cart";
    public static final String EVENT_VIDEO_DETAIL_BUY = "video_detail_buy";
    public static final String EVENT_VIDEO_DETAIL_SURE_BUY = "video_detail_sure_buy";
    public static final String EVENT_VIDEO_DETAIL_RECOMMEND = "video_detail_recommend";
    public static final String EVENT_VIDEO_DETAIL_PRO_BAR = "video_detail_pro_bar";
    public static final String EVENT_VIDEO_DETAIL_ATTENTION = "video_detail_attention";
    public static final String EVENT_VIDEO_DETAIL_HEADER = "video_detail_header";

    public static final String EVENT_ARTICLE_DETAIL_HEADER = "article_detail_header";
    public static final String EVENT_ARTICLE_DETAIL_ATTENTION = "article_detail_attention";
    public static final String EVENT_ARTICLE_DETAIL_SHARE = "article_detail_share";
    /**
     * The article screen has two add-cart ids, article_detail_content_add_cart and
     * article_detail_add_cart, kept as separate strings so the two places are counted apart.
     */
    public static final String EVENT_ARTICLE_DETAIL_CONTENT_ADD_CART = "article_detail_content_add_cart";
    public static final String EVENT_ARTICLE_DETAIL_ADD_CART  = "article_detail_add_cart";
    public static final String EVENT_ARTICLE_DETAIL_BUY  = "article_detail_buy";
    public static final String EVENT_ARTICLE_DETAIL_CHECK_PRO  = "article_detail_check_pro";
    public static final String EVENT_ARTICLE_DETAIL_SURE_BUY  = "article_detail_sure_buy";

    public static final String EVENT_PRO_DETAIL_SHARE  = "pro_detail_share";
    public static final String EVENT_PRO_DETAIL_ADD_CART  = "pro_detail_add_cart";
    public static final String EVENT_PRO_DETAIL_SURE_BUY = "pro_detail_sure_buy";
    public static final String EVENT_PRO_DETAIL_BUY = "pro_detail_buy";

    public static final String EVENT_CHOICE_BANNER = "choice_banner";
    public static final String EVENT_CHOICE_TOPIC  = "choice_topic";
    public static final String EVENT_CHOICE_MATCH  = "choice_match";
    public static final String EVENT_CHOICE_VIDEO_OR_ARTICLE = "choice_video_or_article";
    public static final String EVENT_CHOICE_PUBLISH_MATCH = "choice_publish_match";

    /**
     * These sit apart from the shop_ ids at the top of the class; the _detail values here extend
     * shop_category, shop_collection and shop_hot_pro with one more segment.
     */
    public static final String EVENT_SHOP_BANNER = "shop_banner";
    public static final String EVENT_SHOP_CATEGORY = "shop_category";
    public static final String EVENT_SHOP_RECOMMEND = "shop_recommend";
    public static final String EVENT_SHOP_CATEGORY_DETAIL = "shop_category_detail";
    public static final String EVENT_SHOP_COLLECTION_DETAIL = "shop_collection_detail";
    public static final String EVENT_SHOP_HOT_PRO_DETAIL = "shop_hot_pro_detail";

    public static final String EVENT_POPULAR_OPEN = "Popular_open";
    public static final String EVENT_POPULAR_RANK = "Popular_rank";
    public static final String EVENT_RANKING_LOOK_TABLE = "ranking_look_table";
    public static final String EVENT_RANKING_BLOGGER_TABLE = "ranking_blogger_table";
    public static final String EVENT_RANKING_BRAND_TABLE = "ranking_brand_table";

    public static final String EVENT_DISCOUNT_ITEM = "Discount_item";
    public static final String EVENT_DISCOUNT_OPEN = "Discount_open";


}
