/*
 * Shows a one-button dialog whose button runs WechatCallback.onConfirm and then closes. The
 * AlertDialog is built on the first show() and kept, so later calls reshow the same instance.
 */
package com.beldador.nothing.version2.info.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;

public class WechatDialog {

    private AlertDialog dialog;
    private Context context;
    private WechatCallback listener;

    public interface WechatCallback {
        void onConfirm();
    }

    public WechatDialog(Context context, WechatCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_wechat, null);

        // Only the first call builds the dialog and wires the button; later calls reuse that
        // instance and its listener.
        if (dialog == null) {
            Builder builder = new Builder(context);

            TextView known = parent.findViewById(R.id.dialog_wechat_btn);
            // The listener runs before the dialog is dismissed, and a null listener still lets the
            // button close it.
            known.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            });

            builder.setView(parent);
            dialog = builder.create();
        }
        dialog.show();
    }
}
