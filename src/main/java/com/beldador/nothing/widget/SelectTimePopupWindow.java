/*
 * Drop-down popup at the top of the activity for choosing one of three ranking ranges, shown as
 * three text views. The constructor marks the current choice from position, shows the popup and
 * routes clicks to onClick. onClick maps each view to 0, 1 or 2, passes that to the Callback and
 * then dismisses after every click.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;

public class SelectTimePopupWindow extends PopupWindow implements OnClickListener {
    /**
     * Opaque ARGB colors: black for the chosen item and gray for the other two.
     */
    public static int COLOR_CHOOSED = 0xFF000000;
    public static int COLOR_UNCHOOSED = 0xFF737373;
    Activity context;
    View view;
    Callback callback;
    TextView tvRank24, tvRankWeek, tvRankAll;

    /**
     * position 0 highlights item_rank_24, 1 item_rank_week and 2 item_rank_all. Any other value
     * leaves the colors from the layout.
     */
    public SelectTimePopupWindow(Activity context, Callback callback, int position) {
        this.context = context;
        this.callback = callback;
        view = LayoutInflater.from(context).inflate(R.layout.select_time_popupwindow, null);
        tvRank24 = (TextView) view.findViewById(R.id.item_rank_24);
        tvRankWeek = (TextView) view.findViewById(R.id.item_rank_week);
        tvRankAll = (TextView) view.findViewById(R.id.item_rank_all);
        tvRank24.setOnClickListener(this);
        tvRankWeek.setOnClickListener(this);
        tvRankAll.setOnClickListener(this);
        if (position == 0) {
            tvRank24.setTextColor(COLOR_CHOOSED);
            tvRankWeek.setTextColor(COLOR_UNCHOOSED);
            tvRankAll.setTextColor(COLOR_UNCHOOSED);
        }
        if (position == 1) {
            tvRank24.setTextColor(COLOR_UNCHOOSED);
            tvRankWeek.setTextColor(COLOR_CHOOSED);
            tvRankAll.setTextColor(COLOR_UNCHOOSED);
        }
        if (position == 2) {
            tvRank24.setTextColor(COLOR_UNCHOOSED);
            tvRankWeek.setTextColor(COLOR_UNCHOOSED);
            tvRankAll.setTextColor(COLOR_CHOOSED);
        }

        this.setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(new BitmapDrawable());

        showAtLocation(view, Gravity.TOP, 0, 0);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
    }

    /**
     * Callback may be null, in which case nothing is reported, but the popup still closes on any
     * click.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_rank_24:
                if (callback != null) {
                    callback.callback(0);
                }
                break;
            case R.id.item_rank_week:
                if (callback != null) {
                    callback.callback(1);
                }
                break;
            case R.id.item_rank_all:
                if (callback != null) {
                    callback.callback(2);
                }
                break;
        }
        dismiss();
    }

    /**
     * Sets the activity window back to full opacity.
     */
    private void closePopupWindow() {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1f;
        context.getWindow().setAttributes(lp);
    }

    /**
     * position uses the same 0, 1, 2 numbering as the constructor argument.
     */
    public interface Callback {
        public void callback(int position);
    }
}
