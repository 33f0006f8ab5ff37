/*
 * About screen: it shows the social handles and the app version, and links to the usage terms and
 * to feedback. initData fills the views bound in initView, so it must run after it. The feedback
 * entry first asks the server whether feedback is allowed right now, and opens the feedback screen
 * only when the reply's isVal flag is true; otherwise the server's message is shown as a toast.
 */
package com.beldador.nothing.activity.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldador.nothing.R;
import com.beldador.nothing.activity.login.FeedBackActivity;
import com.beldador.nothing.activity.userinfo.UserProtocolActivity;
import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.base.BaseActivity;
import com.beldador.nothing.module.model.dto.request.RequestBaseDTO;
import com.beldador.nothing.module.model.dto.response.SuggestIsValResponseDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.HttpUtils;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.util.ToastUtils;

public class AboutNothingActivity extends BaseActivity implements View.OnClickListener {

    TitleBar titleBar;
    TextView wbView, wxView, agreementView, versionView;
    RelativeLayout suggestionView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_nothing);
        // TitleBar wraps the action bar found by this id; its left view is made visible and acts
        // as a back button that finishes the activity.
        titleBar = new TitleBar(activity, R.id.activity_about_nothing_action_bar);
        titleBar.getLeftView().setVisibility(View.VISIBLE);
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.getTitleView().setText(R.string.about_nothing);

        wbView = (TextView) findView(R.id.activity_about_nothing_wb);
        versionView = (TextView) findView(R.id.activity_about_nothing_version);
        wxView = (TextView) findView(R.id.activity_about_nothing_wx);
        agreementView = (TextView) findView(R.id.activity_about_nothing_agreement);
        suggestionView = (RelativeLayout) findView(R.id.activity_about_nothing_suggestion);
    }

    @Override
    protected void initData() {
        wbView.setText("@"+AppResources.getResources().getString(R.string.nothing_weibo));
        wxView.setText("@NothingINC");
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // the flag to the existing ones.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        versionView.setText("Version:" + MyApplication.versionName);

        // The activity handles both clicks itself, and onClick tells them apart by view id.
        agreementView.setOnClickListener(this);
        suggestionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_about_nothing_agreement:
                //使用条款与声明
                startActivity(new Intent(activity, UserProtocolActivity.class));
                break;
            case R.id.activity_about_nothing_suggestion:
                //意见反馈,优先判断有效性
                RequestBaseDTO requestDTO = new RequestBaseDTO();
                HttpUtils.postEntitySimple(activity, ServerConfig.suggestValidUrl, HttpUtils.toJsonEntity(requestDTO), new HttpUtils.SuccessCallback() {
                    @Override
                    public void onSuccess(String status, String message, String body) {
                        // The body is parsed on each successful reply, and only the isVal flag
                        // decides between opening feedback and showing the server's message.
                        SuggestIsValResponseDTO responseDTO = JSON.parseObject(body, SuggestIsValResponseDTO.class);
                        if (responseDTO.getIsVal()) {
                            //可以反馈
                            startActivity(new Intent(activity, FeedBackActivity.class));
                        } else {
                            //不能反馈
                            ToastUtils.showDefaultMessage(message);
                        }
                    }
                });

                break;
        }
    }
}
