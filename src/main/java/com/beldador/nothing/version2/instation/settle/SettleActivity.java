/*
 * Runs the order confirmation screen. It takes the chosen cart products and order source from the
 * starting intent, asks the presenter for a priced preview, and redraws the header, shop groups
 * and pay button from each preview. Address, app-wide coupon and per-shop coupon choices return
 * through onActivityResult and trigger a fresh preview. Pressing pay opens PayDialog; the first
 * pay-type choice creates the order and later choices reuse it. payOrder then fetches payment
 * parameters for the Alipay or WeChat helpers. A pay_success event from EventBus opens the success
 * page and finishes.
 */
package com.beldador.nothing.version2.instation.settle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.setting.OrderAddrEdtActivity;
import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.util.AliPayUtil;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.WeChatPayUtil;
import com.beldador.nothing.version2.base.BaseMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.coupon.MineCouponActivity;
import com.beldador.nothing.version2.order.success.PaySuccessActivity;
import com.beldador.nothing.widget.PayDialog;
import com.beldador.nothing.widget.TitleBar;
import com.taltato.common.module.bean.CouponBean;
import com.taltato.common.module.bean.RemarkBean;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.CloseOrderRequestDTO;
import com.taltato.common.module.request.CreateOrderRequestDTO;
import com.taltato.common.module.response.CloseOrderResponseDTO;
import com.taltato.common.module.response.CreateOrderResponseDTO;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 结算页面
 */
