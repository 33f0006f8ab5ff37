/*
 * Helpers for common view setup: building a title bar whose back button finishes the activity, and
 * setting text or visibility with null or empty text handled. The methods are independent and keep
 * no state.
 */
package com.beldador.nothing.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.StringUtils;

public class ViewHelper {
    public static TitleBar setupTitleBar(final Activity activity, String title) {
        // Both the title and back views are made visible, and tapping back finishes the given
        // activity.
        final TitleBar titleBar = new TitleBar(activity, R.id.action_bar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);

        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Appending "" turns a null title into the text "null".
        titleBar.getTitleView().setText(title + "");

        return titleBar;
    }

    /**
     * 设置文本值，如文本值为空则隐藏该控件
     */
    public static void setTextOrHide(TextView textView, String text) {
        // Null or empty text hides the view with GONE, so it takes no layout space. Non-empty text
        // makes it visible again, which undoes an earlier hide when views are reused.
        if (StringUtils.isNullOrEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public static void setTextOrEmpty(TextView textView, String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            // Replacing null with "" makes sure old text is cleared rather than kept.
            text = "";
        }

        textView.setText(text);
    }

    public static void setEditText(EditText editText, String text) {
        if (StringUtils.isNullOrEmpty(text)) {
            text = "";
        }

        editText.setText(text);
    }

    public static void setTextColorRes(TextView textView, int resId) {
        // A null view is skipped. The colour comes from AppResources by resource id.
        if (textView != null) {
            textView.setTextColor(AppResources.getColor(resId));
        }
    }

    public static void hideView(View view) {
        // GONE also frees the view's layout space; a null view is ignored.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
