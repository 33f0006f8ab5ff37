/*
 * Sets up each page in four hooks that onCreate calls in a fixed order, after it creates a shared
 * loading dialog. A subclass overrides only the hooks it needs, since they are all empty by
 * default. initData receives the saved state, so restoring state goes there. finishAnimated closes
 * the page with an optional custom slide.
 */
package com.beldador.nothing.version2.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.beldador.nothing.R;
import com.beldador.nothing.widget.LoadingDialog;

/**
 * V2 Activity 基类: onCreate runs initLayout, initViews, initData and initListeners in that order,
 * so a subclass sets its content first, then finds its views, then fills them and wires them up.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds this activity for inner classes and callbacks that need an Activity.
     */
    protected Activity activity = this;

    /**
     * 加载弹窗, created before the hooks run so every hook may show or dismiss it.
     */
    protected LoadingDialog loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initLayout, so the dialog exists even before the content view is set.
        loadingHelper = LoadingDialog.createLoadingDialog(this);
        initLayout();
        initViews();
        initData(savedInstanceState);
        initListeners();
    }

    /**
     * 设置布局
     */
    public void initLayout() {
    }

    /**
     * 查找控件
     */
    public void initViews() {
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState the state onCreate received
     */
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 设置监听
     */
    public void initListeners() {
    }

    /**
     * Finishes the page; with true it leaves with the opening slide, with false with the default
     * transition.
     */
    public void finishAnimated(boolean isAnimation) {
        // overridePendingTransition has to follow finish() to set the animation of the close that
        // finish started.
        finish();
        if (isAnimation) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
