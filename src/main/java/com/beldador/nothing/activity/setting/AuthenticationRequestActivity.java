/*
 * Offers two buttons that open the personal or brand certification screen. Closes itself when a
 * BACK_FLAG string arrives on the default EventBus, which AuthenticationPersonActivity posts after
 * a successful submission. The bus registration made in initView is undone in onDestroy.
 */
package com.beldador.nothing.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthenticationRequestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Event string shared with the application screens; onEvent compares it ignoring case.
     */
    public static final String BACK_FLAG = "AuthenticationRequestActivity_BACK_FLAG";

    TitleBar titleBar;
    TextView personButton;
    TextView brandButton;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication_request);

        titleBar = new TitleBar(activity, R.id.action_bar);
        initTitleBar();

        personButton = (TextView) findViewById(R.id.tv_authentication_person);
        personButton.setOnClickListener(this);
        brandButton = (TextView) findViewById(R.id.tv_authentication_brand);
        brandButton.setOnClickListener(this);

        // Registered here rather than in initData so the subscriber exists as soon as the views
        // do.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    private void initTitleBar() {
        titleBar.getTitleView().setText("申请认证");

        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenticationRequestActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_authentication_person:
                startActivity(new Intent(this, AuthenticationPersonActivity.class));
                break;

            case R.id.tv_authentication_brand:
                startActivity(new Intent(this, AuthenticationBrandActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives every String posted to the default bus; only BACK_FLAG finishes the screen, and
     * other strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equalsIgnoreCase(AuthenticationRequestActivity.BACK_FLAG)) {
            this.finish();
        }
    }
}
