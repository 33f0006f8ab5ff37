/*
 * Wraps the app's default SharedPreferences behind a lazily created shared instance, with the key
 * names used to store values. getInstance must run at least once before any put or get, because
 * every method uses the static preferences field that it fills. Each put opens an editor and
 * commits at once. Each get supplies a fixed default for absent keys: false, an empty string or
 * -1.
 */
package com.beldador.nothing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	public static AppPreferences INSTANCE = null;
	public static final int NONE = 0;

	/**
	 * Shared by all instances and set only once, by getInstance; the put and get methods throw
	 * NullPointerException if it is still null.
	 */
	public static SharedPreferences preferences = null;
	//有关提示的
	public static final String FIRST_LOGIN = "first_login";
	public static final String SHOW_TIPS_FLAG = "SHOW_TIPS";
	//有关认证的
	public static final String AUTHENTICATION_REQUEST_CLICK = "authentication_request_click";
	//有关三方的
	public static final String FIRST_PUSH_ALERT = "first_push_alert";
	public static final String AUTHENTICATION_BLOGGER_FLAG = "AUTHENTICATION_BLOGGER";
	
	/**
	 * Stored values are looked up by these exact strings, so renaming one leaves data saved under
	 * the old name unreachable.
	 */
	public static final String KEY_USERNAME = "sp_username";
    public static final String KEY_USER_PHONE_NUM = "sp_user_phone_num";
    public static final String KEY_USER_ID = "sp_userid";
    public static final String KEY_USER_AVATAR = "sp_useravatar";
    public static final String KEY_USER_TOKEN = "sp_usertoken";
    public static final String KEY_PUSH_TOKEN = "sp_key_push_token";
    public static final String KEY_SEARCH_HISTORY="sp_search_history";
    public static final String KEY_INFO_STEP = "sp_info_step";
    public static final String KEY_USER_TYPE = "sp_user_type";
    public static final String KEY_USER_TITLE = "sp_user_title";
    public static final String KEY_BLOG_CPS = "sp_blog_cps";
	public static final String KEY_OFFICIAL_MESSAGE_STATE = "sp_offical_message_state";
	public static final String KEY_LAST_LETTER_NUM_ID = "sp_key_last_letter_num_id";
	public static final String KEY_USER_SEX = "sp_key_user_sex";
	public static final String KEY_INVISIBLE = "sp_key_invisible";
	//仅查看我的微博
	public static final String KEY_ONLY_SHOW_BLOG = "sp_key_only_show_blog";
	//是否显示性别
	public static final String KEY_SHOW_GENDER = "sp_key_show_gender";
	public static final String KEY_SHOW_CARD_TIPS = "sp_key_show_card_tips";
	public static final String KEY_PUBLISH_TOPIC = "sp_key_publish_topic";
	//第一次去详情页面的时候
	public static final String FIRST_IN_PERSONAL_DETAIL = "first_in_personal_detail";
	//是否是第一次发表微博
	public static final String KEY_FIRST_PUBLISHED = "sp_key_first_published";
	//是否调试模式
	public static final String IS_DEBUG = "is_debug";
	//是否播放过视频
	public static final String KEY_HAS_PLAYED_VIDEO = "sp_key_has_played_video";
	//是否显示提示
	public static final String KEY_TIPS_SHOW = "sp_key_tips_show";

    public static final String KEY_MESSAGE_STATE = "sp_message_state";
    public static final String KEY_LETTER_STATE = "sp_letter_state";
    public static final String KEY_COMMENT_STATE = "sp_comment_state";
	//描述
	public static final String KEY_USER_DESC = "sp_key_user_desc";
	//身高
	public static final String KEY_USER_HEIGHT = "sp_key_user_height";
	//体重
	public static final String KEY_USER_WEIGHT = "sp_key_user_weight";
	//发色
	public static final String KEY_USER_HAIR = "sp_key_user_hair";
	//邀请码
	public static String INVITE_CODE = "invidate_code";
	//发色对应的id
	public static final String KEY_USER_HAIR_ID = "sp_key_user_hair_id";

    public static final String KEY_WB_ACCESS_TOKEN = "sp_wb_access_token";
    public static final String KEY_BLOG_URL = "sp_blog_url" ;
    public static final String KEY_BLOG_TEMPLATE = "sp_blog_template";
    public static final String KEY_BLOG_NEW_BLOG = "sp_blog_new_blog";
    public static final String KEY_CURRENT_CHOOSE = "sp_current_choose" ;

	/**
	 * The context is used only on the first call that finds preferences null; later contexts are
	 * ignored.
	 */
	public static AppPreferences getInstance(final Context context) {
		if (INSTANCE == null) {
			INSTANCE = new AppPreferences();
		}
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return INSTANCE;
	}

	// 添加sp
	public void putString(String key, String value) {
		// commit() writes synchronously before returning; its boolean result is not checked.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	// 添加sp
	public void putLong(String key, Long value) {
		SharedPreferences.Editor editor = preferences.edit();
		// The Long is unboxed here, so passing null throws NullPointerException.
		editor.putLong(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public boolean getBoolean(String key) {
		// An absent key reads as false, the same as a stored false.
		return preferences.getBoolean(key, false);
	}

	public String getString(String key) {
		// An absent key returns an empty string rather than null, so it cannot be told apart from
		// a stored empty value.
		return preferences.getString(key, "");
	}

    public String getStringOrDefault(String key, String defaultValue){
        // Returns the caller's default for an absent key, which may be null.
        return preferences.getString(key, defaultValue);
    }

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public int getInt(String key) {
		// -1 marks an absent key, so a stored -1 looks the same as no value.
		return preferences.getInt(key, -1);
	}
	
	public long getLong(String key) {
		// Same -1 default as getInt, for long values.
		return preferences.getLong(key, -1);
	}

}
