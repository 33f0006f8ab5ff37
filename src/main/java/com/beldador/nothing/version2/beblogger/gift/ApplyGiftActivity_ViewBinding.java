/*
 * Connects an ApplyGiftActivity to the views of its layout. The constructor looks up each view by
 * id, stores it in the activity's fields, and gives eight of them a click listener that forwards
 * to the activity's onViewClicked. unbind reverses this by nulling the activity's view fields and
 * removing those listeners, and it may run once per binding. The activity must have its content
 * view set before construction, since every lookup is required and fails when an id is absent from
 * the source view.
 */
package com.beldador.nothing.version2.beblogger.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldador.nothing.R;

/**
 * Implements Unbinder so the owner can later release every reference made here through a single
 * unbind call; target is the only link back to the activity and also serves as the already-unbound
 * flag.
 */
public class ApplyGiftActivity_ViewBinding implements Unbinder {
  private ApplyGiftActivity target;

  // Clickable views kept so their listeners can be cleared in unbind()
  private View regionLayoutView;
  private View streetLayoutView;
  private View teleTypeLayoutView;
  private View teleColorLayoutView;
  private View commitBtnView;
  private View bagTypeLayoutView;
  private View tShirtColorLayoutView;
  private View tShirtSizeLayoutView;

  @UiThread
  public ApplyGiftActivity_ViewBinding(ApplyGiftActivity target) {
    // Searches the window's decor view, so a view anywhere in the activity window can be found;
    // this overload only works once the window holds the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given root view; the other constructor delegates here with the window's
   * decor view.
   */
  @UiThread
  public ApplyGiftActivity_ViewBinding(final ApplyGiftActivity target, View source) {
    this.target = target;

    // Bind views into fields
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    target.mEtUserTele = Utils.findRequiredViewAsType(source, R.id.et_user_tele, "field 'mEtUserTele'", EditText.class);
    target.mEtRegion = Utils.findRequiredViewAsType(source, R.id.et_region, "field 'mEtRegion'", TextView.class);
    // Clickable views are looked up once with findRequiredView and then cast, so the same instance
    // becomes both the field and the listener owner; the description string names both uses for
    // the error message.
    View view = Utils.findRequiredView(source, R.id.region_layout, "field 'mRegionLayout' and method 'onViewClicked'");
    target.mRegionLayout = Utils.castView(view, R.id.region_layout, "field 'mRegionLayout'", RelativeLayout.class);
    regionLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // next main-thread pass, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onViewClicked, so the activity has to tell the views
        // apart by the View it receives, for example by its id.
        target.onViewClicked(v);
      }
    });
    target.mEtStreet = Utils.findRequiredViewAsType(source, R.id.et_street, "field 'mEtStreet'", EditText.class);
    view = Utils.findRequiredView(source, R.id.street_layout, "field 'mStreetLayout' and method 'onViewClicked'");
    target.mStreetLayout = Utils.castView(view, R.id.street_layout, "field 'mStreetLayout'", RelativeLayout.class);
    streetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtDetailSite = Utils.findRequiredViewAsType(source, R.id.et_detail_site, "field 'mEtDetailSite'", EditText.class);
    target.mEtTeleType = Utils.findRequiredViewAsType(source, R.id.et_tele_type, "field 'mEtTeleType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tele_type_layout, "field 'mTeleTypeLayout' and method 'onViewClicked'");
    target.mTeleTypeLayout = Utils.castView(view, R.id.tele_type_layout, "field 'mTeleTypeLayout'", RelativeLayout.class);
    teleTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtColorType = Utils.findRequiredViewAsType(source, R.id.et_color_type, "field 'mEtColorType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tele_color_layout, "field 'mTeleColorLayout' and method 'onViewClicked'");
    target.mTeleColorLayout = Utils.castView(view, R.id.tele_color_layout, "field 'mTeleColorLayout'", RelativeLayout.class);
    teleColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The commit button goes through the same handler as the layouts, so submitting is also
    // handled inside onViewClicked.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'onViewClicked'");
    target.mCommitBtn = Utils.castView(view, R.id.commit_btn, "field 'mCommitBtn'", Button.class);
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRegionImg = Utils.findRequiredViewAsType(source, R.id.region_img, "field 'mRegionImg'", ImageView.class);
    target.mTeleTypeImg = Utils.findRequiredViewAsType(source, R.id.tele_type_img, "field 'mTeleTypeImg'", ImageView.class);
    target.mTeleColorImg = Utils.findRequiredViewAsType(source, R.id.tele_color_img, "field 'mTeleColorImg'", ImageView.class);
    target.mTvTitleTips = Utils.findRequiredViewAsType(source, R.id.tv_title_tips, "field 'mTvTitleTips'", TextView.class);
    target.mIvPhoneShell = Utils.findRequiredViewAsType(source, R.id.iv_phone_shell, "field 'mIvPhoneShell'", ImageView.class);
    target.mIvTShirt = Utils.findRequiredViewAsType(source, R.id.iv_t_shirt, "field 'mIvTShirt'", ImageView.class);
    // Views bound without a listener, such as this layout, only need a field and are not tracked
    // for unbind.
    target.mPhoneShellLayout = Utils.findRequiredViewAsType(source, R.id.phone_shell_layout, "field 'mPhoneShellLayout'", LinearLayout.class);
    target.mEtBagType = Utils.findRequiredViewAsType(source, R.id.et_bag_type, "field 'mEtBagType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bag_type_layout, "field 'mBagTypeLayout' and method 'onViewClicked'");
    target.mBagTypeLayout = Utils.castView(view, R.id.bag_type_layout, "field 'mBagTypeLayout'", RelativeLayout.class);
    bagTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtTShirtColorType = Utils.findRequiredViewAsType(source, R.id.et_t_shirt_color_type, "field 'mEtTShirtColorType'", TextView.class);
    target.mTShirtColorImg = Utils.findRequiredViewAsType(source, R.id.t_shirt_color_img, "field 'mTShirtColorImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.t_shirt_color_layout, "field 'mTShirtColorLayout' and method 'onViewClicked'");
    target.mTShirtColorLayout = Utils.castView(view, R.id.t_shirt_color_layout, "field 'mTShirtColorLayout'", RelativeLayout.class);
    tShirtColorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtTShirtSizeType = Utils.findRequiredViewAsType(source, R.id.et_t_shirt_size_type, "field 'mEtTShirtSizeType'", TextView.class);
    target.mTShirtSizeImg = Utils.findRequiredViewAsType(source, R.id.t_shirt_size_img, "field 'mTShirtSizeImg'", ImageView.class);
    target.mTShirtLayout = Utils.findRequiredViewAsType(source, R.id.t_shirt_layout, "field 'mTShirtLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.t_shirt_size_layout, "field 'mTShirtSizeLayout' and method 'onViewClicked'");
    target.mTShirtSizeLayout = Utils.castView(view, R.id.t_shirt_size_layout, "field 'mTShirtSizeLayout'", RelativeLayout.class);
    tShirtSizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBagImg = Utils.findRequiredViewAsType(source, R.id.bag_img, "field 'mBagImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the field, so the code below can still reach the
    // activity.
    ApplyGiftActivity target = this.target;
    // A second unbind throws instead of clearing twice; a null target is the only sign that
    // clearing already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any activity code that runs after unbind
    // and touches them must check for null first.
    target.mEtUserName = null;
    target.mEtUserTele = null;
    target.mEtRegion = null;
    target.mRegionLayout = null;
    target.mEtStreet = null;
    target.mStreetLayout = null;
    target.mEtDetailSite = null;
    target.mEtTeleType = null;
    target.mTeleTypeLayout = null;
    target.mEtColorType = null;
    target.mTeleColorLayout = null;
    target.mCommitBtn = null;
    target.mRegionImg = null;
    target.mTeleTypeImg = null;
    target.mTeleColorImg = null;
    target.mTvTitleTips = null;
    target.mIvPhoneShell = null;
    target.mIvTShirt = null;
    target.mPhoneShellLayout = null;
    target.mEtBagType = null;
    target.mBagTypeLayout = null;
    target.mEtTShirtColorType = null;
    target.mTShirtColorImg = null;
    target.mTShirtColorLayout = null;
    target.mEtTShirtSizeType = null;
    target.mTShirtSizeImg = null;
    target.mTShirtLayout = null;
    target.mTShirtSizeLayout = null;
    target.mBagImg = null;

    // Each anonymous listener captured the final target, so removing it breaks the chain from
    // these views back to the activity; the tracked view references are dropped afterwards.
    regionLayoutView.setOnClickListener(null);
    regionLayoutView = null;
    streetLayoutView.setOnClickListener(null);
    streetLayoutView = null;
    teleTypeLayoutView.setOnClickListener(null);
    teleTypeLayoutView = null;
    teleColorLayoutView.setOnClickListener(null);
    teleColorLayoutView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    bagTypeLayoutView.setOnClickListener(null);
    bagTypeLayoutView = null;
    tShirtColorLayoutView.setOnClickListener(null);
    tShirtColorLayoutView = null;
    tShirtSizeLayoutView.setOnClickListener(null);
    tShirtSizeLayoutView = null;
  }
}
