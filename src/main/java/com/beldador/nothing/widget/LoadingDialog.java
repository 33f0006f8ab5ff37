/*
 * Dialog subclass meant to be built through the static createLoadingDialog factories. They inflate
 * the dialog layout, set the message text and apply the loading_dialog style. The public
 * constructors alone give no content and leave messageView null.
 */
package com.beldador.nothing.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldador.nothing.R;

public class LoadingDialog extends Dialog {

    /**
     * Public so callers can change the message after creation. Only the factory assigns it.
     */
    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        // Passes an empty message, so the message view starts blank.
        return createLoadingDialog(context, "");
    }

    /**
     * 得到自定义的progressDialog
     */
    public static LoadingDialog createLoadingDialog(Context context, String msg) {
        View v = View.inflate(context, R.layout.dialog, null);// 得到加载view
        LoadingDialog loadingDialog = new LoadingDialog(context,R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.messageView = (TextView) v.findViewById(R.id.loading_message);
        loadingDialog.messageView.setText(msg);
        // MATCH_PARENT on both axes makes the inflated view fill the dialog window as sized by the
        // style.
        loadingDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
