/*
 * A SharePopup that dims the host activity's window to 40% alpha whenever it is shown. The
 * three-argument constructor registers a close listener that restores the alpha through
 * resetActivityAlpha.
 */
package com.beldador.nothing.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.beldador.nothing.version2.http.javabean.ShareBean;

public class ShareDialog2 extends SharePopup{

    public ShareDialog2(Activity activity, View targetView, ShareBean shareBean, boolean isIntegral, DismissListener dismissListener) {
        super(activity, targetView, shareBean, isIntegral, dismissListener);
    }


    public ShareDialog2(Activity activity, View targetView, ShareBean shareBean) {
        super(activity, targetView, shareBean);

        // The five-argument constructor registers no such listener in this class.
        setCloseListener(() ->resetActivityAlpha());
    }

    @Override
    public void showPopup() {
        super.showPopup();
        // Dims only after super.showPopup() has run.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
    }
}
