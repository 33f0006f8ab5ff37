/*
 * Shows the identity-selection screen with a title and a back button that closes it. While its
 * view is set up, it posts an EventBus DataEvent whose key names a web view activity's finish
 * action, so that any subscriber can close that screen.
 */
package com.beldador.nothing.activity.annunciate;

import android.os.Bundle;
import android.view.View;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;

import org.greenrobot.eventbus.EventBus;

public class ChooseUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_user);
        // A null payload is sent, so subscribers act on the key string alone.
        EventBus.getDefault().post(new DataEvent(null, "com.beldador.nothing.activity.webview.MyWebviewActivity_finish"));
        initActionBar();
    }

    @Override
    protected void initData() {

    }

    private void initActionBar() {
        TitleBar titleBar = new TitleBar(activity, R.id.action_bar);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.getTitleView().setText("选择身份");
    }
}
