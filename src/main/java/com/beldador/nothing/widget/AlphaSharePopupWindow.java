/*
 * Adds window dimming to the share popup from its superclass. Showing it calls the superclass show
 * and then sets the hosting Activity window's alpha to 0.4.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.beldador.nothing.version2.http.javabean.ShareBean;

public class AlphaSharePopupWindow extends SharePopupWindow {


    public AlphaSharePopupWindow(Activity context, View rootView, ShareBean shareBean) {
        super(context, rootView, shareBean);
        // The first constructor registers an alpha callback that closes this popup. The
        // constructor with the dismiss flag and listener registers no such callback.
        setAlphaCallback(new AlphaCallback() {
            public void  callback() {
                AlphaSharePopupWindow.this.closePopupWindow();
            }
        });
    }

    public AlphaSharePopupWindow(Activity context, View rootView, ShareBean shareBean, boolean dismiss, OnDissmiss onDismiss){
        super(context, rootView, shareBean, dismiss, onDismiss);
    }

    /**
     * Dimming is applied after the superclass has shown the popup. It changes the whole Activity
     * window, not only the popup.
     */
    @Override
    public void showSharePopupwindow() {
        super.showSharePopupwindow();
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
    }
}
