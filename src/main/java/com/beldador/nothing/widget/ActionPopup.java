/*
 * Bottom-anchored, full-width popup menu with three reporting rows and a close-only fourth row,
 * which dims the activity window while it is open. The constructor inflates the layout once
 * through initViews and wires every row. showPopup fills the texts, shows the menu at the bottom
 * of the decor view and lowers the window alpha to 0.4. dismissListener puts the alpha back to 1
 * however the popup closes: a row tap, hidePopup, or a touch outside. Rows 1 to 3 dismiss first
 * and then call the matching ActionCallback method.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.taltato.common.util.StringUtils;

public class ActionPopup extends PopupWindow {

  private Activity activity;
  private ViewGroup contentView;
  private View dividerView;

  private TextView item1View;
  private TextView item2View;
  private TextView item3View;
  private TextView item4View;

  private ActionCallback callback;

  /**
   * Undoes the dimming set in showPopup. It is registered as the popup's dismiss listener, so it
   * runs for every kind of dismissal, not only row taps.
   */
  private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
    @Override
    public void onDismiss() {
      WindowManager.LayoutParams params = activity.getWindow().getAttributes();
      params.alpha = 1;
      activity.getWindow().setAttributes(params);
    }
  };

  /**
   * Rows 1 to 3 follow the same order: close the popup, then notify. The null check is needed
   * because the callback may be null from the constructor or from setCallback.
   */
  private View.OnClickListener item1Listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      hidePopup();
      if (callback != null) {
        callback.onItem1Click();
      }
    }
  };

  private View.OnClickListener item2Listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      hidePopup();
      if (callback != null) {
        callback.onItem2Click();
      }
    }
  };

  private View.OnClickListener item3Listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      hidePopup();
      if (callback != null) {
        callback.onItem3Click();
      }
    }
  };

  /**
   * ActionCallback has no method for the fourth row, so this row only closes the popup.
   */
  private View.OnClickListener item4Listener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      hidePopup();
    }
  };

  public ActionPopup(Activity activity, ActionCallback callback) {
    this.activity = activity;
    this.callback = callback;
    initViews();
  }

  private void initViews() {
    contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.comment_popupwindow, null);

    item1View = (TextView) contentView.findViewById(R.id.ios_pop_item1);
    item2View = (TextView) contentView.findViewById(R.id.ios_pop_item2);
    item3View = (TextView) contentView.findViewById(R.id.ios_pop_item3);
    item4View = (TextView) contentView.findViewById(R.id.ios_pop_item4);
    dividerView = contentView.findViewById(R.id.v_line);

    item1View.setOnClickListener(item1Listener);
    item2View.setOnClickListener(item2Listener);
    item3View.setOnClickListener(item3Listener);
    item4View.setOnClickListener(item4Listener);

    setContentView(contentView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setOnDismissListener(dismissListener);
    setAnimationStyle(R.style.ItemPopupAnimStyle);
    // A non-null background drawable together with setOutsideTouchable lets a touch outside the
    // content dismiss the popup. setFocusable lets the popup take key input.
    setBackgroundDrawable(new BitmapDrawable());
    setOutsideTouchable(true);
    setFocusable(true);
  }

  public void showPopup(String item1Text, String item3Text) {
    // An empty first text hides both the first row and the divider. For example, showPopup("",
    // "Delete") shows only rows 2 to 4, with row 3 reading Delete and rows 2 and 4 keeping their
    // layout text.
    boolean emptyText = StringUtils.isEmpty(item1Text);
    item1View.setVisibility(emptyText ? View.GONE : View.VISIBLE);
    dividerView.setVisibility(emptyText ? View.GONE : View.VISIBLE);
    item1View.setText(item1Text);
    item3View.setText(item3Text);
    // Anchored to the decor view with Gravity.BOTTOM, so the menu sits at the bottom edge of the
    // whole activity window whichever view opened it.
    showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    // 弹出时让背景变暗
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    params.alpha = 0.4f;
    activity.getWindow().setAttributes(params);
  }

  public void setCallback(ActionCallback callback) {
    this.callback = callback;
  }

  /**
   * showPopup never resets row 3's visibility, so a value set here stays in force for later shows
   * until it is changed again.
   */
  public void setItem3Visible(boolean visible) {
    item3View.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void hidePopup() {
    dismiss();
  }

  public interface ActionCallback {
    void onItem1Click();

    void onItem2Click();

    void onItem3Click();
  }
}
