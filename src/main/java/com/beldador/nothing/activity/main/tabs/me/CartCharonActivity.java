/*
 * Shows the shopping-records screen, with three rows for the cart, the order list and coupons,
 * each opening another screen when tapped. The base activity's hooks set the layout, find the
 * rows, set up the title bar with a visible back button and register this activity as the click
 * handler for all three rows. onClick then chooses the destination by view id.
 */
package com.beldador.nothing.activity.main.tabs.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.beldador.nothing.R;
import com.beldador.nothing.util.AppPreferences;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.instation.cart.CartActivity;
import com.beldador.nothing.version2.order.list.OrderListActivity;
import com.beldador.nothing.widget.TitleBar;

/**
 * 购物记录
 */
public class CartCharonActivity extends BaseActivity implements View.OnClickListener{

   private RelativeLayout cartLayout;
   private RelativeLayout orderListLayout;
   private RelativeLayout couponLayout;

   private TitleBar titleBar;

   /**
    * Launches the screen with no extras.
    */
   public static void start(Context context){
      Intent intent = new Intent();
      intent.setClass(context, CartCharonActivity.class);
      context.startActivity(intent);
   }

   @Override
   public void initLayout() {
      setContentView(R.layout.activity_cart_charon);
   }

   @Override
   public void initViews() {
      cartLayout = (RelativeLayout) findViewById(R.id.activity_main_tab_me_my_cart);
      orderListLayout = (RelativeLayout) findViewById(R.id.activity_main_tab_me_my_order_list);
      couponLayout = (RelativeLayout) findViewById(R.id.activity_main_tab_me_mine_coupon);
   }

   @Override
   public void initData(Bundle savedInstanceState) {

      // The title bar is built from this screen's root view id.
      titleBar = new TitleBar(this, R.id.activity_cart_charon);

      titleBar.getBackButton().setVisibility(View.VISIBLE);

      titleBar.getTitleView().setText("购物记录");
   }

   @Override
   public void initListeners() {
      cartLayout.setOnClickListener(this);
      orderListLayout.setOnClickListener(this);
      couponLayout.setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()){
         // These ids are the three rows wired up in initListeners.
         case R.id.activity_main_tab_me_my_cart: //购物车
            CartActivity.start(this);
            break;
         case R.id.activity_main_tab_me_my_order_list: //订单列表
            OrderListActivity.start(this);
            break;
         case R.id.activity_main_tab_me_mine_coupon: //优惠券
            // Coupons open in a web view with sharing disabled. The stored user token is sent as
            // the accessToken query parameter with mode=valid. ServerConfig.debugMode picks the
            // test host or the live host.
            String token= AppPreferences.getInstance(this).getString("sp_usertoken");
            if(ServerConfig.debugMode)
               StartActivityUtil.openWebViewWithShare(this,"https://test.shop.example/coupon/list?accessToken="+token+"&mode=valid",false);
            else
               StartActivityUtil.openWebViewWithShare(this,"https://shop.example/coupon/list?accessToken="+token+"&mode=valid",false);

            break;
      }
   }

}
