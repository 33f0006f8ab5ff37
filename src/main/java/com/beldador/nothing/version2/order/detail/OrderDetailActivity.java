/*
 * Shows one order's detail screen: it reads an order id and type from the launching Intent, asks
 * the presenter for the detail, and renders the first shop order's status, receiver, prices and
 * products. The status decides which bottom actions appear, and the pending-payment state runs a
 * per-second countdown that reloads the detail when it ends. Tapping pay caches the order id and
 * opens PayDialog, whose choice goes back through the presenter to fetch Alipay or WeChat
 * parameters; a "pay_success" EventBus event then opens the success screen. EventBus registration
 * happens in initData and is undone, together with stopping the countdown, in onDestroy.
 */
package com.beldador.nothing.version2.order.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.util.AliPayUtil;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.CountDownTimer;
import com.beldador.nothing.util.DateUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.TimeFormatUtil;
import com.beldador.nothing.util.WeChatPayUtil;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.order.OrderDetailBean;
import com.beldador.nothing.version2.order.logistics.LogisticsDetailActivity;
import com.beldador.nothing.version2.order.success.PaySuccessActivity;
import com.beldador.nothing.widget.PayDialog;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.ConfirmReceiveRequestDTO;
import com.taltato.common.module.request.OrderDetailRequestDTO;
import com.taltato.common.module.response.ConfirmReceiveResponseDTO;
import com.taltato.common.module.response.OrderDetailResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends BaseMVPActivity implements View.OnClickListener,
        OrderDetailContract.OrderDetailView, PayDialog.PayCallback {

    private static final String TAG = "OrderDetailActivity";

    /**
     * Intent extra keys: start and startForResult write them and initData reads ORDER_ID and
     * ORDER_TYPE back, so both sides must use the same strings.
     */
    private static final String ORDER_ID = "order_id";
    private static final String ORDER_NO = "ORDER_NO";
    private static final String ORDER_TYPE = "order_type";

    private static final int REQUEST_CODE_DETAIL = 12;
    private static final int RESULT_CODE_DETAIL = 34;

    public static final String STATE_TWO = "STATE_TWO";
    public static final String STATE_THREE = "STATE_THREE";
    public static final String STATE_FOUR = "STATE_FOUR";
    public static final String ITEM_CLICK = "item_click";
    public static final String PAY_CLICK = "pay_click";

    private TitleBar titleBar;

    private RecyclerView productList;

    private TextView statusTips;
    private TextView subTips;
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;
    private LinearLayout remarkLayout;
    private TextView remarkText;
    private TextView contactServerText;
    private TextView priceText, totalPriceText, expressPriceText, discountsPriceText;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private LinearLayout payLayout;
    private Button copyButton;
    private TextView payTimeText;
    private Button checkExpressButton;
    private LinearLayout receiveGoodsLayout;
    private RelativeLayout bottomLayout;
    private ScrollView contentLayout;
    private RelativeLayout discountLayout;
    private TextView totalPriceTipsText;

    private OrderDetailAdapter adapter;

    /**
     * Built lazily on the first pending-payment render and reused afterwards; it is cancelled on
     * every status update and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private PayDialog payHelper;

    private String orderId;

    private String customUserId;
    private String customUserName;

    /**
     * Express id from the first shop order. updateOrderStatus reads this field, not its hasSend
     * argument, to show or hide the check-express button, and the click handler passes it to the
     * logistics screen.
     */
    private String expressId;

    private int orderType;

    /**
     * Filled in bindOrderDetail with only the order number and final amount.
     */
    private OrderDetailBean orderDetail;

    private CommonDialog confirmDialog;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void initViews() {
        productList = (RecyclerView) findViewById(R.id.product_list);
        statusTips = (TextView) findViewById(R.id.order_detail_status_tips);
        subTips = (TextView) findViewById(R.id.order_detail_sub_tips);
        receiverName = (TextView) findViewById(R.id.order_detail_receiver_name);
        receiverPhone = (TextView) findViewById(R.id.order_detail_receiver_phone);
        receiverAddress = (TextView) findViewById(R.id.order_detail_receiver_address);
        remarkText = (TextView) findViewById(R.id.order_detail_remark);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        contactServerText = (TextView) findViewById(R.id.order_detail_contact_server);
        priceText = (TextView) findViewById(R.id.order_detail_price);
        totalPriceText = (TextView) findViewById(R.id.order_detail_total_price);
        expressPriceText = (TextView) findViewById(R.id.order_detail_express_price);
        discountsPriceText = (TextView) findViewById(R.id.order_detail_discounts_price);
        orderNumberText = (TextView) findViewById(R.id.order_detail_number);
        orderTimeText = (TextView) findViewById(R.id.order_detail_time);
        payLayout = (LinearLayout) findViewById(R.id.order_detail_pay_btn);
        copyButton = (Button) findViewById(R.id.order_detail_copy_btn);
        payTimeText = (TextView) findViewById(R.id.btn_pay_time);
        checkExpressButton = (Button) findViewById(R.id.order_detail_check_express_btn);
        receiveGoodsLayout = (LinearLayout) findViewById(R.id.receive_goods_btn);
        bottomLayout = (RelativeLayout) findViewById(R.id.order_detail_bottom_layout);
        contentLayout = (ScrollView) findViewById(R.id.detail_content_layout);
        totalPriceTipsText = (TextView) findViewById(R.id.order_detail_total_price_tips);
        discountLayout = (RelativeLayout) findViewById(R.id.detail_shop_discount_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar();
        initRecyclerView();

        // Must exist before the first reply arrives, because bindOrderDetail writes into it.
        orderDetail = new OrderDetailBean();

        orderId = getIntent().getStringExtra(ORDER_ID);
        // A missing type defaults to -1 and is sent unchanged in the detail request.
        orderType = getIntent().getIntExtra(ORDER_TYPE, -1);
        requestOrderDetail();

        EventBus.getDefault().register(this);
        payHelper = new PayDialog(this);
    }

    private void showReceiveDialog() {
        confirmDialog = new CommonDialog(this);
        confirmDialog.setContentText("您是否已经收到订单商品?");
        confirmDialog.setConfirmColor(R.color.tangerine);
        // Confirming closes the dialog first and then sends the confirm-receipt request; the reply
        // arrives in showConfirmReceive. The "not received" button gets no listener, so it only
        // closes the dialog, as far as this code shows.
        confirmDialog.setConfirmButton("已收货", new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.cancel();
                ConfirmReceiveRequestDTO dto = new ConfirmReceiveRequestDTO();
                dto.setOrderId(orderId);
                ((OrderDetailPresenterImpl) presenter).requestConfirmReceive(dto);
            }
        });
        confirmDialog.setCancelButton("未收货", null);
        confirmDialog.show();
    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, R.id.order_detail_title_bar);
        titleBar.getTitleView().setText("订单详情");
        titleBar.getLeftView().setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.isAutoMeasureEnabled();
        productList.setLayoutManager(layoutManager);
        adapter = new OrderDetailAdapter(this);
        productList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        payLayout.setOnClickListener(this);
        contactServerText.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        checkExpressButton.setOnClickListener(this);
        receiveGoodsLayout.setOnClickListener(this);
    }

    /**
     * Every value here comes from getShopOrderList().get(0), so the response must hold at least
     * one shop order, and any further shop orders are not shown. expressId is assigned before
     * updateOrderStatus runs because that method reads the field.
     */
    private void bindOrderDetail(OrderDetailResponseDTO dto) {

        int orderStatus = dto.getShopOrderList().get(0).getOrderStatus();
        expressId = dto.getShopOrderList().get(0).getExpressionId();
        updateOrderStatus(orderStatus,
                dto.getShopOrderList().get(0).getEndPaySeconds(),
                dto.getShopOrderList().get(0).getEndTakeSeconds(),
                !StringUtils.isEmpty(dto.getShopOrderList().get(0).getExpressionId()));
        receiverName.setText(dto.getTakeName());
        receiverPhone.setText(dto.getTakePhone());
        double discountsMoney = dto.getShopOrderList().get(0).getDiscountMoney();
        discountsPriceText.setText("-¥ " + StringUtils.formatPrice(discountsMoney));
        receiverAddress.setText(dto.getTakeAddress());

        // The remark row is hidden when the remark is empty; otherwise it is shown with a
        // buyer-remark prefix.
        if (StringUtils.isEmpty(dto.getShopOrderList().get(0).getRemark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkText.setText("买家备注: " + dto.getShopOrderList().get(0).getRemark());
        }
        priceText.setText("¥ " + StringUtils.formatPrice(dto.getShopOrderList().get(0).getTotalMoney()));

        // Exact comparison with zero: a freight of 0.0 shows a free-shipping label and changes the
        // total caption, while any other value, e.g. 8.5, is formatted as a price and the caption
        // says shipping is included.
        if (dto.getShopOrderList().get(0).getFreight() == 0.00) {
            expressPriceText.setText("免运费");
            totalPriceTipsText.setText("实际付款 (免运费) :");
        } else {
            expressPriceText.setText("¥ " + StringUtils.formatPrice(dto.getShopOrderList().get(0).getFreight()));
            totalPriceTipsText.setText("实际付款 (含运费) :");
        }

        totalPriceText.setText("¥ " + StringUtils.formatPrice(dto.getShopOrderList().get(0).getTerminalMoney()));
        // Concatenating with an empty string turns the order number into text whatever its type.
        orderNumberText.setText(dto.getShopOrderList().get(0).getOrderNo() + "");
        orderTimeText.setText(DateUtil.formatDateTimeToMinute(dto.getShopOrderList().get(0).getCreateTime()));

        adapter.setItems(dto.getShopOrderList().get(0).getSubOrderList());

        // Kept for the contact-service click, which opens a chat with this user id and name.
        customUserId = dto.getCustomUserId();
        customUserName = dto.getCustomUserName();

        orderDetail.setOrderNo(dto.getShopOrderList().get(0).getOrderNo());
        orderDetail.setTerminalMoney(dto.getShopOrderList().get(0).getTerminalMoney());
    }

    /**
     * Starts from a common baseline (content, sub tip and bottom bar visible, pay and receive
     * buttons hidden) and cancels any running countdown; each status case then changes only what
     * it needs. Without the reset, buttons from an earlier status would stay visible after a
     * refresh. A status outside 1 to 8 leaves both tips null.
     */
    private void updateOrderStatus(int status, long endPayTime, long endTakeTime, boolean hasSend) {
        String statusTip = null;
        String subTip = null;

        contentLayout.setVisibility(View.VISIBLE);
        subTips.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        receiveGoodsLayout.setVisibility(View.GONE);

        cancelCountDown();
        switch (status) {
            // Pending payment: endPayTime is in seconds, so 900 becomes 900000 ms with a 1000 ms
            // tick. The countdown rewrites subTips on each tick, which is why subTip stays null
            // here.
            case 1:
                statusTip = "待付款";
                subTip = null;
                payLayout.setVisibility(View.VISIBLE);
                startCountDown(endPayTime * 1000L, 1000);
                break;
            case 2:
                statusTip = "待发货";
                subTip = "您的商品正在发货中";
                bottomLayout.setVisibility(View.GONE);
                break;
            // Pending receipt: endTakeTime, e.g. 172800 seconds, becomes 172800000 ms and is
            // formatted as days and hours for the auto-confirm notice.
            case 3:
                statusTip = "待收货";
                subTip = "还剩" + TimeFormatUtil.formatDaysHours(endTakeTime * 1000L) + "自动确认收货";
                receiveGoodsLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                statusTip = "交易成功";
                subTip = null;
                subTips.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            // Refunding: hasSend is true when the order has an express id, and it picks between a
            // return-and-refund text and a plain refund text.
            case 5:
                statusTip = "退款中";
                subTip = "退货退款中";
                if (!hasSend) {
                    subTip = "退款中";
                }
                bottomLayout.setVisibility(View.GONE);
                break;
            case 6:
                statusTip = "退款成功";
                subTip = null;
                subTips.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case 7:
                statusTip = "订单关闭";
                subTip = null;
                subTips.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case 8:
                statusTip = "已失效";
                subTip = "超时未支付";
                bottomLayout.setVisibility(View.GONE);
                break;
        }
        // Uses the expressId field, so it reflects the last bound detail even when called from
        // showConfirmReceive.
        if (StringUtils.isEmpty(expressId)) {
            checkExpressButton.setVisibility(View.GONE);
        } else {
            checkExpressButton.setVisibility(View.VISIBLE);
        }
        statusTips.setText(statusTip);
        subTips.setText(subTip);
    }

    /**
     * The timer and its listeners are created only on the first call; later calls restart the same
     * instance through start. Each tick writes the remaining time both to the sub tip and to the
     * pay button label.
     */
    private void startCountDown(long endTime, long step) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(endTime, step, new CountDownTimer.OnTickListener() {
                @Override
                public void onTick(long tickEndTime) {
                    subTips.setText("剩 " + TimeFormatUtil.formatMinutesSeconds(tickEndTime) + "订单自动关闭");
                    payTimeText.setText(TimeFormatUtil.formatMinuteSecond(tickEndTime));
                }
            }, new CountDownTimer.OnFinishListener() {
                @Override
                public void onFinish() {
                    // When the time runs out, the detail is reloaded so the status returned by the
                    // server replaces the pending-payment view.
                    countDownTimer.cancel();
                    requestOrderDetail();
                }
            });
        }
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void hideLoading() {
        loadingHelper.show();
    }

    @Override
    public void showLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showMessage(String text) {
        ToastUtils.showMessage(text);
    }

    /**
     * Requests the detail of the current order.
     */
    private void requestOrderDetail() {
        // orderId goes into the request's order-number field; the reply is delivered later to
        // showOrderDetail.
        OrderDetailRequestDTO dto = new OrderDetailRequestDTO();
        dto.setOrderNo(orderId);
        dto.setOrderType(orderType);
        ((OrderDetailPresenterImpl) presenter).requestOrderDetail(dto);
    }

    @Subscribe
    public void onEvent(DataEvent event) {
        switch (event.type) {
            // On a pay-success event, the success screen gets the order id and the total as
            // currently displayed, including its currency prefix.
            case "pay_success":
                PaySuccessActivity.start(this, orderId, totalPriceText.getText().toString(), true);
                break;
        }
    }

    public OrderDetailPresenterImpl newPresenter() {
        return new OrderDetailPresenterImpl(this);
    }

    @Override
    public void showOrderDetail(OrderDetailResponseDTO order) {
        bindOrderDetail(order);
    }

    @Override
    public void showConfirmReceive(ConfirmReceiveResponseDTO order) {
        ToastUtils.showMessage("收货成功");
        // The confirm reply is used only for its status, so both times are passed as zero and
        // hasSend as true; bindOrderDetail is not rerun.
        updateOrderStatus(order.getOrderStatus(), 0L, 0L, true);
    }

    public static void start(Context context, String orderId, int orderType) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(ORDER_TYPE, orderType);
        context.startActivity(intent);
    }

    /**
     * Also passes the order number and starts with REQUEST_DETAIL. finish always sets
     * RESULT_DETAIL, which lets the caller tell that this screen has closed.
     */
    public static void startForResult(Activity activity, String orderId, int orderType, String orderNo) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderDetailActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(ORDER_NO, orderNo);
        intent.putExtra(ORDER_TYPE, orderType);
        activity.startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_pay_btn:
                // The order id is cached under a shared key before the pay dialog opens; the
                // dialog's choice then arrives in onPaySelected.
                CacheUtil.putObject(IntentKeys.KEY_ORDER_ID, orderId);
                payHelper.showPayDialog(this);
                break;
            case R.id.order_detail_contact_server:
                StartActivityUtil.openChatWithFlag(this, customUserId, customUserName, true);
                break;
            case R.id.order_detail_copy_btn:
                copyOrderNumber();
                break;
            case R.id.order_detail_check_express_btn:
                LogisticsDetailActivity.start(this, expressId);
                break;
            case R.id.receive_goods_btn:
                showReceiveDialog();
                break;
        }
    }

    private static final int REQUEST_DETAIL = 123;
    private static final int RESULT_DETAIL = 456;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the detail only when both the request code and the result code match; other
        // results are ignored.
        if (requestCode == REQUEST_DETAIL) {
            if (resultCode == RESULT_DETAIL) {
                requestOrderDetail();
            }
        }
    }

    private void copyOrderNumber() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the order number as shown on screen, with no clip label.
        ClipData data = ClipData.newPlainText(null, orderNumberText.getText().toString());
        clipboardManager.setPrimaryClip(data);
        ToastUtils.showMessage("复制单号成功");
    }

    @Override
    public void finish() {
        // Every call to finish sets RESULT_DETAIL before closing.
        setResult(RESULT_DETAIL);
        super.finish();
    }

    @Override
    public void onPaySelected(int payType) {
        // payType comes from PayDialog. The presenter rejects a pay type of 0 or an empty order id
        // before any request is sent.
        PayOrderParamRequestDTO dto = new PayOrderParamRequestDTO();
        dto.setOrderId(orderId);
        dto.setPayType(payType);
        ((OrderDetailPresenterImpl) presenter).onPayOrder(dto);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its listeners no longer update the views, and unregisters from
        // EventBus to match the registration in initData.
        cancelCountDown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAliPay(AliPayParams params) {
        // Reached through the presenter after the model has fetched the Alipay parameters; onWXPay
        // below does the same for WeChat.
        AliPayUtil.pay(this, params);
    }

    @Override
    public void onWXPay(WXPayParams params) {
        WeChatPayUtil.startWeChatPay(params);
    }
}
