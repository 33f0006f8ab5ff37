/*
 * Payment-method chooser that shows an AlertDialog with the dialog_pay layout and reports the
 * tapped option through PayCallback as an int code. The dialog is created once in the constructor.
 * Its content and click listeners are set again on every showPayDialog call, after show(), so the
 * layout replaces the content the AlertDialog installs while showing.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;

public class PayDialog implements View.OnClickListener {

  private Activity activity;

  private PayCallback payListener;

  private AlertDialog dialog;

  private RelativeLayout wechatPayView;
  private RelativeLayout aliPayView;

  public PayDialog(Activity activity) {
    this.activity = activity;
    setupLayout();
    createDialog();
  }

  private void createDialog() {
    dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).create();
    dialog.setCanceledOnTouchOutside(true);
  }

  private void setupLayout() {

  }

  /**
   * Each call replaces the callback, so only the most recent caller is notified.
   */
  public void showPayDialog(PayCallback payListener) {
    this.payListener = payListener;
    dialog.show();
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layout = window.getAttributes();
    // Width MATCH_PARENT stretches the dialog across the screen, and the height follows the
    // content.
    layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(layout);
    window.setContentView(R.layout.dialog_pay);

    wechatPayView = (RelativeLayout) window.findViewById(R.id.weChat_pay);
    aliPayView = (RelativeLayout) window.findViewById(R.id.aliPay);

    wechatPayView.setOnClickListener(this);
    aliPayView.setOnClickListener(this);
  }

  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onClick(View v) {
    // The first option view reports code 2 and the second reports code 1. The dialog closes before
    // the callback runs, and a tap with no callback set only closes it.
    if (v.getId() == R.id.weChat_pay) {
      dismissDialog();
      if (payListener != null) {
        payListener.onPaySelected(2);
      }
    } else if (v.getId() == R.id.aliPay) {
      dismissDialog();
      if (payListener != null) {
        payListener.onPaySelected(1);
      }
    }
  }

  public interface PayCallback {
    void onPaySelected(int payMode);
  }
}
