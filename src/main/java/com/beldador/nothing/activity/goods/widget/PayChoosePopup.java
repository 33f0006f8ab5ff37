/*
 * Shows a vertically centered popup offering two payment rows and reports which one was tapped to
 * a listener.
 */
package com.beldador.nothing.activity.goods.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.BasePopupWindow;

public class PayChoosePopup extends BasePopupWindow {

    PayChooseListener listener2;

    public PayChoosePopup(Activity context, PayChooseListener listener) {
        super(context, R.layout.pp_choose_pay);
        this.listener2 = listener;
    }

    @Override
    public void initView(View rootView, final PopupWindow popupWindow) {
        rootView.findViewById(R.id.rl_zfb_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs; with a null listener a tap only
                // closes it.
                popupWindow.dismiss();
                if (listener2 != null) {
                    listener2.onAliPay();
                }
            }
        });

        rootView.findViewById(R.id.rl_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener2 != null) {
                    listener2.onWxPay();
                }
            }
        });
    }

    @Override
    protected int getGravity() {
        // Overrides the base class gravity so the popup sits vertically centered.
        return Gravity.CENTER_VERTICAL;
    }

    /**
     * Callback for the two payment rows: onAliPay answers the rl_zfb_pay row and onWxPay the
     * rl_wx_pay row.
     */
    public static interface PayChooseListener {

        public void onWxPay();

        public void onAliPay();
    }
}
