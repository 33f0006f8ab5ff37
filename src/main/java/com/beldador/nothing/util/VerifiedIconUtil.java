/*
 * Shows a verification badge on an ImageView, and opens a user's profile screen.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.beldador.nothing.activity.main.tabs.me.PersonCenterBackActivity;
import com.taltato.common.util.StringUtils;

/**
 * 认证标志
 */
public class VerifiedIconUtil {

    public static void setVerifiedIcon(ImageView imageView, int verifiedIcon) {
        if (imageView == null) {
            return;
        }
        // The tag caches the last value set, so a repeated call with the same value does nothing.
        // A tag that is not an Integer would throw ClassCastException here.
        Integer tagNum = (Integer) imageView.getTag();
        if (tagNum != null && tagNum.intValue() == verifiedIcon) {
            return;
        }
        // 2, 3 and 4 pick the yellow, blue and default badge. Any other value hides the view with
        // INVISIBLE, which keeps its space in the layout.
        if (verifiedIcon == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(com.beldador.nothing.R.drawable.verified_yellow);
        } else if (verifiedIcon == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(com.beldador.nothing.R.drawable.verified_blue);
        } else if (verifiedIcon == 4) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(com.beldador.nothing.R.drawable.verified_icon);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        // 存储认证类型到tag，用于比较，相同时不重复设置
        imageView.setTag(verifiedIcon);
    }

    /**
     * Does nothing for an empty authorId. Otherwise it starts PersonCenterBackActivity from the
     * given activity, with the id as an extra.
     */
    public static void openPersonCenter(Activity activity, String authorId) {
        if (StringUtils.isEmpty(authorId))
            return;
        Intent intent = new Intent(activity, PersonCenterBackActivity.class);
        intent.putExtra("back_intent_key_user_id",authorId);
        activity.startActivity(intent);
    }

}
