/*
 * Holds a title and a cancelable flag, set through chained setters, and builds a fresh
 * CommonDialog with them on every show. The settings persist between shows, so one instance can be
 * reused. Button texts fall back to 取消 and 确定 when empty. Both listeners are optional, and nothing
 * is shown when the activity is null or finishing.
 */
package com.beldador.nothing.widget;

import android.app.Activity;

import com.beldador.nothing.util.CommonDialog;
import com.taltato.common.util.StringUtils;

/**
 * Asks the user to confirm: a message with a cancel and a confirm button, shown in a CommonDialog.
 * Either button closes the dialog and then calls its listener; an empty button text gets the
 * default 取消 or 确定.
 */
public class ConfirmDialog {

    private String title;
    /**
     * True by default, and passed on to CommonDialog.setCancelable.
     */
    private boolean cancelable = true;

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show(Activity activity, String message, String cancelText, String confirmText,
                     ConfirmListener confirmListener) {
        // Passes a null cancel listener, so the cancel button calls nothing back.
        show(activity, message, cancelText, confirmText, null, confirmListener);
    }

    /**
     * cancelListener may be null, for a cancel button that only closes the dialog.
     */
    public void show(Activity activity, String message, String cancelText, String confirmText,
                     final ConfirmListener cancelListener, final ConfirmListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            // Returns without showing anything and without calling either listener.
            return;
        }
        // A new CommonDialog is built for every call, so two calls give two separate dialogs.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setCancelable(cancelable);
        dialog.setCloseVisible(false);
        dialog.setCancelButton(StringUtils.isEmpty(cancelText) ? "取消" : cancelText, new CommonDialog.CancelListener() {
            @Override
            public void onCancel() {
                if (cancelListener != null) {
                    // Cancel reuses ConfirmListener; its single method onConfirm is what runs for
                    // the cancel button.
                    cancelListener.onConfirm();
                }
            }
        });
        dialog.setConfirmButton(StringUtils.isEmpty(confirmText) ? "确定" : confirmText, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Dismissed before the listener runs, so the listener can open another dialog
                // without this one still showing.
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        dialog.show();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
