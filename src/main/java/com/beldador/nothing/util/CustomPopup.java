/*
 * Wraps PopupWindow behind a builder. The Builder writes option fields straight into a private
 * CustomPopup, and create() builds the window once from them. After that, the show methods place
 * it either below an anchor view or at a gravity inside a parent. Optional background dimming
 * changes the host activity's window alpha when the popup is created. Dismissal is routed through
 * onDismiss and dismissPopup, which call the caller's dismiss listener and restore full alpha.
 */
package com.beldador.nothing.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopup implements PopupWindow.OnDismissListener {

    /**
     * The default alpha given to the activity window when dimming is on and no valid custom amount
     * was set.
     */
    private static final float DIM_AMOUNT = 0.7f;
    private Context context;
    private PopupWindow popupWindow;
    private View contentView; // xml布局文件
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;
    private int width; // 宽度
    private int height; // 高度
    private boolean focusable = true; // 是否获取焦点，默认为true
    private boolean outsideTouchable = true; // 是否PopupWindow 以外触摸dismiss，默认为true
    /**
     * A value of -1 here and in the other int options means "not set", and the matching
     * PopupWindow call is skipped.
     */
    private int layoutId = -1; // 设置布局文件
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;
    private boolean dimBackground = false;
    /**
     * Used only when it lies strictly between 0 and 1; any other value falls back to DIM_AMOUNT.
     */
    private float backgroundAlpha = 0f;
    private Window window;

    private CustomPopup(Context context) {
        this.context = context;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 在参照View下方下拉式弹出，可设置偏移
     *
     * @param v 参照View
     */
    public CustomPopup showAsDropDownOffset(View v, int xoffset, int yoffset) {
        // popupWindow exists only after Builder.create(). Before that, each show method does
        // nothing and still returns this for chaining.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(v, xoffset, yoffset);
        }
        return this;
    }

    public CustomPopup showAsDropDown(View v) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(v);
        }
        return this;
    }

    /**
     * The gravity overload of showAsDropDown exists only from API 19, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CustomPopup showAsDropDownGravity(View v, int xoffset, int yoffset, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(v, xoffset, yoffset, gravity);
        }
        return this;
    }

    /**
     * 相对父控件的位置（例如正中央Gravity.CENTER,下方Gravity.BOTTOM等），可以设置偏移或无偏移
     *
     * @param parent  参照View
     * @param gravity 重心
     * @param x       X轴偏移系数
     * @param y       y轴偏移系数
     */
    public CustomPopup showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * Only options that were set are passed on, apart from clipping and touchable, which always
     * carry their defaults. The dismiss listener set here is later replaced by this class in
     * createPopupWindow.
     */
    private void applyOptions(PopupWindow _popupWindow) {
        _popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            _popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            _popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            _popupWindow.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            _popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            _popupWindow.setTouchInterceptor(touchListener);
        }
        _popupWindow.setTouchable(touchable);
    }

    /**
     * Builds the PopupWindow from the builder fields and stores it in popupWindow. It also fills
     * width and height with measured values when either was left at 0.
     */
    private PopupWindow createPopupWindow() {
        // A content view from setContentView wins. Otherwise the layout id is inflated, so one of
        // the two must be set.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }

        // The content view's context is cast to Activity to reach its window, so it must come from
        // an Activity. When a layout id is used, the context given to the Builder must be one.
        Activity activity = (Activity) contentView.getContext();
        // Dimming is applied here at create time, not at show time. For example,
        // setDimAmount(0.5f) gives alpha 0.5, while setDimAmount(1f) or 0 gives 0.7. The window is
        // kept so dismissPopup can reset it to 1.
        if (activity != null && dimBackground) {
            float alpha = DIM_AMOUNT;
            if (backgroundAlpha > 0f && backgroundAlpha < 1f) {
                alpha = backgroundAlpha;
            }
            window = activity.getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }

        // Fixed size is used only when both dimensions are non-zero. setSize(300, 0) wraps content
        // and then overwrites both values with the measured size.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyOptions(popupWindow);
        popupWindow.setFocusable(focusable);
        // A non-null, fully transparent background is what lets outside touches and the back key
        // close the popup on older platform versions, without drawing anything.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(outsideTouchable);


        // 设置宽高
        if (width == 0 || height == 0) {
            // An UNSPECIFIED measure gives the content's natural size, so getWidth and getHeight
            // can be used to compute show offsets before the popup is displayed.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // This replaces any dismiss listener set in applyOptions. The caller's listener is reached
        // through onDismiss and dismissPopup instead.
        popupWindow.setOnDismissListener(this);
        popupWindow.update();
        return popupWindow;
    }

    /**
     * @Description: 恢复原样
     */
    @Override
    public void onDismiss() {
        dismissPopup();
    }

    /**
     * @Description: 恢复原样
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (window != null) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            window.setAttributes(lp);
        }
    }

    /**
     * Each Builder owns one CustomPopup and mutates its private fields directly. Options must be
     * set before create(), because create() reads them only once.
     */
    public static class Builder {
        private CustomPopup popup;

        public Builder(Context context) {
            popup = new CustomPopup(context);
        }

        /**
         * 设置宽、高
         * @param width 宽度
         * @param height 高度
         * @return Builder
         */
        public Builder setSize(int width, int height) {
            popup.width = width;
            popup.height = height;
            return this;
        }
        /**
        * 设置焦点
        * @param isFocus 是否获取焦点，默认为true
        * @return Builder
         */
        public Builder setFocusable(boolean isFocus) {
            popup.focusable = isFocus;
            return this;
        }

        /**
        * 设置id
         * @param layoutId 设置布局文件
        * @return Builder
         */
        public Builder setLayoutId(int layoutId) {
            // Choosing a layout id clears any earlier content view, and setContentView clears the
            // layout id, so the last call decides what is shown.
            popup.layoutId = layoutId;
            popup.contentView = null;
            return this;
        }

        /**
     * 设置view
     * @param contentView 设置view
        * @return Builder
        */
        public Builder setContentView(View contentView) {
            popup.contentView = contentView;
            popup.layoutId = -1;
            return this;
        }
        /**
         * 设置外边是否可触摸
         */
        public Builder setOutsideTouchable(boolean touchable) {
            popup.outsideTouchable = touchable;
            return this;
        }
        /**
     * 设置动画
     * @param animationStyle 设置动画
     * @return Builder
        */
        public Builder setAnimationStyle(int animationStyle) {
            popup.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置是否允许PopupWindow的范围超过屏幕范围
         */
        public Builder setClippingEnabled(boolean enabled) {
            popup.clippingEnabled = enabled;
            return this;
        }

        /**
         * 设置是否忽略脸颊触碰
         */
        public Builder setIgnoreCheekPress(boolean ignoreCheek) {
            popup.ignoreCheekPress = ignoreCheek;
            return this;
        }

        /**
         * @see PopupWindow#INPUT_METHOD_FROM_FOCUSABLE
         * @see PopupWindow#INPUT_METHOD_NEEDED
         * @see PopupWindow#INPUT_METHOD_NOT_NEEDED
         */
        public Builder setInputMethodMode(int inputMethodMode) {
            popup.inputMethodMode = inputMethodMode;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popup.dismissListener = onDismissListener;
            return this;
        }
        public Builder setSoftInputMode(int softInputMode) {
            popup.softInputMode = softInputMode;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            popup.touchable = touchable;
            return this;
        }
        /**
        * 设置触摸事件
         * @param touchListener 设置触摸事件
        * @return Builder
         */
        public Builder setTouchInterceptor(View.OnTouchListener touchListener) {
            popup.touchListener = touchListener;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            popup.dimBackground = dimBackground;
            return this;
        }
        public Builder setDimAmount(float f) {
            popup.backgroundAlpha = f;
            return this;
        }

        /**
        * 创建
         * @return CustomPopup
        */
        public CustomPopup create() {
            // Calling create() again builds a fresh PopupWindow and replaces the stored one.
            // Measured sizes from the first build then count as a fixed size.
            popup.createPopupWindow();
            return popup;
        }
    }
}
