/*
 * Fills a GridLayout with one tappable cell per menu entry from a SysMenuResponse. Each tap logs
 * an analytics event through MobclickAgent and then opens a screen chosen by the entry's model
 * through StartActivityUtil. Both methods clear the grid first, then hide it when the response or
 * its list is null or empty. The class keeps no state between calls.
 */
package com.beldador.nothing.activity.index.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.index.grass.SeedGrassActivity;
import com.beldador.nothing.activity.index.unused.UserMatchShopIndexActivity;
import com.beldador.nothing.module.model.dto.response.SysMenuResponse;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class SysMenuRenderer {

    /**
     * Renders every entry with a picture and a name. The image load is skipped when an entry has
     * no picture.
     */
    public void renderMenu(final Context context, GridLayout menu, final SysMenuResponse data) {
        // Clearing first lets the same grid be rendered again without keeping old cells.
        menu.removeAllViews();
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            menu.setVisibility(View.GONE);
            return;
        }
        menu.setVisibility(View.VISIBLE);

        for (final SysMenuResponse.Item item : data.getList()) {
            View view = View.inflate(context, R.layout.head_recomment_product_list_product_item, null);
            FrameLayout fl_img_parent = (FrameLayout) view.findViewById(R.id.fl_img_parent);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            if (item.getPicture() != null) {
                ImageLoaderHelper.displayDefault(item.getPicture().getUrl(), iv_img);
            }
            tv_name.setText(item.getName() + "");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event depends on the exact runtime class of context. Other contexts,
                    // subclasses included, log nothing but still navigate.
                    if (context.getClass() == SeedGrassActivity.class) {
                        MobclickAgent.onEvent(context, "GrowGrass_category");
                    } else if (context.getClass() == UserMatchShopIndexActivity.class) {
                        MobclickAgent.onEvent(context, "Blogger_Products_Category");
                    }
                    StartActivityUtil.startByModelNewIntent(context, item.getModel());
                }
            });

            menu.addView(view);
        }
    }

    /**
     * Renders at most six shop entries. For example, a list of 10 entries gives 6 cells, and a
     * list of 4 gives 4.
     */
    public void renderShopMenu(final Activity activity, GridLayout gl_shop_list, final SysMenuResponse data) {
        gl_shop_list.removeAllViews();
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            gl_shop_list.setVisibility(View.GONE);
            return;
        }
        gl_shop_list.setVisibility(View.VISIBLE);


        for (int i = 0; i < data.getList().size() && i < 6; i++) {
            final SysMenuResponse.Item item = data.getList().get(i);
            View shopItem = View.inflate(activity, R.layout.item_shop, null);
            ImageView iv_img = (ImageView) shopItem.findViewById(R.id.iv_img);
            TextView tv_shopname = (TextView) shopItem.findViewById(R.id.tv_shopname);
            TextView tv_username = (TextView) shopItem.findViewById(R.id.tv_username);
            String imgUrl = "";
            // The image URL defaults to an empty string when there is no picture, so the loader is
            // called for every cell.
            if (item.getPicture() != null) {
                imgUrl = StringUtils.nullToEmpty(item.getPicture().getUrl());
            }
            ImageLoaderHelper.displayDefault(imgUrl, iv_img);
            // Null names and sub-names show as empty text.
            tv_username.setText(StringUtils.nullToEmpty(item.getName()));
            tv_shopname.setText(StringUtils.nullToEmpty(item.getSubName()));

            shopItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every shop cell logs the same brand event, whatever the activity.
                    MobclickAgent.onEvent(activity, "Blogger_Products_Brand");
                    StartActivityUtil.startByModelNewIntent(activity, item.getModel());
                }
            });
            gl_shop_list.addView(shopItem);

        }

    }
}
