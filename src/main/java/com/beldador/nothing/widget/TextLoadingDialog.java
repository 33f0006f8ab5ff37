/*
 * Same non-cancellable, transparent progress-dialog setup as ProgressDialogHelper, but using the
 * loading_dialog layout and a message that is filled in on each showWithMessage call. The user
 * cannot close it, so callers must end it with dismissDialog or cancelDialog.
 */
package com.beldador.nothing.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;

public class TextLoadingDialog {
    public Dialog dialog;

    private TextView messageView;

    public TextLoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.progress_dialog);
        View v = View.inflate(context, R.layout.loading_dialog, null);// 得到加载view
        messageView = (TextView)v.findViewById(R.id.loading_test);
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showWithMessage(String message) {
        if (dialog != null) {
            // The text is set before show, so the dialog appears with the new message. Calling
            // this while the dialog is showing just updates the text.
            messageView.setText(message);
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
