/*
 * Static view helpers that share no state: one shows or hides a verification badge by a type code,
 * one swaps an image, one fills a FlexboxLayout with styled label TextViews, and one maps an order
 * status code to its display text.
 */
package com.taltato.common.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.common.R;
import com.google.android.flexbox.FlexboxLayout;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

public class ViewUtil {
    /**
     * Codes "2", "3" and "4" make the badge visible with a yellow, blue or default drawable. "1"
     * and every other code hide it with GONE, so it takes no space. type must be non-null because
     * equals is called on it.
     */
    public static void setVerifiedIcon(ImageView imageView, String type){
        if(type.equals("2")){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.verified_yellow);
        }else if(type.equals("4")){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.verified_icon);
        }else if(type.equals("1")){
            imageView.setVisibility(View.GONE);
        }else if(type.equals("3")){
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.verified_blue);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given drawable in the image view, in place of the one it showed.
     */
    public static void switchImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    public static void addLabels(Context context, FlexboxLayout flexboxLayout, List<String> labels) {
        // A null or empty list returns before removeAllViews, so any labels already in the layout
        // stay as they were.
        if (flexboxLayout == null || labels == null || labels.size() <= 0) {
            return;
        }

        flexboxLayout.removeAllViews();
        if (labels != null && labels.size() > 0) {
            for (String title : labels) {
                TextView tv = new TextView(context);
                tv.setBackgroundResource(R.drawable.bg_label);
                tv.setTextColor(context.getResources().getColor(R.color.C3));
                // setTextSize with a plain number uses scaled-pixel units. The padding is 8dp left
                // and right and 2dp top and bottom, converted to pixels.
                tv.setTextSize(10);
                int hPadding = DensityUtil.dpToPx(context, 8);
                int vPadding = DensityUtil.dpToPx(context, 2);
                tv.setPadding(hPadding, vPadding, hPadding, vPadding);
                tv.setText(title);
                flexboxLayout.addView(tv);
            }
        }
    }

    public static void bindPictureInfo(PictureInfo pictureInfo, int layoutWidth) {
    }

    public static String getOrderStatusText(int status) {
        // Codes 1 to 8 each get a fixed label. Any other value leaves text null, so callers must
        // handle a null result.
        String text = null;
        switch (status) {
            case 1:
                text = "待付款";
                break;
            case 2:
                text = "待发货";
                break;
            case 3:
                text = "待收货";
                break;
            case 4:
                text = "交易成功";
                break;
            case 5:
                text = "退款中";
                break;
            case 6:
                text = "退款成功";
                break;
            case 7:
                text = "订单关闭";
                break;
            case 8:
                text = "已失效";
                break;
        }
        return text;
    }
}
