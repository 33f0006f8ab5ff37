/*
 * Popup at the top of the screen offering three ranking periods; constructing it also shows it.
 * The index argument colors the chosen option with SELECTED_COLOR and the other two with
 * UNSELECTED_COLOR, and a click reports the option's number and then dismisses.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;

/**
 * 首位榜排序
 */

public class RankTimePopupWindow extends PopupWindow implements View.OnClickListener{
    Activity activity;
    OnRankTimeSelectListener listener;

    View contentView;
    TextView rank24TextView;
    TextView rankWeekTextView;
    TextView rankAllTextView;

    /**
     * These are public, static and non-final, so a change affects every instance created
     * afterwards.
     */
    public static int  SELECTED_COLOR =Color.BLACK;
    public static int  UNSELECTED_COLOR =0xff737373;

    public RankTimePopupWindow(Activity activity,OnRankTimeSelectListener listener,int index){
        this.activity=activity;
        this.listener=listener;
        contentView= LayoutInflater.from(activity).inflate(R.layout.select_time_popupwindow,null);
        rank24TextView=(TextView)contentView.findViewById(R.id.item_rank_24);
        rankWeekTextView=(TextView)contentView.findViewById(R.id.item_rank_week);
        rankAllTextView=(TextView)contentView.findViewById(R.id.item_rank_all);

        rank24TextView.setOnClickListener(this);
        rankWeekTextView.setOnClickListener(this);
        rankAllTextView.setOnClickListener(this);

        // An index other than 0, 1 or 2 leaves the colors from the layout.
        if(index==0){
            rank24TextView.setTextColor(SELECTED_COLOR);
            rankWeekTextView.setTextColor(UNSELECTED_COLOR);
            rankAllTextView.setTextColor(UNSELECTED_COLOR);
        }
        if(index==1){
            rank24TextView.setTextColor(UNSELECTED_COLOR);
            rankWeekTextView.setTextColor(SELECTED_COLOR);
            rankAllTextView.setTextColor(UNSELECTED_COLOR);
        }
        if(index==2){
            rank24TextView.setTextColor(UNSELECTED_COLOR);
            rankWeekTextView.setTextColor(UNSELECTED_COLOR);
            rankAllTextView.setTextColor(SELECTED_COLOR);
        }
        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(new BitmapDrawable());
        showAtLocation(contentView, Gravity.TOP, 0, 0);

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

    }


    @Override
    public void onClick(View v) {
        // Clicks are mapped by view id: item_rank_24 gives 0, item_rank_week 1 and item_rank_all
        // 2.
        if(v.getId()==R.id.item_rank_24){
            if(listener!=null)listener.onRankTimeSelected(0);
        }else if(v.getId()==R.id.item_rank_week){
            if(listener!=null)listener.onRankTimeSelected(1);
        }else if(v.getId()==R.id.item_rank_all){
            if(listener!=null)listener.onRankTimeSelected(2);
        }
        // The popup closes after any of the three clicks, also when no listener is set.
        dismiss();
    }


    private void resetWindowAlpha() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);

    }

    public interface OnRankTimeSelectListener{
        void onRankTimeSelected(int rankType);
    }

}
