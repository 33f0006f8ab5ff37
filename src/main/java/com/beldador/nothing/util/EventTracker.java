/*
 * Turns the target activity of a screen-opening Intent into one analytics event and sends it
 * through MobclickAgent.onEvent against the calling activity. The event is chosen by comparing the
 * intent's component class name with a fixed list of activities. Intents for activities outside
 * the list send nothing, and any exception is swallowed so that tracking does not reach the
 * caller's navigation.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Intent;

import com.beldador.nothing.activity.brand.BrandDetailNewActivity;
import com.beldador.nothing.activity.index.unused.UserMatchShopIndexActivity;
import com.beldador.nothing.activity.magazine.AddToMagazineActivity;
import com.beldador.nothing.activity.magazine.CreateMagazineActivity;
import com.beldador.nothing.activity.main.tabs.main.ProductBoxDetailActivity;
import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.beldador.nothing.activity.match.MatchDetailActivity;
import com.beldador.nothing.activity.match.ProductItemDetailActivity;
import com.beldador.nothing.activity.tag.TagDetailActivity;
import com.umeng.analytics.MobclickAgent;

public class EventTracker {
    public static void trackOpenedActivity(Activity activity, Intent intent) {
        // An intent with no component, such as an implicit one, makes getComponent return null;
        // the NullPointerException that follows lands in the catch and nothing is sent.
        try {

            //时间线-搭配大图
            //时间线-头像
            //时间线-品牌
            //时间线-单品大图
            //时间线-精选商品
            //时间线-我最爱的博主
            //时间线-话题
            String componentString = intent.getComponent().getClassName();
            // The branches are exclusive and checked in order, so each call sends at most one
            // event; for example, opening TagDetailActivity sends HotTag_open only.
            if (isClassName(componentString, AddToMagazineActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_BOOK_ADDITEM);
            } else if (isClassName(componentString, CreateMagazineActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_BOOK_NEW);
            } else if (isClassName(componentString, BrandDetailNewActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_BRAND_OPEN);
            } else if (isClassName(componentString, ProductItemDetailActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_ITEM_DETAILS_OPEN);
            } else if (isClassName(componentString, MatchDetailActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_LOOK_OPEN);
            } else if (isClassName(componentString, PersonCenterBackActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_PROFILE_OPEN);
            } else if (isClassName(componentString, ProductBoxDetailActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_CHOPRODUCT_OPEN);
            } else if (isClassName(componentString, TagDetailActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_HOT_TAG_OPEN);
            }else if (isClassName(componentString, UserMatchShopIndexActivity.class)) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_BLOGGER_PRODUCTS_OPEN);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Compares against the fully qualified name from getName, so neither a subclass nor a simple
     * name such as TagDetailActivity matches; a null className throws.
     */
    public static boolean isClassName(String className, Class clazz) {
        return className.equals(clazz.getName());
    }
}
