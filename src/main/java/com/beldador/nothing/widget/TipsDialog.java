/*
 * Confirm/cancel AlertDialog with a title, a content line and two buttons. The layout is inflated
 * and wired once in the constructor, and the setters change texts at any time. setBlogId also
 * writes a link built from the id into the content line. Cancel, confirm or an outside touch all
 * close it, but only confirm calls onSure, passing this dialog so the callback can read getBlogId.
 */
package com.beldador.nothing.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;

public class TipsDialog implements View.OnClickListener {
  private AlertDialog dialog;
  private TipsCallback listener;
  private Context context;

  private TextView tipsView;
  private TextView contentView;
  private TextView sureView;
  private TextView cancelView;

  private String blogId;

  public TipsDialog(Context context) {
    this.context = context;
    dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).create();
    dialog.setCanceledOnTouchOutside(true);
    View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_tips, null);
    tipsView = (TextView) v.findViewById(R.id.alert_tips);
    contentView = (TextView) v.findViewById(R.id.alert_content);
    sureView = (TextView) v.findViewById(R.id.alert_sure);
    cancelView = (TextView) v.findViewById(R.id.alert_cancel);

    dialog.setView(v);

    sureView.setOnClickListener(this);
    cancelView.setOnClickListener(this);
  }

  public void setListener(TipsCallback listener) {
    this.listener = listener;
  }

  public void setTips(String tips) {
    tipsView.setText(tips);
  }

  public void setButtonTexts(String sureText, String cancelText) {
    if (cancelView != null) {
      cancelView.setText(cancelText);
    }
    if (sureView != null) {
      sureView.setText(sureText);
    }
  }

  public void setBlogId(String blogId) {
    this.blogId = blogId;
    // Overwrites any earlier setContent text, and a later setContent overwrites this, so whichever
    // call comes last wins.
    contentView.setText("http://blog.appsite.example/" + blogId);
  }

  public void setContent(String content){
    contentView.setText(content);
  }

  public void hideContent(){
    contentView.setVisibility(View.GONE);
  }

  public String getBlogId() {
    return blogId;
  }

  @Override
  public void onClick(View v) {
    // Dismisses before notifying, so onSure runs with the dialog already closed. With no listener
    // set, confirm simply closes it.
    if (v.getId() == R.id.alert_sure) {
      dismissDialog();
      if (listener != null) {
        listener.onSure(this);
      }
    } else if (v.getId() == R.id.alert_cancel) {
      dismissDialog();
    }
  }

  public void show() {
    // The isShowing check keeps a second call from showing the dialog again while it is open.
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }

  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public interface TipsCallback {
    void onSure(TipsDialog dialog);
  }
}
