/*
 * Connects WriteDatumActivity's fields to views in its layout and routes clicks on seven of those
 * views to the activity's onViewClicked, implementing ButterKnife's Unbinder. The constructor
 * looks up every view by id in the source view and stores it in the activity's field. For
 * clickable views it also attaches a DebouncingOnClickListener and keeps the view in a local
 * field. unbind reverses all of this once: it clears the activity's fields, removes each listener
 * and drops the kept views, so the binding no longer holds the activity or its views.
 */
package com.beldador.nothing.version2.beblogger.bloggerinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beldador.nothing.R;

public class WriteDatumActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private WriteDatumActivity target;

  /**
   * These seven fields keep the clickable views only so unbind can remove their listeners; three
   * of them, back, right part and tip1, have no matching field on the activity.
   */
  private View viewWeiboAutoGet;

  private View viewHeight;

  private View viewWeight;

  private View viewHair;

  private View viewBack;

  private View viewRightPart;

  private View viewTip1;

  @UiThread
  public WriteDatumActivity_ViewBinding(WriteDatumActivity target) {
    // Without an explicit source, the window's decor view is searched, so the activity's content
    // must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteDatumActivity_ViewBinding(final WriteDatumActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // quoted description names the field in that error.
    target.ivWriteDatumBanner = Utils.findRequiredViewAsType(source, R.id.iv_write_datum_banner, "field 'ivWriteDatumBanner'", ImageView.class);
    target.tvWriteDatumTip0 = Utils.findRequiredViewAsType(source, R.id.tv_write_datum_tip0, "field 'tvWriteDatumTip0'", TextView.class);
    target.tvWriteDatumTip1 = Utils.findRequiredViewAsType(source, R.id.tv_write_datum_tip1, "field 'tvWriteDatumTip1'", TextView.class);
    target.rlInvite = Utils.findRequiredViewAsType(source, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
    target.etWeibo = Utils.findRequiredViewAsType(source, R.id.et_weibo, "field 'etWeibo'", EditText.class);
    // Clickable views are fetched as plain View first, because the same reference goes to the
    // activity field, the listener and viewWeiboAutoGet; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tv_weibo_auto_get, "field 'tvWeiboAutoGet' and method 'onViewClicked'");
    target.tvWeiboAutoGet = Utils.castView(view, R.id.tv_weibo_auto_get, "field 'tvWeiboAutoGet'", TextView.class);
    viewWeiboAutoGet = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs, and every handler
    // passes the clicked view on, so onViewClicked must tell the seven views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlWeibo = Utils.findRequiredViewAsType(source, R.id.rl_weibo, "field 'rlWeibo'", RelativeLayout.class);
    target.etWeixinPersonalContent = Utils.findRequiredViewAsType(source, R.id.et_weixin_personal_content, "field 'etWeixinPersonalContent'", EditText.class);
    target.rlWeixinPersonal = Utils.findRequiredViewAsType(source, R.id.rl_weixin_personal, "field 'rlWeixinPersonal'", RelativeLayout.class);
    target.etPhoneContent = Utils.findRequiredViewAsType(source, R.id.et_phone_content, "field 'etPhoneContent'", EditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.etWeixinOfficialContent = Utils.findRequiredViewAsType(source, R.id.et_weixin_official_content, "field 'etWeixinOfficialContent'", EditText.class);
    target.rlWeixinOfficial = Utils.findRequiredViewAsType(source, R.id.rl_weixin_official, "field 'rlWeixinOfficial'", RelativeLayout.class);
    target.recyclerviewStyle = Utils.findRequiredViewAsType(source, R.id.recyclerview_style, "field 'recyclerviewStyle'", RecyclerView.class);
    target.recyclerviewSkill = Utils.findRequiredViewAsType(source, R.id.recyclerview_skill, "field 'recyclerviewSkill'", RecyclerView.class);
    target.tvHeightContent = Utils.findRequiredViewAsType(source, R.id.tv_height_content, "field 'tvHeightContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_height, "field 'rlHeight' and method 'onViewClicked'");
    target.rlHeight = Utils.castView(view, R.id.rl_height, "field 'rlHeight'", RelativeLayout.class);
    viewHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWeightContent = Utils.findRequiredViewAsType(source, R.id.tv_weight_content, "field 'tvWeightContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_weight, "field 'rlWeight' and method 'onViewClicked'");
    target.rlWeight = Utils.castView(view, R.id.rl_weight, "field 'rlWeight'", RelativeLayout.class);
    viewWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHairContent = Utils.findRequiredViewAsType(source, R.id.tv_hair_content, "field 'tvHairContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_hair, "field 'rlHair' and method 'onViewClicked'");
    target.rlHair = Utils.castView(view, R.id.rl_hair, "field 'rlHair'", RelativeLayout.class);
    viewHair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollviewContent = Utils.findRequiredViewAsType(source, R.id.scrollview_content, "field 'scrollviewContent'", ScrollView.class);
    target.etInviteContent = Utils.findRequiredViewAsType(source, R.id.et_invite_content, "field 'etInviteContent'", EditText.class);
    // Bound only for its click, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.action_bar_back_bt, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bar_right_part, "method 'onViewClicked'");
    viewRightPart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_write_datum_tip1, "method 'onViewClicked'");
    viewTip1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteDatumActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because the target is cleared first, the binding stays marked as released even if a later
    // step fails.
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.ivWriteDatumBanner = null;
    target.tvWriteDatumTip0 = null;
    target.tvWriteDatumTip1 = null;
    target.rlInvite = null;
    target.etWeibo = null;
    target.tvWeiboAutoGet = null;
    target.rlWeibo = null;
    target.etWeixinPersonalContent = null;
    target.rlWeixinPersonal = null;
    target.etPhoneContent = null;
    target.rlPhone = null;
    target.etWeixinOfficialContent = null;
    target.rlWeixinOfficial = null;
    target.recyclerviewStyle = null;
    target.recyclerviewSkill = null;
    target.tvHeightContent = null;
    target.rlHeight = null;
    target.tvWeightContent = null;
    target.rlWeight = null;
    target.tvHairContent = null;
    target.rlHair = null;
    target.scrollviewContent = null;
    target.etInviteContent = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener; the kept view reference is then dropped as well.
    viewWeiboAutoGet.setOnClickListener(null);
    viewWeiboAutoGet = null;
    viewHeight.setOnClickListener(null);
    viewHeight = null;
    viewWeight.setOnClickListener(null);
    viewWeight = null;
    viewHair.setOnClickListener(null);
    viewHair = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRightPart.setOnClickListener(null);
    viewRightPart = null;
    viewTip1.setOnClickListener(null);
    viewTip1 = null;
  }
}
