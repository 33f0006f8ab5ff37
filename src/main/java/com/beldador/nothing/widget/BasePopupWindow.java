/*
 * Base for popups whose layout is inflated once in the constructor. Each show() builds a new
 * PopupWindow around that same view, lets the subclass fill it through initView, shows it and dims
 * the activity window. Dismissal restores full opacity, while a non-null OnPopupStateListener
 * replaces both alpha changes with its onShow and onDismiss calls.
 */
package com.beldador.nothing.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.beldador.nothing.R;
import com.beldador.nothing.util.ActivityUtil;

public abstract class BasePopupWindow {
    protected Activity activity;
    protected View contentView;
    protected PopupWindow popupWindow;

    protected OnPopupStateListener listener = null;

    /**
     * 根据布局id加载其界面
     */
    public BasePopupWindow(Activity act, int layoutResId) {
        this.activity = act;
        this.contentView = View.inflate(act, layoutResId, null);
    }


    /**
     * 设置 window(是否可以获取焦点,动画...)
     */
    public void createPopupWindow() {
        // A new focusable, full-width window is made on every show while contentView is reused, so
        // state left in its views carries over between shows.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        if (popupWindow.isShowing()) {
            return;
        }

         applyAnimation(popupWindow);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whichever way the popup closes.
                setWindowAlpha(true);
            }
        });
    }
    /**提供可以修改popupwindow的动画效果
     */
    protected void applyAnimation(PopupWindow pp){
        // Subclasses override this to replace the animation style.
        pp.setAnimationStyle(R.style.MyPopupFromBelowToTop);
    }

    /**
     * (对应在initView中初始化)供子类自己去实例化contentView的数据展示
     */
    public abstract void initView(View rootView, PopupWindow thePopupWindow);

    /**
     * 在DecorView上显示, 不设置回调
     */
    public void show(){
        show(null, null);
    }

    /**
     * @param anchorView 另外的View, 而不是
     *                   activity.getWindow().getDecorView()
     * @param listener   设置后由回调代替改变窗体透明度
     */
    public void show(View anchorView, final OnPopupStateListener listener) {
        // A show while the popup is visible is ignored and keeps the earlier listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // show() passes null here, which clears any listener from an earlier call so the window is
        // dimmed again.
        this.listener = listener;
        createPopupWindow();
        // initView runs after createPopupWindow, so subclasses receive the new window, and it runs
        // again on every show.
        initView(contentView, popupWindow);
        showPopup(popupWindow, anchorView);
        ActivityUtil.hideSoftKeyboard(activity);
        setWindowAlpha(false);
    }

    /**
     * @param anchorView 为空时使用 activity.getWindow().getDecorView()
     */
    protected void showPopup(PopupWindow popupWindow, View anchorView) {
        popupWindow.showAtLocation(anchorView == null ?
                activity.getWindow().getDecorView() : anchorView, getGravity(), 0, 0);
    }


    /**
     * @return 默认 Gravity.BOTTOM, 可以被重写
     */
    protected int getGravity(){
        return Gravity.BOTTOM;
    }


    /**
     * 设置窗体的透明度
     *
     * @param isDismiss 是否是dismiss
     */
    public void setWindowAlpha(boolean isDismiss) {
        // A listener replaces the alpha change entirely: onShow on show, onDismiss on dismiss.
        if (listener != null) {
            if (isDismiss) listener.onDismiss();
            else listener.onShow();
            return;
        }

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (isDismiss) {
            lp.alpha = 1f;
        } else {
            // Half opacity dims the activity until dismissal sets it back to 1.
            lp.alpha = 0.5f;
        }
        activity.getWindow().setAttributes(lp);
    }

    public Activity getActivity() {
        return activity;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public static interface OnPopupStateListener {
        void onShow();

        void onDismiss();
    }
}
