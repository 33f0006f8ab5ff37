/*
 * Builds the account settings screen in code: a title bar above two rows, one showing the bound
 * phone number and one for changing the password. A click on the phone row opens one of two
 * screens, chosen by whether a number is bound. onResume refreshes the number each time the screen
 * comes back to the front.
 */
package com.beldador.nothing.version2.login.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.EditPasswordActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.login.account.bind.BindPhoneActivity;
import com.beldador.nothing.version2.login.account.bind.VerifyOldPhoneActivity;
import com.beldador.nothing.version2.widget.ItemStubLayout;
import com.beldador.nothing.widget.TitleBar;

/**
 * 账号设置: the bound phone number, which leads to verifying the old number before binding a new
 * one (or straight to binding when none is bound), and the password change.
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    private ItemStubLayout phoneItem;
    private ItemStubLayout passwordItem;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        // Built without an XML layout; phoneItem and passwordItem are created here, so initData,
        // initListeners and onResume rely on this having run first.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        View titleView = getLayoutInflater().inflate(R.layout.title_bar, content, false);
        // TitleBar is built from a view id, and a view inflated and added in code has no id until
        // one is generated here.
        titleView.setId(View.generateViewId());
        content.addView(titleView);
        phoneItem = new ItemStubLayout(this);
        passwordItem = new ItemStubLayout(this);
        content.addView(phoneItem);
        content.addView(passwordItem);
        setContentView(content);
        TitleBar titleBar = new TitleBar(this, titleView.getId());
        titleBar.getTitleView().setText("账号设置");
        titleBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        phoneItem.setTitle("手机号");
        passwordItem.setTitle("修改密码");
    }

    @Override
    public void initListeners() {
        phoneItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, since binding a number changes it.
        phoneItem.setSubTitle(MyApplication.hasPhoneNumber() ? MyApplication.getPhoneNumber() : "未绑定");
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, because both rows share this one listener.
        if (v == phoneItem) {
            // hasPhoneNumber is read at click time rather than taken from the subtitle, so the
            // choice follows the current state.
            if (MyApplication.hasPhoneNumber()) {
                VerifyOldPhoneActivity.start(this);
            } else {
                BindPhoneActivity.start(this);
            }
        } else if (v == passwordItem) {
            EditPasswordActivity.start(this);
        }
    }
}
