/*
 * Shows a full-screen dialog of clarity choices, one inflated text item per string, and reports
 * the user's pick through OnClarityChangeListener. The constructor builds an empty vertical
 * container sized to the screen, so populateClarities must then be called to fill it, and the
 * listener must be set for any tap to be reported. A tap on an item other than the current
 * selection moves the selected state, calls onClarityChanged and records the new index. Tapping
 * the current item, tapping the empty backdrop or pressing back calls onCancel instead. Item and
 * backdrop taps always dismiss the dialog.
 */
package com.xiao.nicevideoplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ClarityDialog extends Dialog {

  private LinearLayout container;// 清晰度选项布局容器
  private OnClarityChangeListener listener;
  private int selectedIndex;

  public ClarityDialog(Context context) {
    super(context, R.style.dialog_change_clarity);
    initView(context);
  }

  private void initView(Context context) {
    container = new LinearLayout(context);
    container.setGravity(Gravity.CENTER);
    container.setOrientation(LinearLayout.VERTICAL);
    // A tap outside any item lands on the container itself, so the backdrop acts as a cancel.
    container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) listener.onCancel();
        ClarityDialog.this.dismiss();
      }
    });
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,//宽度参数：充满屏幕
            ViewGroup.LayoutParams.MATCH_PARENT);//高度参数：充满屏幕
    setContentView(container, layoutParams);
    // The window is forced to the screen size so the container's backdrop covers the whole screen
    // and can catch those outside taps.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = NiceUtil.getScreenWidth(context);
    params.height = NiceUtil.getScreenHeight(context);
    getWindow().setAttributes(params);
  }

	/*- ===========================================================================================
	 * - 填充/更新视频清晰度选择的布局数据
	 *- ===========================================================================================
   */

  public void populateClarities(List<String> clarities, int selectedIndex) {
    // Kept so the item click handler can tell a new choice apart from a re-tap of the current one.
    this.selectedIndex = selectedIndex;
    for (int i = 0; i < clarities.size(); i++) {
      TextView btnClarity =
          (TextView) LayoutInflater.from(getContext())
              .inflate(R.layout.item_change_clarity, container, false);
      // The tag carries the item's index, which the click handler reads back as its position.
      btnClarity.setTag(i);
      btnClarity.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (listener != null) {
            int position = (Integer) v.getTag();
            // Only a different index counts as a change: going from 1 to 2 highlights item 2
            // alone, fires onClarityChanged(2), then stores 2 as the selection.
            if (position != ClarityDialog.this.selectedIndex) {
              for (int j = 0; j < container.getChildCount(); j++) {
                container.getChildAt(j).setSelected(position == j);
              }
              listener.onClarityChanged(position);
              ClarityDialog.this.selectedIndex = position;
            } else {
              listener.onCancel();
            }
          }
          ClarityDialog.this.dismiss();
        }
      });
      btnClarity.setText(clarities.get(i));
      btnClarity.setSelected(i == selectedIndex);
      ViewGroup.MarginLayoutParams params =
          (ViewGroup.MarginLayoutParams) btnClarity.getLayoutParams();
      // The first item gets no top margin and each later one 16dp, so the spacing falls only
      // between items.
      int margin = i == 0 ? 0 : NiceUtil.dpToPx(getContext(), 16.0f);
      params.topMargin = margin; //　设置距离上面的距离
      container.addView(btnClarity, params);
    }
  }

  public void setOnClarityChangeListener(OnClarityChangeListener listener) {
    this.listener = listener;
  }

  /**
   * A back press counts as a cancel, so the listener hears onCancel before the default back
   * handling runs.
   */
  @Override public void onBackPressed() {
    if (listener != null) listener.onCancel();
    super.onBackPressed();
  }

  public interface OnClarityChangeListener {
    void onClarityChanged(int index);

    void onCancel();
  }
}
