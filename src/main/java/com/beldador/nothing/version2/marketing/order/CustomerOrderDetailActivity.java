/*
 * Hosts OrderDetailFragment for the order id passed in and keeps a single action button in step
 * with the order state the fragment posts on the EventBus. Each state event sets orderStatus and
 * the button's label and visibility. A click then calls back into the fragment, which does the
 * paying or confirming. The bus registration lasts from initData to onDestroy.
 */
package com.beldador.nothing.version2.marketing.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.version2.base.BaseActivity;
import com.beldador.nothing.version2.marketing.order.fragment.OrderDetailFragment;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情 of the customer who ordered the cooperation: shows OrderDetailFragment for the order and
 * a footer for the customer's next step, paying a quoted order (status 2) or confirming a promoted
 * one as done (status 3). The fragment reports each new order state as an "orderState" event.
 */
public class CustomerOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_ORDER_ID = "order_id";
    /**
     * The role OrderDetailFragment shows from the blogger's side; the footer is for the other one.
     */
    private static final String ROLE_BLOGGER_SIDE = "1";

    private TextView actionButton;
    private OrderDetailFragment orderFragment;
    /**
     * Stays 0 until the first orderState event arrives, so a click before then does nothing.
     */
    private int orderStatus;

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_order_detail);
    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this, R.id.customer_order_detail_title_bar);
        titleBar.getTitleView().setText("订单详情");
        titleBar.init();
        actionButton = findViewById(R.id.customer_order_detail_action);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered before the fragment is added, so that the fragment's state events reach
        // onEvent.
        EventBus.getDefault().register(this);
        orderFragment = OrderDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_ORDER_ID));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.customer_order_detail_container, orderFragment)
                .commit();
    }

    @Override
    public void initListeners() {
        actionButton.setOnClickListener(this);
    }

    @Subscribe
    public void onEvent(DataEvent event) {
        // Events of any other type, or without an OrderBean, are ignored.
        if ("orderState".equals(event.type) && event.data instanceof OrderBean) {
            showAction((OrderBean) event.data);
        }
    }

    private void showAction(OrderBean order) {
        orderStatus = order.getStatus();
        // A null role counts as the customer, because only the exact text "1" marks the blogger
        // side.
        boolean customer = !ROLE_BLOGGER_SIDE.equals(order.getCurrentRole());
        // Example: status 2 with role "0" shows 立即支付, status 3 with role "0" shows 确认完成, and
        // status 3 with role "1" hides the button.
        if (customer && orderStatus == 2) {
            actionButton.setText("立即支付");
            actionButton.setVisibility(View.VISIBLE);
        } else if (customer && orderStatus == 3) {
            actionButton.setText("确认完成");
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the stored status is checked here; the role was already applied when the button was
        // hidden.
        if (orderStatus == 2) {
            orderFragment.showPayTypeDialog();
        } else if (orderStatus == 3) {
            orderFragment.showCompleteConfirm();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
