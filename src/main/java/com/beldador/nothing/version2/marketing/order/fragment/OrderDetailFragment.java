/*
 * Shows one marketing order and lets the user act on it. initData registers for EventBus and,
 * through initData2, reads the order id from the arguments, creates an OrderPresenter and requests
 * the order detail and the user info. The presenter answers through the OrderDetailView methods.
 * showOrderDetail records the role and creator id and then renders. Every later status change goes
 * through updateStatusView, which picks labels, tips and price visibility by role and status, and
 * is followed by reposting the order as an orderState DataEvent. Public methods such as
 * acceptOrder, rejectOrder, changePrice, showPayTypeDialog and showCompleteConfirm build request
 * DTOs from orderId for callers outside this class.
 */
package com.beldador.nothing.version2.marketing.order.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.ChangeOrderPriceRequestDTO;
import com.beldador.nothing.module.model.dto.request.HandleOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.OrderDetailRequestDTO;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.module.model.dto.response.GetUserInfoResponseDTO;
import com.beldador.nothing.module.model.dto.response.OrderBean;
import com.beldador.nothing.util.AliPayUtil;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.CommonDialog;
import com.beldador.nothing.util.CountDownTimer;
import com.beldador.nothing.util.CustomPopup;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.TimeFormatUtil;
import com.beldador.nothing.util.WeChatPayUtil;
import com.beldador.nothing.version2.base.BaseFragment;
import com.beldador.nothing.version2.marketing.order.OrderContract;
import com.beldador.nothing.version2.marketing.order.OrderPresenter;
import com.beldador.nothing.version2.marketing.order.picture.PictureAdapter;
import com.beldador.nothing.widget.ItemSpaceDecoration;
import com.beldador.nothing.widget.PayDialog;
import com.beldador.nothing.widget.ProgressDialogHelper;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener,
        CommonDialog.ConfirmListener, OrderContract.OrderDetailView, PayDialog.PayCallback {

    private static final String TAG = "OrderDetailFragment";

    /**
     * Compared with currentRole from the order; any other value takes the second branch of
     * updateStatusView.
     */
    private static final String ROLE_BRAND = "1";
    private static final String ROLE_BLOGGER = "2";
    private static final String KEY_ORDER_ID = "order_id";

    private TextView bloggerMsgTitle;
    private TextView bloggerName;
    private CircleImageView bloggerHeader;
    private TextView popularizeTime;
    private TextView popularizeTheme;
    private TextView popularizeType;
    private TextView popularizeDesc;
    private TextView popularizePrice;
    private TextView singleTips, firstLineFirstTips, firstLineSecondTips, firstLineThirdTips,
            secondLineFirstTips, secondLineSecondTips, singleLinkText, contactNameView;
    private RecyclerView imgList;
    private RelativeLayout contactBloggerBtn;
    private RelativeLayout contactServiceBtn, popularizePriceLayout;
    private LinearLayout singleTipsLayout, bothTipsLayout, payTipsLayout,orderDetailLayout;
    /**
     * Set from the order's create user id in showOrderDetail and used by the contact partner
     * button; it is null until the detail arrives.
     */
    private String creatorUserId;// 跳转IM传递的,品牌id或博主id
    private String orderId;
    private PictureAdapter imgAdapter;
    private String partnerName;
    /**
     * Taken from the loaded order. updateStatusView calls equals on it, so showOrderDetail must
     * set it before any status update runs, or a NullPointerException follows.
     */
    private String currentRole;
    /**
     * Refusal text kept from the last status 4 render and shown by reasonDialog when either link
     * text is tapped; it is null if no status 4 order has been rendered.
     */
    private String reason;
    /**
     * reasonDialog only displays text and closes through this fragment's onConfirm; confirmDialog
     * asks for confirmation before requesting the order state.
     */
    private CommonDialog reasonDialog, confirmDialog;
    private OrderContract.OrderActionRequester presenter;
    /**
     * Built in initData and opened by showPayTypeDialog; the user's choice comes back through
     * onPaySelected.
     */
    private PayDialog loadingDialog;
    /**
     * Backs showLoading and hideLoading, which the presenter calls around each request.
     */
    private ProgressDialogHelper loadingView;
    /**
     * contactId and contactName come from showUserInfo and feed the contact service button; they
     * stay null until loadUserInfo answers.
     */
    private String contactId;
    private String contactName;
    /**
     * Created on the first status 2 render that has a positive deadline, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDown;
    private CustomPopup tipsPopup;


    /**
     * The argument is stored under the key orderId, and the getString call in initData2 must use
     * the same key.
     */
    public static OrderDetailFragment newInstance(String orderId) {
        final Bundle args = new Bundle();// 新建Bundle类对象，传参用
        args.putString("orderId", orderId);// 将参数传递给Bundle
        final OrderDetailFragment orderDetailFragment = new OrderDetailFragment();// 新建当前fragment
        orderDetailFragment.setArguments(args);// 将Bundle交给当前的orderDetailFragment
        return orderDetailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * The presenter is created in initData2 instead, after the arguments have been read.
     */
    @Override
    public void initPresenter() {
    }

    /**
     * Binds every view by id and builds both dialogs; initData attaches listeners to
     * contactServiceBtn and contactBloggerBtn and relies on them being non-null.
     */
    @Override
    public void initViews(View parentView) {
        bloggerMsgTitle = (TextView) parentView.findViewById(R.id.blogger_msg_title);
        bloggerName = (TextView) parentView.findViewById(R.id.tv_blogger_name);
        bloggerHeader = (CircleImageView) parentView.findViewById(R.id.iv_blogger_header);
        popularizeTime = (TextView) parentView.findViewById(R.id.tv_popularize_time);
        popularizeDesc = (TextView) parentView.findViewById(R.id.tv_popularize_desc);
        popularizeTheme = (TextView) parentView.findViewById(R.id.tv_popularize_theme);
        popularizePrice = (TextView) parentView.findViewById(R.id.tv_popularize_price);
        popularizeType = (TextView) parentView.findViewById(R.id.tv_popularize_type);
        contactBloggerBtn = (RelativeLayout) parentView.findViewById(R.id.contact_blogger_btn);
        contactServiceBtn = (RelativeLayout) parentView.findViewById(R.id.contact_service_btn);
        imgList = (RecyclerView) parentView.findViewById(R.id.single_item_img_list);
        payTipsLayout = (LinearLayout) parentView.findViewById(R.id.pay_tips_layout);
        popularizePriceLayout = (RelativeLayout) parentView.findViewById(R.id.popularize_price_layout);
        contactNameView = (TextView) parentView.findViewById(R.id.contactName);
        singleTips = (TextView) parentView.findViewById(R.id.single_tips);
        bothTipsLayout = (LinearLayout) parentView.findViewById(R.id.both_tips_layout);
        singleTipsLayout = (LinearLayout) parentView.findViewById(R.id.single_tips_layout);
        singleLinkText = (TextView) parentView.findViewById(R.id.single_link_text);
        firstLineFirstTips = (TextView) parentView.findViewById(R.id.first_line_first_tips);
        firstLineSecondTips = (TextView) parentView.findViewById(R.id.first_line_second_tips);
        firstLineThirdTips = (TextView) parentView.findViewById(R.id.first_line_third_tips);
        secondLineFirstTips = (TextView) parentView.findViewById(R.id.second_line_first_tips);
        secondLineSecondTips = (TextView) parentView.findViewById(R.id.second_line_second_tips);
        orderDetailLayout=(LinearLayout)parentView.findViewById(R.id.order_detail_layout);

        // The reason dialog has no cancel button; its confirm goes to this fragment's onConfirm,
        // which only dismisses it.
        reasonDialog = new CommonDialog(mActivity);
        reasonDialog.setConfirmButton("确定", this);

        confirmDialog = new CommonDialog(mActivity);
        confirmDialog.setCancelButton("取消", null);
        // Confirming dismisses the dialog and asks the presenter for the order state of the
        // current orderId.
        confirmDialog.setConfirmButton("确定", new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                final OrderDetailRequestDTO params = new OrderDetailRequestDTO();
                params.setId(orderId);
                presenter.loadOrderState(params);
            }
        });
    }

    @Override
    public void initData() {
        loadingDialog = new PayDialog(mActivity);
        contactServiceBtn.setOnClickListener(this);
        contactBloggerBtn.setOnClickListener(this);
        loadingView = new ProgressDialogHelper(getContext());

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // initRecycler must come before initData2, because the detail response calls
        // imgAdapter.setItems.
        initRecycler();
        initData2();
    }

    /**
     * Shows the image tips layout as a drop-down anchored under the contact service button and
     * keeps the popup in tipsPopup.
     */
    public void showPayDialog() {
        CustomPopup.Builder customPopupBuilder = new CustomPopup.Builder(mActivity);
        tipsPopup = customPopupBuilder.setLayoutId(R.layout.img_tips_layout).create().showAsDropDown(contactServiceBtn);
    }


    private void initData2() {
        // getArguments() returns null when the fragment was not built with newInstance, and this
        // line then throws.
        orderId = getArguments().getString("orderId");
        CacheUtil.putObject(IntentKeys.KEY_NEW_ORDER_ID,orderId);
        // The presenter is created before the two loads below, since both go through it.
        presenter = new OrderPresenter(this);
        loadOrderDetail();
        presenter.loadUserInfo();
    }

    /**
     * Also called by the countdown's finish listener, so when the payment window runs out the
     * whole order is fetched and rendered again.
     */
    public void loadOrderDetail() {
        OrderDetailRequestDTO params = new OrderDetailRequestDTO();
        params.setId(orderId);
        presenter.loadOrderDetail(params);
    }

    private void renderOrder(OrderBean result) {
        orderDetailLayout.setVisibility(View.VISIBLE);
        // partnerName may still hold an earlier value here; updateStatusView replaces it with the
        // creator or receiver name and sets this text again.
        bloggerName.setText(partnerName);

        popularizeTime.setText(TimeFormatUtil.formatDateString(result.getPromotionTime()));
        popularizeTheme.setText(result.getTitle());
        popularizeDesc.setText(result.getContent());

        // The picture list goes straight to the adapter, which binds each item's URL.
        imgAdapter.setItems(result.getPicList());

        updateStatusView(result);
    }

    private void initRecycler() {
        // Four images per row; nested scrolling is turned off for this list.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        imgList.setLayoutManager(manager);
        ItemSpaceDecoration decoration = new ItemSpaceDecoration();
        imgList.addItemDecoration(decoration);
        imgList.setNestedScrollingEnabled(false);

        imgAdapter = new PictureAdapter(mActivity);
        imgList.setAdapter(imgAdapter);
    }

    /**
     * Chooses the layout by currentRole first, then by order status. Each case sets only the views
     * it needs, so any view it leaves alone keeps its state from an earlier render. A status
     * outside the listed cases leaves the tip area as it was, and statuses 10 and 11 render the
     * same way.
     */
    private void updateStatusView(OrderBean info) {
        // In this branch the partner shown is the order's creator, and the price row appears only
        // for statuses 3, 5, 10 and 11.
        if (currentRole.equals(ROLE_BRAND)) {
            popularizePriceLayout.setVisibility(View.GONE);
            bothTipsLayout.setVisibility(View.GONE);
            bloggerMsgTitle.setText("合作品牌");
            contactNameView.setText("联系品牌");
            singleLinkText.setVisibility(View.GONE);
            partnerName = info.getCreater_name();
            bloggerName.setText(partnerName);
            ImageLoaderHelper.displayDefault(info.getCreater_pic_url(), bloggerHeader);
            switch (info.getStatus()) {
                case 1:
                    payTipsLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("报价已完成, 请等待品牌支付");
                    break;
                case 3:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("品牌已支付");
                    popularizePriceLayout.setVisibility(View.VISIBLE);
                    // Example: an actual price of 200 shows as ¥ 200; the value is concatenated as
                    // is, with no formatting applied here.
                    popularizePrice.setText("¥ " + info.getActualPrice());
                    break;
                case 4:
                    // Keeps the refusal text for the link. The link gets this fragment as its
                    // click listener and an underline, and onClick opens reasonDialog with this
                    // text.
                    reason = info.getReason();
                    payTipsLayout.setVisibility(View.VISIBLE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("已拒绝合作, 查看");
                    singleLinkText.setVisibility(View.VISIBLE);
                    singleLinkText.setOnClickListener(this);
                    singleLinkText.setText("拒绝理由");
                    singleLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    singleLinkText.getPaint().setAntiAlias(true);
                    break;
                case 5:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("品牌逾期未支付, 订单自动关闭");
                    popularizePriceLayout.setVisibility(View.VISIBLE);
                    popularizePrice.setText("¥ " + info.getActualPrice());
                    break;
                case 10:
                case 11:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("合作完成");
                    popularizePriceLayout.setVisibility(View.VISIBLE);
                    popularizePrice.setText("¥ " + info.getActualPrice());
                    break;
            }
        } else {
            // In this branch the partner is the receiver. The extra first-line tips and the
            // second-line link are hidden before the status switch decides what to show.
            popularizePriceLayout.setVisibility(View.VISIBLE);
            partnerName = info.getReceiver_name();
            bloggerName.setText(partnerName);
            ImageLoaderHelper.displayDefault(info.getReceiver_pic_url(), bloggerHeader);
            bloggerMsgTitle.setText("合作博主");
            contactNameView.setText("联系博主");
            firstLineSecondTips.setVisibility(View.GONE);
            firstLineThirdTips.setVisibility(View.GONE);
            secondLineSecondTips.setVisibility(View.GONE);
            switch (info.getStatus()) {
                case 1:
                    popularizePrice.setText("等待博主报价");
                    payTipsLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    singleTipsLayout.setVisibility(View.GONE);
                    bothTipsLayout.setVisibility(View.VISIBLE);
                    firstLineSecondTips.setVisibility(View.GONE);
                    firstLineThirdTips.setVisibility(View.GONE);
                    secondLineSecondTips.setVisibility(View.VISIBLE);
                    firstLineFirstTips.setText("博主已同意合作");
                    // The step is 60 * 1000 = 60000 per tick. The deadline value is passed on
                    // unchanged as the total, and a value of zero or less skips the timer.
                    startCountDown(info.getDead_line(), 60 * 1000);
                    popularizePrice.setText("¥ " + info.getActualPrice());
                    break;
                case 3:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    bothTipsLayout.setVisibility(View.GONE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("博主已完成合作推广，等待品牌确认本次合作完成");
                    popularizePrice.setText("¥ " + info.getActualPrice());
                    break;
                case 4:
                    reason = info.getReason();
                    payTipsLayout.setVisibility(View.VISIBLE);
                    bothTipsLayout.setVisibility(View.VISIBLE);
                    // Hides the price row that was made visible at the top of this branch.
                    popularizePriceLayout.setVisibility(View.GONE);
                    singleTipsLayout.setVisibility(View.GONE);
                    firstLineFirstTips.setText("订单关闭");
                    secondLineSecondTips.setVisibility(View.VISIBLE);
                    secondLineFirstTips.setText("博主拒绝合作, 查看");
                    secondLineSecondTips.setText("拒绝理由");
                    secondLineSecondTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    secondLineSecondTips.getPaint().setAntiAlias(true);
                    // Same click target as single_link_text in onClick, so both open the reason
                    // dialog.
                    secondLineSecondTips.setOnClickListener(this);
                    break;
                case 5:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    bothTipsLayout.setVisibility(View.GONE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("逾期未支付, 订单自动关闭");
                    popularizePrice.setText("¥ " + info.getActualPrice());
                    break;
                case 10:
                case 11:
                    payTipsLayout.setVisibility(View.VISIBLE);
                    bothTipsLayout.setVisibility(View.GONE);
                    singleTipsLayout.setVisibility(View.VISIBLE);
                    singleTips.setText("合作完成");
                    popularizePrice.setText("¥ " + info.getActualPrice());
                    break;
            }
        }
    }

    /**
     * With total at or below zero, only the pay prompt is shown and no timer starts. The timer
     * object is built only on the first call, and later calls restart that same object, so its
     * total and step stay those of the first call. Each tick rewrites the label and the remaining
     * time, and finishing reloads the order detail.
     */
    private void startCountDown(long total, long step) {
        if (total <= 0) {
            secondLineFirstTips.setText("如还未付款，请支付");
            return;
        }
        if (countDown == null) {
            countDown = new CountDownTimer(total, step, new CountDownTimer.OnTickListener() {
                @Override
                public void onTick(long duration) {
                    secondLineFirstTips.setText("付款剩余时间：");
                    secondLineSecondTips.setText(TimeFormatUtil.formatDurationSpan(duration));
                }
            }, new CountDownTimer.OnFinishListener() {
                @Override
                public void onFinish() {
                    loadOrderDetail();
                }
            });
        }
        countDown.start();
    }

    @Override
    public void hideLoading() {
        loadingView.dismissDialog();
    }

    @Override
    public void showLoading() {
        loadingView.showDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(message);
    }

    /**
     * The only place that sets creatorUserId and currentRole; both must be stored before
     * renderOrder, because updateStatusView reads currentRole. The orderState event lets other
     * subscribers follow the order.
     */
    @Override
    public void showOrderDetail(OrderBean result) {
        creatorUserId = result.getCreateUserId();
        currentRole=result.getCurrentRole();
        renderOrder(result);
        EventBus.getDefault().post(new DataEvent(result, "orderState"));
    }

    /**
     * Like showOrderPrice, showOrderActions and showOrderFooter, it redraws through
     * updateStatusView and reposts orderState; the handlers differ mainly in their toast text.
     */
    @Override
    public void showOrderStatus(OrderBean data) {
        ToastUtils.showMessage("已拒绝合作");
        updateStatusView(data);
        EventBus.getDefault().post(new DataEvent(data, "orderState"));
    }

    @Override
    public void showOrderPrice(OrderBean data) {
        ToastUtils.showMessage("价格修改成功");
        updateStatusView(data);
        EventBus.getDefault().post(new DataEvent(data, "orderState"));
    }

    @Override
    public void showOrderActions(OrderBean data) {
        ToastUtils.showMessage("已同意合作");
        EventBus.getDefault().post(new DataEvent(data, "orderState"));
        updateStatusView(data);
    }

    /**
     * Stores the id and name for the contact service button; nothing is redrawn.
     */
    @Override
    public void showUserInfo(GetUserInfoResponseDTO result) {
        contactName = result.getName();
        contactId = result.getId();
    }

    @Override
    public void showAliPayParams(AliPayParams result) {
        // No loading or status change happens here; the order status is updated in onEvent when a
        // pay_success event arrives.
        AliPayUtil.pay(mActivity, result);
    }

    @Override
    public void showWxPayParams(WXPayParams result) {
        WeChatPayUtil.startWeChatPay(result);
    }

    @Override
    public void showOrderFooter(OrderBean data) {
        ToastUtils.showMessage("当前订单已完成");
        updateStatusView(data);
        EventBus.getDefault().post(new DataEvent(data, "orderState"));
    }

    @Override
    public void onClick(View v) {
        // The contact buttons open chat with ids stored by earlier responses; before the detail or
        // the user info arrives, those ids are null.
        switch (v.getId()) {
            case R.id.contact_blogger_btn:
                StartActivityUtil.openChatWithFlag(mActivity, creatorUserId, partnerName,true);
                break;
            case R.id.contact_service_btn:
                StartActivityUtil.openChatWithFlag(mActivity, contactId, contactName,true);
                break;
            case R.id.second_line_second_tips:
            case R.id.single_link_text:
                reasonDialog.setTitleText("拒绝理由");
                reasonDialog.setContentText(reason);
                reasonDialog.show();
                break;
        }
    }

    /**
     * Acts only on pay_success, matched case-insensitively, when the data is non-null. The data is
     * cast to OrderBean, so any other payload type throws ClassCastException. The orderState
     * events this fragment posts also arrive here but fail the type check, so nothing is reposted
     * in a loop.
     */
    @Subscribe
    public void onEvent(DataEvent event) {
        if (event.type == null) {
            return;
        }
        if (event.type.equalsIgnoreCase("pay_success")) {
            if (event.data != null) {
                updateStatusView((OrderBean) event.data);
                EventBus.getDefault().post(new DataEvent(event.data, "orderState"));
            }
        }
    }

    /**
     * Unregisters from EventBus and cancels the countdown, so its finish listener cannot reload
     * the order after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /**
     * Confirm handler for reasonDialog only; confirmDialog has its own listener.
     */
    @Override
    public void onConfirm() {
        if (reasonDialog != null) {
            reasonDialog.dismiss();
        }
    }

    public void showPayTypeDialog() {
        // Does nothing if called before initData has built the dialog.
        if (loadingDialog != null) {
            loadingDialog.showPayDialog(this);
        }
    }

    /**
     * The confirm handler set in initViews then requests the order state.
     */
    public void showCompleteConfirm() {
        confirmDialog.setContentText("请确认当前订单已完成");
        confirmDialog.show();
    }

    @Override
    public void onPaySelected(int flag) {
        // The flag becomes the pay type; the presenter rejects 0 with an error toast, just as it
        // rejects an empty orderId.
        final PayOrderParamRequestDTO request = new PayOrderParamRequestDTO();
        request.setOrderId(orderId);
        request.setPayType(flag);
        presenter.loadPayParams(request);
    }

    public void rejectOrder(String reason) {
        HandleOrderRequestDTO params = new HandleOrderRequestDTO();
        params.setId(orderId);
        // "2" is used for refusal and carries the reason; acceptOrder sends "1".
        params.setIsAccept("2");
        params.setReason(reason);
        presenter.handleOrder(params);
    }

    public void acceptOrder(String price) {
        HandleOrderRequestDTO params = new HandleOrderRequestDTO();
        params.setId(orderId);
        params.setActualPrice(price);
        params.setIsAccept("1");
        // Goes through handleOrderResult, which sends the same repository request as handleOrder.
        presenter.handleOrderResult(params);
    }

    /**
     * Sends only the id and the new price; the result comes back through showOrderPrice.
     */
    public void changePrice(String price) {
        ChangeOrderPriceRequestDTO params = new ChangeOrderPriceRequestDTO();
        params.setActualPrice(price);
        params.setId(orderId);
        presenter.changeOrderPrice(params);
    }
}
