/*
 * Wraps a title bar that an Activity's layout includes, found by its id, and caches its left text,
 * title, right text, back button, choose area and choose arrow image. Callers reach these views
 * through the getters to set text and click handlers. The two change methods only swap the arrow
 * drawable between an open image and a close image.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;

public class ActionBar {

    View view;
    TextView tvLeftPart;
    TextView tvTitle;
    TextView tvRightPart;
    RelativeLayout btBack;
    View ivChoose;
    ImageView ivChoosePic;

    /**
     * The activity's content view must already be set, because the include is looked up with
     * findViewById; otherwise view is null and initWidget fails.
     */
    public ActionBar(Activity context, int includeId) {
        this.view = context.findViewById(includeId);
        initWidget();
    }

    private void initWidget() {
        tvLeftPart = (TextView) view.findViewById(R.id.action_bar_left_part);
        tvTitle = (TextView) view.findViewById(R.id.action_bar_title);
        tvRightPart = (TextView) view.findViewById(R.id.action_bar_right_part);
        btBack = (RelativeLayout) view.findViewById(R.id.action_bar_back_bt);
        ivChoose = view.findViewById(R.id.action_bar_show_choose);
        ivChoosePic = (ImageView) view.findViewById(R.id.action_bar_iv_choose);
    }

    public TextView getTvLeftPart() {
        return tvLeftPart;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRightPart() {
        return tvRightPart;
    }

    public RelativeLayout getBtBack() {
        return btBack;
    }

    public View getView() {
        return view;
    }

    public View getIvChoose() {
        return ivChoose;
    }

    /**
     * Shows the open image on the arrow. change2Up shows the close image, and nothing else in the
     * bar changes.
     */
    public void change2Down(){
        ivChoosePic.setImageResource(R.drawable.rank_open);
    }

    public void change2Up(){
        ivChoosePic.setImageResource(R.drawable.rank_close);
    }
}
