/*
 * Assigns each bound field of CommonWebViewActivity the view found by its id under a root view,
 * and clears them all again on unbind. The one-argument constructor uses the activity's decor view
 * as that root, so it only works once the content view is set. Every lookup is required: a missing
 * id, or a view of another class, fails at construction. A binder can be unbound once; it drops
 * its target first so that a second call is detected.
 */
package com.beldador.nothing.version2.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beldador.nothing.R;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  private CommonWebViewActivity target;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // Delegates with the decor view as the search root for all the lookups below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target, View source) {
    this.target = target;

    // The quoted field name is used only to describe the failure when the view is absent or of the
    // wrong class.
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.activity_common_web_right_iv, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.activity_common_web_right_tv, "field 'mTvRight'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'mTvTitle'", TextView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.activity_common_web_left_tv, "field 'mTvLeft'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.activity_common_web_back_iv, "field 'mIvLeft'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.activity_common_web_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_common_web_view, "field 'mWebView'", WebView.class);
    target.mUserTemplateBtn = Utils.findRequiredViewAsType(source, R.id.user_template_btn, "field 'mUserTemplateBtn'", TextView.class);
    target.mBtnBottom = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'mBtnBottom'", Button.class);
    target.mGoSetting = Utils.findRequiredViewAsType(source, R.id.go_setting, "field 'mGoSetting'", TextView.class);
    target.mNoDomainLayout = Utils.findRequiredViewAsType(source, R.id.no_domain_layout, "field 'mNoDomainLayout'", LinearLayout.class);
    target.mActivityCommonWebBottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_common_web_bottom_layout, "field 'mActivityCommonWebBottomLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewActivity target = this.target;
    // Throws on a second unbind, because the first one has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding the views after unbinding.
    target.mIvRight = null;
    target.mTvRight = null;
    target.mTvTitle = null;
    target.mTvLeft = null;
    target.mIvLeft = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mUserTemplateBtn = null;
    target.mBtnBottom = null;
    target.mGoSetting = null;
    target.mNoDomainLayout = null;
    target.mActivityCommonWebBottomLayout = null;
  }
}