public class SettleActivity extends BaseMVPActivity implements View.OnClickListener,
        SettleContract.SettleActivityView, SettleAdapter.CouponClickListener, PayDialog.PayCallback {
    /**
     * start() writes these extra keys and initData reads them back, so both sides must use the
     * same constants.
     */
    private static final String EXTRA_REQUEST_PARAMS = "INTENT_REQUEST_PARAMS";
    private static final String EXTRA_SOURCE = "INTENT_SOURCE";
    private static final String EXTRA_OUT_ID = "INTENT_OUT_ID";
    private static final String EXTRA_PID = "INTENT_PID";
    private static final String EXTRA_ORDER_PRICE = "INTENT_ORDER_PRICE";

    /**
     * The two coupon request codes only need to differ from each other and from the address
     * editor's code, so onActivityResult can route each result.
     */
    private static final int REQUEST_CART_COUPON = 0x01c5;// APP优惠券
    private static final int REQUEST_SHOP_COUPON = 0x01EC; // 商户优惠券

    public static final int REQUEST_SETTLE = 0x0053;
    private static final String TAG = "SettleActivity";
    /**
     * Holds the shop group whose coupon button was last tapped. onActivityResult reads it to find
     * the shop id, so it must be set before the per-shop coupon screen opens.
     */
    private int selectedShopIndex = -1;
    /**
     * Holds the per-shop coupon choice keyed by shop id; a second choice for the same shop
     * replaces the first.
     */
    private HashMap<String, String> shopCouponIds;
    private List<RemarkBean> remarks;
    private ArrayList<CloseOrderRequestDTO.CartProduct> cartProducts;
    private CloseOrderRequestDTO closeOrderRequest;
    private CreateOrderRequestDTO createOrderRequest;

    private TitleBar titleBar;
    private ExpandableListView productList;
    private SettleAdapter adapter;
    private View headerView;

    /**
     * Holds the selected app-wide coupon. It stays null until the coupon screen returns one, and
     * is sent with every preview and with the create request.
     */
    private String cartCouponId;
    /**
     * Set only from the address editor's result. The preview request carries it, while the create
     * request takes its address id from the preview response.
     */
    private String addressId;
    private String orderId;
    private ArrayList<CouponBean> coupons;

    /**
     * Non-null once the order is created. It decides whether onPaySelected creates an order or
     * pays the existing one, and whether finish reports RESULT_OK.
     */
    private CreateOrderResponseDTO createOrderResponse;
    private String orderPrice;

    // titleLayout
    private RelativeLayout addAddressLayout;
    private TextView addressText;
    private TextView couponTipsValue;
    private TextView couponTipsTitle;
    private View couponTipsLine;

    private TextView addressUserText;

    // bottomLayout
    private RelativeLayout bottomLayout;
    private Button createOrderButton;

    private PayDialog payTypeDialog;
    private RelativeLayout couponLayout;

    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();

    }

    public SettlePresenter2 newPresenter() {
        return new SettlePresenter2(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_settle);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, R.id.activity_settle_title_bar);
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getTitleView().setText("确认订单");

        productList = (ExpandableListView) findViewById(R.id.settle_prod_list);
        createOrderButton = (Button) findViewById(R.id.create_order_btn);
        bottomLayout = (RelativeLayout) findViewById(R.id.settle_bottom_layout);

        // initProductList adds this header, so this must run before initData uses it.
        headerView = LayoutInflater.from(this).inflate(R.layout.title_settle_prod_list, null);
        addAddressLayout = (RelativeLayout) headerView.findViewById(R.id.add_address_btn);

        addressText = (TextView) headerView.findViewById(R.id.address_name);
        couponTipsValue = (TextView) headerView.findViewById(R.id.title_settle_coupon_tips);
        couponTipsTitle = (TextView) headerView.findViewById(R.id.title_settle_coupon_tips_title);
        couponLayout = (RelativeLayout) headerView.findViewById(R.id.title_settle_coupon_tips_layout);
        couponTipsLine = headerView.findViewById(R.id.title_settle_coupon_tips_line);
        addressUserText = (TextView) headerView.findViewById(R.id.address_user);
        // The pay bar stays hidden until the first preview arrives in showCloseOrder.
        bottomLayout.setVisibility(View.GONE);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs before EventBus registration and the preview request, so the adapter exists when a
        // preview response arrives.
        initProductList();
        EventBus.getDefault().register(this);
        coupons = new ArrayList<>();
        shopCouponIds = new HashMap<>();
        remarks = new ArrayList<>();
        createOrderRequest = new CreateOrderRequestDTO();
        createOrderRequest.setType(1);
        payTypeDialog = new PayDialog(SettleActivity.this);

        closeOrderRequest = new CloseOrderRequestDTO();
        cartProducts = getIntent().getParcelableArrayListExtra(EXTRA_REQUEST_PARAMS);
        if (cartProducts == null) {
            ToastUtils.showMessage("所选商品异常");
            finish();
        }

        int source = getIntent().getIntExtra(EXTRA_SOURCE, 2);
        String outId = getIntent().getStringExtra(EXTRA_OUT_ID);
        String pid = getIntent().getStringExtra(EXTRA_PID);
        orderPrice = getIntent().getStringExtra(EXTRA_ORDER_PRICE);

        // The create request keeps the product list, source, pid and outId from the intent.
        // Remarks, coupon, pay type and address are filled in later.
        createOrderRequest.setProductList(cartProducts);
        createOrderRequest.setSource(source);
        createOrderRequest.setPid(pid);
        createOrderRequest.setOutId(outId);
        requestOrderPreview();
    }

    /**
     * Rebuilds the preview request from the current products, address id, app coupon id and
     * remarks, then sends it. Each caller updates one of these first, so the preview reflects the
     * latest choice.
     */
    private void requestOrderPreview() {
        closeOrderRequest.setProductList(cartProducts);
        closeOrderRequest.setBuyAddressId(addressId);
        closeOrderRequest.setCartCouponId(cartCouponId);
        closeOrderRequest.setUserRemark(remarks);
        ((SettlePresenter2) presenter).requestCloseOrder(closeOrderRequest);
    }

    private void initProductList() {
        adapter = new SettleAdapter(this);
        adapter.setCouponListener(this);
        productList.setAdapter(adapter);
        productList.addHeaderView(headerView);
    }

    @Override
    public void initListeners() {
        createOrderButton.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    @Override
    public void hideLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void showLoading() {
        loadingHelper.show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void finish() {
        if (null != createOrderResponse) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void showCloseOrder(CloseOrderResponseDTO dto) {
        // The app-wide coupon list is kept for the coupon screen, and the tip shows only when the
        // list has at least one entry.
        coupons = dto.getCartCouponList();
        if (coupons != null && coupons.size() > 0) {
            updateCouponTips(true, dto.getCouponIndicate(), coupons.size());
        } else {
            updateCouponTips(false, null, 0);
        }
        adapter.setBrands(dto.getShopInfos());

        // An address counts only if it has a non-empty name. Its id then becomes the create
        // request's address, which onClick requires before payment; otherwise the header prompts
        // the user to add one.
        if (dto.getBuyAddress() != null && !StringUtils.isEmpty(dto.getBuyAddress().getName())) {
            addressText.setVisibility(View.VISIBLE);
            addressUserText.setText("收货人: " + dto.getBuyAddress().getName() + " " + dto.getBuyAddress().getPhone());
            // The province name gets the province suffix, and then city, district and street are
            // joined without separators.
            addressText.setText("收货地址: " + dto.getBuyAddress().getProvinceName() + "省"
                    + dto.getBuyAddress().getCityName()
                    + dto.getBuyAddress().getDistrictName()
                    + dto.getBuyAddress().getAddress());
            createOrderRequest.setBuyAddressId(dto.getBuyAddress().getId());
        } else {
            addressUserText.setText("添加收货信息");
            addressText.setVisibility(View.GONE);
        }
        createOrderButton.setText("¥" + dto.getTotalMoney() + " 立即支付");
        // Every group is expanded after each preview, so all shops' products stay visible.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            productList.expandGroup(i);
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Example: with an empty tip or the placeholder tip and a count of 3, the title shows the
     * unselected label and the value shows "3张". Any other tip is shown as the value itself.
     */
    private void updateCouponTips(boolean visiable, String couponTip, int count){
        couponLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        couponTipsLine.setVisibility(visiable ? View.VISIBLE : View.GONE);
        if (StringUtils.isEmpty(couponTip) || StringUtils.isEqual(couponTip, "未选择")) {
            couponTipsTitle.setText("NOTHING优惠券: 未选择");
            couponTipsValue.setText(count + "张");
        } else {
            couponTipsTitle.setText("NOTHING优惠券:");
            couponTipsValue.setText(couponTip);
        }
    }

    @Override
    public void showCreateOrder(CreateOrderResponseDTO response) {
        // The response is stored before paying, so a retry through onPaySelected pays this order
        // instead of creating another.
        createOrderResponse = response;
        orderId = createOrderResponse.getOrderId();
        payOrder(createOrderResponse);
    }
    private void payOrder(CreateOrderResponseDTO response){
        CacheUtil.putObject(IntentKeys.KEY_ORDER_ID, response.getOrderId());
        PayOrderParamRequestDTO request = new PayOrderParamRequestDTO();
        request.setOrderId(response.getOrderId());
        request.setPayType(response.getPayType());
        ((SettlePresenter2) presenter).onPayOrder(request);
    }

    /**
     * Starts this screen for a result with REQUEST_SETTLE; the caller gets RESULT_OK only when an
     * order was created.
     */
    public static void start(Activity activity, ArrayList<CloseOrderRequestDTO.CartProduct> params,
                             int source, String outId, String pid, String price) {
        Intent intent = new Intent();
        intent.setClass(activity, SettleActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_REQUEST_PARAMS, params);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_OUT_ID, outId);
        intent.putExtra(EXTRA_PID, pid);
        intent.putExtra(EXTRA_ORDER_PRICE, price);
        activity.startActivityForResult(intent, REQUEST_SETTLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_order_btn:
                // Payment needs an address id, and only a preview response with a named address
                // sets one.
                if (StringUtils.isEmpty(createOrderRequest.getBuyAddressId())) {
                    ToastUtils.showMessage("请先填写收货地址");
                    return;
                }
                payTypeDialog.showPayDialog(SettleActivity.this);
                break;
            case R.id.title_settle_coupon_tips_layout:
                MineCouponActivity.start(SettleActivity.this, coupons, REQUEST_CART_COUPON);
                break;
            case R.id.add_address_btn:
                OrderAddrEdtActivity.start(SettleActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave all choices unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CART_COUPON:
                    if (data != null) {
                        cartCouponId = data.getStringExtra("INTENT_COUPON_ID");
                        // Rebuilding remarks first carries the per-shop coupon choices and user
                        // notes into the new preview.
                        buildRemarks();
                        requestOrderPreview();
                    }
                    break;
                case REQUEST_SHOP_COUPON:
                    if (data != null) {
                        String couponId = data.getStringExtra("INTENT_COUPON_ID");
                        // selectedShopIndex must still point at the group tapped in onCouponClick;
                        // that group's shop id becomes the map key.
                        String shopId = adapter.getGroup(selectedShopIndex).getShopOrder().getBuyShop().getId();
                        shopCouponIds.put(shopId, couponId);
                        buildRemarks();
                        requestOrderPreview();
                    }
                    break;
                case OrderAddrEdtActivity.REQUEST_CODE:
                    // The address result shows the saved toast and refreshes the preview even when
                    // no data comes back. In that case addressId keeps its old value.
                    ToastUtils.showMessage("保存成功");
                    if (data != null){
                        addressId = data.getStringExtra("INTENT_ADDRESS");
                    }
                    requestOrderPreview();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPaySelected(int payType) {
        // On the first choice, the create request is filled with the current remarks, app coupon
        // and pay type, and the result returns through showCreateOrder. Later choices only change
        // the existing order's pay type and pay again.
        if (null == createOrderResponse) {
            buildRemarks();
            createOrderRequest.setUserRemark(remarks);
            createOrderRequest.setCartCouponId(cartCouponId);
            createOrderRequest.setPayType(payType);
            ((SettlePresenter2) presenter).requestCreateOrder(createOrderRequest);
        } else {
            createOrderResponse.setPayType(payType);
            payOrder(createOrderResponse);
        }
    }

    /**
     * Example: shopCouponIds holds A→c1. If the adapter returns remarks for shops A and B, A's
     * remark gets c1 and B's stays without a shop coupon. If it returns none, one remark is built
     * per map entry, here a single one for A with c1. When remarks exist, coupons are attached
     * only to the shops the adapter returned.
     */
    private void buildRemarks() {
        remarks = adapter.collectRemarks();
        if (remarks.size() > 0) {
            for (RemarkBean bean : remarks) {
                String shopId = bean.getBuyShopId();
                if (shopCouponIds.containsKey(shopId)) {
                    bean.setShopCouponId(shopCouponIds.get(shopId));
                }
            }
        } else {
            if (null != shopCouponIds && shopCouponIds.size() > 0) {
                Set<String> keys = shopCouponIds.keySet();
                for (String shopId : keys) {
                    RemarkBean bean = new RemarkBean();
                    bean.setBuyShopId(shopId);
                    bean.setShopCouponId(shopCouponIds.get(shopId));
                    remarks.add(bean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the pay_success type is handled; any other event type is ignored.
     */
    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        switch (dataEvent.type) {
            case "pay_success":
                ToastUtils.showMessage("订单支付成功!");
                // The price passed on is the one from the starting intent, not the preview total.
                PaySuccessActivity.start(SettleActivity.this, orderId, orderPrice, false);
                finish();
                break;
        }
    }

    /**
     * The Alipay and WeChat parameters come from the presenter's pay-parameter call and go
     * straight to the payment helpers.
     */
    @Override
    public void onAliPay(AliPayParams params) {
        AliPayUtil.pay(this, params);
    }

    @Override
    public void onWXPay(WXPayParams params) {
        WeChatPayUtil.startWeChatPay(params);
    }

    /**
     * The tapped shop index is stored before the coupon screen opens, because the result carries
     * only the coupon id.
     */
    @Override
    public void onCouponClick(int shopIndex, ArrayList<CouponBean> coupons) {
        selectedShopIndex = shopIndex;
        MineCouponActivity.start(SettleActivity.this, coupons, REQUEST_SHOP_COUPON);
    }
}
