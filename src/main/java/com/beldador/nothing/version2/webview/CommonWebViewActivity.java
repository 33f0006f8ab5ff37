/*
 * Activity that inflates the common web view screen and binds its title bar, web view, progress
 * bar and bottom controls to fields through ButterKnife. The view, listener and data hooks are
 * empty. So no page is loaded, no click is handled, and the bound views keep the state the layout
 * gives them.
 */
package com.beldador.nothing.version2.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beldador.nothing.R;
import com.beldador.nothing.version2.base.BaseActivity;

public class CommonWebViewActivity extends BaseActivity {


    @BindView(R.id.activity_common_web_right_iv)
    ImageView mIvRight;
    @BindView(R.id.activity_common_web_right_tv)
    TextView mTvRight;
    @BindView(R.id.action_bar_title)
    TextView mTvTitle;
    @BindView(R.id.activity_common_web_left_tv)
    TextView mTvLeft;
    /**
     * Bound as a RelativeLayout, the container under the back id, not as an ImageView.
     */
    @BindView(R.id.activity_common_web_back_iv)
    RelativeLayout mIvLeft;
    @BindView(R.id.activity_common_web_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.activity_common_web_view)
    WebView mWebView;
    @BindView(R.id.user_template_btn)
    TextView mUserTemplateBtn;
    @BindView(R.id.btn_bottom)
    Button mBtnBottom;
    @BindView(R.id.no_domain_layout)
    LinearLayout mNoDomainLayout;
    @BindView(R.id.activity_common_web_bottom_layout)
    RelativeLayout mActivityCommonWebBottomLayout;
    @BindView(R.id.go_setting)
    TextView mGoSetting;

    /**
     * The content view is set and its views bound. The view, listener and data hooks below do
     * nothing.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_common_webview);
        // Binding must come after setContentView. The generated binder looks the views up in the
        // window's decor view and throws when any of them is missing.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
