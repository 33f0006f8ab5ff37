/*
 * Holds key names for values passed between screens: order, payment, search, title, URL, category
 * and similar extras. It also holds a default tab index and fragment name strings. Only the four
 * fragment names are final; the other fields are mutable statics.
 */
package com.beldador.nothing.util;

public class IntentKeys {
    /**
     * An int, not a key. Because it is a mutable static, a change made anywhere is seen by every
     * reader.
     */
    public static int defaultTabIndex = 1;
    public static String KEY_ORDER_INFO = "order_info";
    public static String KEY_ORDER_ID = "order_id";
    public static String KEY_FINISH_ORDER_ID = "finish_order_id";
    public static String KEY_PAY_SUCCESS_ID = "pay_success_id";
    public static String KEY_IS_PAY_SUCCESS = "is_pay_success";
    public static String KEY_NO_HOME = "no_home";
    public static String KEY_TITLE_NAME = "title_name";
    public static String KEY_ID = "id";
    public static String KEY_URL = "url";
    public static String KEY_CATEGORY_ID = "category_id";
    public static String KEY_COLOR_ID = "color_id";
    public static String KEY_IS_CHOOSE = "is_choose";
    public static String KEY_TYPE = "type";
    public static String KEY_SEARCH_CONTENT = "search_content";
    public static String KEY_SEARCH_PRO = "search_pro";
    public static String KEY_NEW_ORDER_ID = "new_order_id";
    public static String KEY_FINISH = "finish";
    public static String KEY_SEARCH_HOME_PAGE_FOR_PRO_RESPONSE = "search_home_page_for_pro_response";
    public static String KEY_SEARCH_HOME_PAGE_FOR_PRO_REQUEST = "search_home_page_for_pro_request";
    public static String KEY_SEARCH_HOME_PAGE = "search_home_page";
    public static String KEY_SET_USER_AGENT = "set_user_agent";
    public static String KEY_SEARCH_HISTORY = "search_history";
    public static String KEY_WX_PAY_NO_JUMP = "wx_pay_no_jump";
    /**
     * Holds the same string as KEY_SEARCH_HISTORY, so a value stored under either key is read back
     * under the other.
     */
    public static String KEY_SEARCH_HISTORY_LIST = "search_history";

    /**
     * These are final compile-time constants, so unlike the fields above they can be used as
     * switch case labels.
     */
    public static final String FRAGMENT_HOME = "home_fragment";
    public static final String FRAGMENT_RANK = "rank_fragment";
    public static final String FRAGMENT_SEARCH = "search_fragment";
    public static final String FRAGMENT_MINE = "mine_fragment";

}
