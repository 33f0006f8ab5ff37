/*
 * Notice banner that drops down below an anchor view and closes when the banner itself is tapped.
 * It is neither focusable nor outside-touchable, so touches elsewhere reach the window underneath
 * and leave the notice open. It shows only when showNotice is called, using the anchor passed to
 * the constructor.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;

public class NoticePopup extends PopupWindow {

    private View noticeView;

    private TextView titleView;
    private TextView contentView;

    private Context context;

    private View anchorView;

    private View.OnClickListener dismissListener = v -> dismiss();

    public NoticePopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initViews();
    }

    private void initViews() {
        noticeView = LayoutInflater.from(context).inflate(R.layout.item_notice_view, null);

        titleView = (TextView) noticeView.findViewById(R.id.notice_title);
        contentView = (TextView) noticeView.findViewById(R.id.notice_content);

        noticeView.setOnClickListener(dismissListener);

        setContentView(noticeView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.custom_notice_style);

        setOutsideTouchable(false);
        setFocusable(false);
    }

    public void showNotice(){
        // Places the popup directly below the anchor, aligned to its left edge.
        showAsDropDown(anchorView);
    }
}
