/*
 * A footer view for an XListView that shows an alert area stretched to fill the space the list
 * leaves free, and shrinks that area to zero height when hidden.
 */
package com.beldador.nothing.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.util.DensityUtil;

public class XListViewFootAlter extends LinearLayout {
    View rootView;
    public LinearLayout alertLayout;
    public TextView alertText;

    public XListViewFootAlter(Context context) {
        super(context);
        rootView = inflate(context, R.layout.item_foot_alter, this);
        alertLayout = (LinearLayout) rootView.findViewById(R.id.ll_alert);
        alertText = (TextView) rootView.findViewById(R.id.tv_alter);

    }


    public void setHeightAndShow(XListView listView, View footerView) {
        // The height is the list height minus the footer, with a floor of 50 dp: a 1200 px list
        // with a 150 px footer gives 1050, and anything under 50 dp is raised to 50 dp in pixels.
        int height = listView.getHeight() - (footerView == null ? 0 : footerView.getHeight());
        int min = DensityUtil.dip2px(getContext(), 50.0F);
        if (height < min) height = min;
        ViewGroup.LayoutParams layoutParams = alertLayout.getLayoutParams();
        layoutParams.height = height;
        alertLayout.setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the visibility it already has does nothing; hiding also sets the alert area's
        // height to 0, undoing the size given by setHeightAndShow.
        if(visibility == this.getVisibility()) return;
        if (visibility == GONE) {
            ViewGroup.LayoutParams layoutParams = alertLayout.getLayoutParams();
            layoutParams.height = 0;
            alertLayout.setLayoutParams(layoutParams);
        }
        super.setVisibility(visibility);
    }
}
