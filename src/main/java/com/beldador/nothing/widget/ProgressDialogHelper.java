/*
 * Wraps a transparent-background Dialog showing the dialog layout, with null-guarded show, dismiss
 * and cancel. The back key and outside touches cannot close it, so it ends only through these
 * methods. cancelDialog differs from dismissDialog in that Dialog.cancel also notifies any cancel
 * listener.
 */
package com.beldador.nothing.widget;

import android.app.Dialog;
import android.content.Context;

import com.beldador.nothing.R;

public class ProgressDialogHelper {

    public Dialog dialog;

    public ProgressDialogHelper(Context context) {
        dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void cancelDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

}
