/*
 * Puts the own-item share layout into a PopupWindow as its content view and keeps the activity; it
 * binds no listeners, sets no size and does not show itself.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.beldador.nothing.R;

public class SelectSexPopupWindow extends PopupWindow implements OnClickListener {

    Activity context;
    View view;

    public SelectSexPopupWindow(Activity context) {
        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.item_self_popupwindow, null);

        this.setContentView(view);
    }

    @Override public void onClick(View v) {
    }
}
