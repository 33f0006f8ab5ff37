/*
 * Wraps IosActionPopup as a three-item menu: the constructor attaches this class as the click
 * listener of all three items, and show rewrites their texts and colours before opening the popup.
 * A tap dismisses the popup first and then calls the matching listener method. The listener can be
 * set or replaced at any time before a tap.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Three-button action sheet from the bottom of the screen, built on IosActionPopup. Each show
 * sets the button texts and colours; a null text keeps the layout's own. A tap closes the sheet
 * and tells the listener which button it was.
 */
public class ActionMenu implements View.OnClickListener {

    private final IosActionPopup popup;
    private ActionMenuListener listener;

    /**
     * anchorView is any view of the page; null uses the activity's window.
     */
    public ActionMenu(Activity activity, View anchorView) {
        // Without an anchor, the window's decor view is used, so there is always a view to show
        // against.
        popup = new IosActionPopup(activity, anchorView != null ? anchorView : activity.getWindow().getDecorView());
        popup.getItem1View().setOnClickListener(this);
        popup.getItem2View().setOnClickListener(this);
        popup.getItem3View().setOnClickListener(this);
    }

    public void setActionMenuListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    public void show(String firstText, String secondText, String thirdText, int firstColor, int secondColor, int thirdColor) {
        bind(popup.getItem1View(), firstText, firstColor);
        bind(popup.getItem2View(), secondText, secondColor);
        bind(popup.getItem3View(), thirdText, thirdColor);
        // Texts and colours are applied before show, so the sheet opens already up to date.
        popup.show();
    }

    private void bind(TextView view, String text, int color) {
        if (text != null) {
            // A null text leaves whatever text the item already has, which may be left over from
            // an earlier show.
            view.setText(text);
        }
        // The colour is applied on every show, whatever the text.
        view.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (popup.getPopupWindow() != null) {
            // The sheet closes even when no listener is set.
            popup.getPopupWindow().dismiss();
        }
        if (listener == null) {
            return;
        }
        if (v == popup.getItem1View()) {
            listener.onFirstItemClick();
        } else if (v == popup.getItem2View()) {
            listener.onSecondItemClick();
        } else {
            // Any view other than the first two items is reported as the third item.
            listener.onThirdItemClick();
        }
    }

    public interface ActionMenuListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();
    }
}
