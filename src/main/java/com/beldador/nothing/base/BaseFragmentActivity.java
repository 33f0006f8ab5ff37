/*
 * Base for fragment-hosting activities, with the same onCreate sequence, portrait lock, slide
 * transitions and Umeng/Bugtags hooks as the plain base activity, plus optional EventBus
 * registration. When eventBusEnabled is true the activity registers in onStart and unregisters in
 * onStop, so it receives events only while started. Two separate loading indicators exist. One is
 * a layout view laid over android.R.id.content by showLoadingView and hideLoadingView. The other
 * is a LoadingDialog created on demand and shared by showLoading, showLoadingWithMessage and
 * dismissLoading.
 */
package com.beldador.nothing.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.beldador.nothing.R;
import com.beldador.nothing.util.BarUtil;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.EventTracker;
import com.beldador.nothing.widget.LoadingDialog;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.DisplayUtils;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected Activity activity = this;
    protected InputMethodManager inputMethodManager;
    public static final String FLAG = "flag";

    /**
     * Must be set before onStart, for example in initView; changing it between onStart and onStop
     * would leave the register and unregister calls unpaired.
     */
    protected boolean eventBusEnabled = false;

    protected void showToast(String string) {
        ToastUtils.showMessage(string);
    }

    protected void showToast(int resId) {
        // Unlike the string overload, this builds a short Toast directly with the activity
        // context.
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setStatusBarTransparentOn24(this, -1);
        // Fetched before initView, so subclasses can use hideKeyboard and showKeyboard during
        // setup.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        // initView runs before initStatusBar and initData, so views created there exist for both.
        initView();
        initStatusBar();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(eventBusEnabled) {
            // Pairing register in onStart with unregister in onStop keeps the subscription to the
            // time the activity is started.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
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
        //友盟
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this,ev);
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe
    public void onEvent(DataEvent event) {

    }

    // Named apart from ContextWrapper.getUserId(), which the Android classes that the app runs on hold
    protected String getLoginUserId(){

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

    public void showKeyboard(EditText editText){
        if(editText != null){
            editText.requestFocus();
            // toggleSoftInput flips the keyboard's current state rather than forcing it open; it
            // runs after focus moves to the field, and a null field does nothing.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    protected View loadingView;
    /**
     * Looked up on demand from android.R.id.content, the frame holding the setContentView layout,
     * by whichever loading-view method runs first.
     */
    FrameLayout contentContainer = null;

    public void showLoadingView(){
        // A non-null loadingView means one is already attached, so repeated calls add no second
        // overlay.
        if (loadingView != null) {
            return;
        }
        if (contentContainer == null) {
            contentContainer = (FrameLayout) findViewById(android.R.id.content);
        }

        loadingView = View.inflate(this, R.layout.dialog_loding, null);
        // Added as the last child, so it draws above the existing content.
        contentContainer.addView(loadingView);
    }

    public void hideLoadingView(){
        if (loadingView == null) {
            return;
        }
        if (contentContainer == null) {
            contentContainer = (FrameLayout) findViewById(android.R.id.content);
        }
        contentContainer.removeView(loadingView);
        // Cleared so the next showLoadingView inflates and adds a fresh view.
        loadingView = null;
    }

    protected LoadingDialog loadingDialog;

    /**
     * 获取加载弹窗，不存在时创建
     * @return
     */
    public LoadingDialog getLoadingDialog(){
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
     * 显示弹窗，带消息提示
     */
    public void showLoadingWithMessage(boolean cancelable,String msg){
        // msg is used only when a new dialog is created; if one already exists, for example from
        // showLoading, its text stays and only cancelable changes.
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.createLoadingDialog(this,""+msg);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            // Nulling the field lets the next showLoadingWithMessage create a dialog that carries
            // its new message.
            loadingDialog = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // 事件统计
        EventTracker.trackOpenedActivity(this, intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide, so closing mirrors the forward slide used by startActivity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Bypasses the finish override: true plays the forward slide, false leaves the system default
     * transition.
     */
    public void finishAnimated(boolean isAnimation) {
        if(isAnimation){
            super.finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else{
            super.finish();
        }
    }
}
