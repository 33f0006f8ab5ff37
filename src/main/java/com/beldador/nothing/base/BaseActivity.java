/*
 * Base for the app's plain activities: onCreate makes the status bar transparent, locks portrait,
 * then calls the subclass's initView, initStatusBar and initData in that order. The pause, resume
 * and touch overrides forward to the Umeng and Bugtags agents and keep a paused flag up to date.
 * Start and finish calls add slide transitions. A single loading dialog is created on demand by
 * showLoading and released by dismissLoading.
 */
package com.beldador.nothing.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bugtags.library.Bugtags;
import com.beldador.nothing.R;
import com.beldador.nothing.util.BarUtil;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.EventTracker;
import com.beldador.nothing.widget.LoadingDialog;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    /**
     * Same object as this; getUserId2 passes it to AppPreferences.
     */
    protected Activity activity = this;
    protected InputMethodManager inputMethodManager;
    public static final String FLAG = "flag";

    //是否处于暂停状态
    private boolean paused = true;

    protected void showToast(String string) {
        ToastUtils.showMessage(string);
    }

    protected void showToast(int resId) {
        ToastUtils.showMessage(getResources().getString(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setStatusBarTransparentOn24(this, -1);
        // Fetched before initView, so subclasses may call hideKeyboard from initView or initData.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces portrait for every subclass; the check skips the call when portrait is already
        // requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        // initView runs first so the views it sets up exist when initStatusBar and initData run; a
        // subclass overriding initStatusBar can style the bar after its content is set.
        initView();
        initStatusBar();
        initData();
    }

    protected void initStatusBar(){
        BarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimaryDark));
    }

    protected int resolveColor(@ColorRes int res){
        return getResources().getColor(res);
    }

    protected abstract void initView();

    protected abstract void initData();


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
        paused = false;
    }

    /**
     * Returns the "sp_userid" preference when StringUtils.isEmpty finds content in it, otherwise
     * the empty string.
     */
    protected String getUserId2(){

        if(!StringUtils.isEmpty(AppPreferences.getInstance(activity).getString("sp_userid")) ){
            return AppPreferences.getInstance(activity).getString("sp_userid");
        }
        return "";
    }

    protected boolean isTextEmpty(EditText editText){
        return StringUtils.isEmpty(editText.getText().toString());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id){
        return (T) super.findViewById(id);
    }

    protected <T extends View> T findChildView(View parentView,int id){
        return (T)parentView.findViewById(id);
    }

    public void hideKeyboard(){
        // 隐藏键盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    private LoadingDialog loadingDialog;

    /**
     * 获取加载弹窗，不存在时创建
     * @return
     */
    public LoadingDialog getLoadingDialog(){
        // Created on the first request and reused until dismissLoading clears the field.
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.createLoadingDialog(this,getString(R.string.loding));
        }
        return loadingDialog;
    }
    /**
     * 显示弹窗
     */
    public void showLoading(){
        getLoadingDialog().show();
    }

    /**
     * Nulling the field after dismiss means the next showLoading builds a new dialog instead of
     * reshowing this one.
     */
    public void dismissLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 设置页面背景透明度
     *
     * @param bShow
     */
    public void setWindowAlpha(boolean bShow) {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // true restores full opacity; false dims the whole window to half.
        if (bShow) {
            wl.alpha = 1.0f;
        } else {
            wl.alpha = 0.5f;
        }
        // The attributes object must be set back on the window for the new alpha to take effect.
        getWindow().setAttributes(wl);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after starting, so the forward slide applies to this launch: the new screen
        // enters from the right.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Same forward slide as startActivity; this path also reports the intent to EventTracker.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // 事件统计
        EventTracker.trackOpenedActivity(this, intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide, so going back mirrors the animation used when the screen was opened.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Calls super.finish directly and so bypasses the finish override: true plays the forward
     * slide instead of the reverse one, false keeps the system default transition.
     */
    public void finishAnimated(boolean isAnimation) {
        if(isAnimation){
            super.finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else{
            super.finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bugtags sees every touch first; the normal dispatch result is returned unchanged.
        Bugtags.onDispatchTouchEvent(this,ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean isPaused() {
        return paused;
    }

}
