/*
 * A confirmation screen shown after payment, displaying the order id and price passed in the
 * intent. start opens it for a result, and the overridden finish always sets
 * RESULT_CODE_PAY_SUCCESS, so the caller gets the same code whether the screen closes by button or
 * by the back key. "Continue" clears the task and opens the main screen. "Look order info" and the
 * back key both run handleLookOrderInfo, which opens order detail unless the screen came from
 * there, then finishes.
 */
package com.beldador.nothing.version2.order.success;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.main.MainActivity;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.order.detail.OrderDetailActivity;
import com.beldador.nothing.widget.TitleBar;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed by start to startActivityForResult, so the caller can match it when the result
     * arrives.
     */
    public final static int REQUEST_CODE_PAY_SUCCESS = 123;
    /**
     * Set on every path that goes through finish.
     */
    public final static int RESULT_CODE_PAY_SUCCESS = 456;
    public final static String EXTRA_ORDER_NO = "INTENT_ORDER_NO";
    public final static String EXTRA_ORDER_PRICE = "INTENT_ORDER_PRICE";
    public final static String EXTRA_ORDER_ID = "INTENT_ORDER_ID";
    public final static String EXTRA_FROM_DETAIL = "INTENT_FROM_DETAIL"; //从订单详情过来的实例
    private TextView lookOrderInfoView, continueView;
    private TextView orderNoText, orderPriceText;
    private TitleBar titleBar;
    private String orderId, orderPrice;
    /**
     * Stays false if the intent lacks the extra, because the default passed to getBooleanExtra is
     * false.
     */
    private boolean fromDetail = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    public void initViews() {
        continueView = (TextView) findViewById(R.id.tv_continue);
        lookOrderInfoView = (TextView) findViewById(R.id.tv_look_order_info);
        orderNoText = (TextView) findViewById(R.id.pay_success_order_no);
        orderPriceText = (TextView) findViewById(R.id.pay_success_order_price);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = new TitleBar(this, R.id.pay_success_title_bar);
        titleBar.getRootView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("付款成功");
        orderPrice = getIntent().getStringExtra(EXTRA_ORDER_PRICE);
        fromDetail = getIntent().getBooleanExtra(EXTRA_FROM_DETAIL, false);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        orderPriceText.setText(orderPrice);
        // The order-number field shows the order id passed to start.
        orderNoText.setText(orderId);
    }

    @Override
    public void initListeners() {
        lookOrderInfoView.setOnClickListener(this);
        continueView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks on views with any other id are ignored.
        switch (view.getId()) {
            case R.id.tv_continue:
                goToMain();
                break;
            case R.id.tv_look_order_info:
                handleLookOrderInfo();
                break;
        }
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so the main screen
        // becomes the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void handleLookOrderInfo() {
        // When opened from order detail, that screen is still below this one, so finishing is
        // enough. Otherwise the detail screen is started first.
        if (!fromDetail) {
            //查看订单详情
            OrderDetailActivity.start(this, orderId, 2);
        }
        // Runs in both cases, so this screen always leaves the stack.
        finish();
    }

    @Override
    public void finish() {
        // Set here rather than at each call site, so every close that calls finish reports the
        // payment result.
        setResult(RESULT_CODE_PAY_SUCCESS);
        super.finish();
    }

    public static void start(Activity context, String orderId, String totalPrice, boolean fromDetail) {
        Intent intent = new Intent();
        intent.setClass(context, PaySuccessActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_PRICE, totalPrice);
        intent.putExtra(EXTRA_FROM_DETAIL, fromDetail);
        // Needs an Activity, not a plain Context, because only an Activity can start another one
        // for a result.
        context.startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
    }

    /**
     * 支付成功后，点击返回按钮，直接进入订单详情。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is not called, so the default back handling does not run. The
        // screen closes through the finish inside handleLookOrderInfo.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleLookOrderInfo();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
