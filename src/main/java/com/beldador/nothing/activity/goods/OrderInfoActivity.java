/*
 * Shows one order's details as a list header above a list of products, with a bottom action bar
 * and a status-dependent action button. The intent chooses the mode. With the pay-success flag, a
 * fixed success header is shown and no detail is fetched. Otherwise onResume fetches the detail on
 * each visit, unless a finished WeChat payment redirects, and fillOrderView renders it, handing
 * off to updateOrderStatus, bindActionButton and bindBottomButtons. Payment goes through a
 * PayManager built lazily by getPayHelper; a WeChat payment is recognised on return in onResume by
 * matching the order id cached under the pay-success key. The pay-deadline countdown lives in
 * countdownHandler, which onPause clears and the next detail load restarts.
 */
package com.beldador.nothing.activity.goods;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldador.nothing.R;
import com.beldador.nothing.activity.goods.widget.PayChoosePopup;
import com.beldador.nothing.activity.index.grass.adapter.ProductAdapter;
import com.beldador.nothing.base.BaseListActivity;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.request.FindOtherBuyListByOrderRequestDTO;
import com.beldador.nothing.module.model.dto.request.GetOrderDetailRequestDTO;
import com.beldador.nothing.module.model.dto.response.GetOrderDetailResponse;
import com.beldador.nothing.module.model.dto.response.SeedGrassListResponseDTO;
import com.beldador.nothing.util.AppResources;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.DateFormatter;
import com.beldador.nothing.util.DebugLog;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.ImageLoaderHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.PayManager;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.beldador.nothing.util.ThirdAppUtil;
import com.beldador.nothing.util.ViewHelper;
import com.beldador.nothing.widget.ConfirmDialog;
import com.beldador.nothing.widget.RoundedImageView;
import com.taltato.common.util.DensityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

import java.text.ParseException;

public class OrderInfoActivity extends BaseListActivity {
    /**
     * Created on first use by getPayHelper; while it is null, onResume skips the WeChat return
     * check.
     */
    PayManager payHelper;
    /**
     * Inflated and attached once on the first successful detail load, then reused, so later
     * reloads refill the same views instead of stacking a second header.
     */
    View orderHeaderView;
    /**
     * Created the first time an order with status 1 is shown; the what field of each of its
     * messages carries the seconds left.
     */
    Handler countdownHandler;
    private String orderId;
    /**
     * Set from the intent; when true, the screen only shows the success header and onResume
     * returns before loading the detail.
     */
    boolean isPaySuccess = false;

    /**
     * Apart from the title, this is the only place orderId and isPaySuccess are assigned from the
     * intent. An id is required unless the pay-success flag is set; for example, with neither
     * present, the error toast shows and the activity finishes, though a title string is still
     * returned.
     */
    @Override
    protected String getActionBarTitle() {
        orderId = getIntent().getStringExtra(IntentKeys.KEY_ORDER_ID);
        isPaySuccess = getIntent().getBooleanExtra(IntentKeys.KEY_IS_PAY_SUCCESS, isPaySuccess);
        if (StringUtils.isEmpty(orderId) && !isPaySuccess) {
            ToastUtils.showMessage("参数错误");
            finish();
        }
        return isPaySuccess ? "付款成功" : "订单详情";
    }

    @Override
    protected void setupList() {
        configureList(false);
        listView.setPullRefreshEnable(false);
        // In pay-success mode the list refresh starts here, because onResume never reaches
        // loadOrderDetail, which would otherwise call onRefresh.
        if (isPaySuccess) {
            View header = View.inflate(activity, R.layout.head_oder_pay_success, null);
            listView.addHeaderView(addOrderButtons(header));
            onRefresh();
        }
    }

    /**
     * Called from onResume and after receipt is confirmed. On success it renders the header and
     * then calls onRefresh, so the list below is refreshed on every detail reload as well.
     */
    private void loadOrderDetail() {
        GetOrderDetailRequestDTO requestDTO = new GetOrderDetailRequestDTO();
        requestDTO.setOrderId(orderId);

        showLoadingView();
        HttpHelper.request(activity, ServerConfig.orderDetailUrl, requestDTO, new HttpHelper.ResponseHandler<GetOrderDetailResponse>() {
            @Override
            public void onSuccess(final GetOrderDetailResponse detailResponse) {
                hideLoadingView();
                if (orderHeaderView == null) {
                    orderHeaderView = View.inflate(activity, R.layout.head_oder_info, null);
                    listView.addHeaderView(orderHeaderView);
                }
                fillOrderView(detailResponse, orderHeaderView);
                onRefresh();
            }
        });
    }

    /**
     * Wires the success header's two links and returns the same header, so it can be passed
     * straight to addHeaderView.
     */
    private View addOrderButtons(View header) {
        View tvLookInfo = header.findViewById(R.id.tv_look_order_info);
        tvLookInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes first, so the detail screen opened for the same id replaces
                // it rather than stacking on top of it.
                finishAnimated(false);
                StartActivityUtil.openOrderInfoByNo(activity, orderId);
            }
        });
        header.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return header;
    }


    /**
     * Fills the header from one detail response; a null response hides the whole header. Most
     * string fields go through nullToEmpty, so a missing field shows as empty text after its label
     * rather than "null".
     */
    private void fillOrderView(final GetOrderDetailResponse order, final View orderInfoView) {
        if (order == null) {
            orderInfoView.setVisibility(View.GONE);
            return;
        }
        // Looks up the subviews on every call; because the header is reused, these are the same
        // views each time.
        final OrderDetailViews views = new OrderDetailViews(orderInfoView);

        // The track-shipment link appears only when a logistics URL exists, and it opens that URL
        // in a web view.
        if (StringUtils.isEmpty(order.logisticsUrl)) {
            views.lookPathText.setVisibility(View.GONE);
        } else {
            views.lookPathText.setVisibility(View.VISIBLE);
            views.lookPathText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.openWebView(activity, order.logisticsUrl);
                }
            });
        }
        if (StringUtils.isEmpty(order.userRemark)) {
            views.remarkLayout.setVisibility(View.GONE);
        } else {
            views.remarkLayout.setVisibility(View.VISIBLE);
            ViewHelper.setTextOrEmpty(views.orderRemarkText, "用户备注：" + StringUtils.nullToEmpty(order.userRemark));
        }
        String takePeople = "收货人：" + StringUtils.nullToEmpty(order.takeName) + "  " + StringUtils.nullToEmpty(order.takePhone)
                + "\n收货地址：" + StringUtils.nullToEmpty(order.takeAddress);
        StringBuffer stringColorSize = new StringBuffer().append("颜色：").append(StringUtils.nullToEmpty(order.colorName)).append("  尺码：").append(StringUtils.nullToEmpty(order.sizeName));
        // Any freight of zero or less shows the free-shipping label; e.g. 0 gives the label, while
        // 10 gives "￥" plus formatPrice(10).
        String spentFreight = order.freight <= 0 ? "免运费" : "￥" + StringUtils.formatPrice(order.freight);
        ViewHelper.setTextOrEmpty(views.takeAddressText, takePeople);
        ImageLoaderHelper.displayTaggedDefault(StringUtils.getPictureUrl(order.picture), views.goodsPicView, true);
        ViewHelper.setTextOrEmpty(views.orderDescText, StringUtils.nullToEmpty(stringColorSize.toString()));
        ViewHelper.setTextOrEmpty(views.countText, "x" + order.number);
        ViewHelper.setTextOrEmpty(views.goodPriceText, "￥" + StringUtils.formatPrice(order.price));
        ViewHelper.setTextOrEmpty(views.proNameText, StringUtils.nullToEmpty(order.prodName));
        // The goods subtotal is computed locally as unit price times quantity, e.g. price 99 and
        // number 2 give formatPrice(198). The total line uses the server's totalPrice as given.
        ViewHelper.setTextOrEmpty(views.orderPriceText, "￥" + StringUtils.formatPrice(order.price * order.number));
        ViewHelper.setTextOrEmpty(views.freightText, spentFreight);
        ViewHelper.setTextOrEmpty(views.totalPriceText, "￥" + StringUtils.formatPrice(order.totalPrice));
        ViewHelper.setTextOrEmpty(views.orderNoText, "订单编号：" + StringUtils.nullToEmpty(order.orderNo));
        ViewHelper.setTextOrEmpty(views.submitTimeText, "下单时间：" + StringUtils.nullToEmpty(order.createTime));

        // Ship and receive times appear only once the server supplies them, so an order not yet
        // shipped hides both rows.
        if (!StringUtils.isEmpty(order.sendTime)) {
            ViewHelper.setTextOrEmpty(views.sendTimeText, "发货时间：" + StringUtils.nullToEmpty(order.sendTime));
            views.sendTimeText.setVisibility(View.VISIBLE);
        } else views.sendTimeText.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(order.takeTime)) {
            ViewHelper.setTextOrEmpty(views.takeTimeText, "收货时间：" + StringUtils.nullToEmpty(order.takeTime));
            views.takeTimeText.setVisibility(View.VISIBLE);
        } else
            views.takeTimeText.setVisibility(View.GONE);


        // The status line text also depends on whether a logistics URL exists.
        ViewHelper.setTextOrEmpty(views.orderStatusText, "订单状态：" + StringUtils.getOrderStatusText(order.orderStatus, order.logisticsUrl));

        // Both calls branch on orderStatus; they set the header's status text, countdown and
        // action button before the bottom bar is rebuilt.
        updateOrderStatus(views, order);
        bindActionButton(views.orderBtnText, order);

        // One listener serves three views and dispatches by view id; the picture and the item row
        // both open the product page.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.tv_copy_order_no:
                        StringUtils.copyToClipboard(activity, "" + order.orderNo);
                        ToastUtils.showMessage("已复制订单编号");
                        break;
                    case R.id.iv_good_pic:
                    case R.id.ll_item_order_show:
                        StartActivityUtil.openProductItem(activity, order.prodId, 2);
                        break;

                }
            }
        };
        views.goodsPicView.setOnClickListener(clickListener);
        views.orderShowLayout.setOnClickListener(clickListener);
        views.copyOrderNoButton.setOnClickListener(clickListener);
        bindBottomButtons(order);

    }

    /**
     * Lets the user pick WeChat or Alipay and asks PayManager for payment parameters with type 2
     * or 1 respectively. Each getPayHelper call also shows a loading dialog, which the pay
     * callbacks or onResume later dismiss.
     */
    private void showPaymentDialog(final GetOrderDetailResponse order) {
        PayChoosePopup payChoosePopup = new PayChoosePopup(activity, new PayChoosePopup.PayChooseListener() {
            @Override
            public void onWxPay() {
                // Without WeChat installed, only a toast is shown and getPayHelper is not called,
                // so no loading dialog appears.
                if (!ThirdAppUtil.isWeChatInstalled(activity)) {
                    ToastUtils.showMessage("微信未安装");
                } else {
                    // Type 2 is the value that onResume and onPayTypeSelected test for when
                    // treating a payment as a WeChat one.
                    getPayHelper().fetchPayParams(order.id, 2);
                }
            }

            @Override
            public void onAliPay() {
                getPayHelper().fetchPayParams(order.id, 1);
            }
        });

        payChoosePopup.show();
    }

    /**
     * Rebuilds the bottom bar for the current status. It first hides any existing bar and clears
     * the list's bottom margin, so statuses without a branch here, such as 4, 6 and 7, and status
     * 5 without a logistics URL, leave the list at full height.
     */
    private void bindBottomButtons(final GetOrderDetailResponse order) {
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            margin.setMargins(0, 0, 0, 0);
            listView.setLayoutParams(margin);
        }
        // Status 1 shows only the pay button, which opens the payment chooser.
        if (order.orderStatus == 1) {
            View bottomBar = showBottomBar();
            Button btnPay = (Button) bottomBar.findViewById(R.id.btn_word);
            btnPay.setVisibility(View.VISIBLE);
            btnPay.setText("立即支付");
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentDialog(order);
                }
            });
        } else if (order.orderStatus == 2) {
            // Status 2 uses the standalone service row, which opens a chat with the order's
            // service user.
            View bottomBar = showBottomBar();
            TextView tvAskServer = ((TextView) bottomBar.findViewById(R.id.tv_ask_server_only));
            tvAskServer.setText("咨询客服");
            final LinearLayout llAskserverCont = (LinearLayout) bottomBar.findViewById(R.id.ll_ask_server_only);
            llAskserverCont.setVisibility(View.VISIBLE);
            llAskserverCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.openChatWithFlag(activity, order.customUserId, order.customUserName, true);
                }
            });
        } else if (order.orderStatus == 3) {
            // Status 3 uses the other service row, which is shown beside the confirm-receipt
            // button.
            View bottomBar = showBottomBar();
            TextView tvAskServer = ((TextView) bottomBar.findViewById(R.id.tv_ask_server));
            tvAskServer.setText("联系售后");
            final LinearLayout llAskserverCont = (LinearLayout) bottomBar.findViewById(R.id.ll_ask_server);
            llAskserverCont.setVisibility(View.VISIBLE);
            llAskserverCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.openChatWithFlag(activity, order.customUserId, order.customUserName, true);
                }
            });
            Button btnChangeGoods = (Button) bottomBar.findViewById(R.id.btn_word);
            btnChangeGoods.setVisibility(View.VISIBLE);
            btnChangeGoods.setText("确认收货");
            btnChangeGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmReceipt();

                }
            });


        } else if (order.orderStatus == 5) {
            // Status 5 without a logistics URL returns here, leaving the bar hidden.
            if (StringUtils.isEmpty(order.logisticsUrl)) {
                return;
            }
            View bottomBar = showBottomBar();
            TextView tvAskServer = ((TextView) bottomBar.findViewById(R.id.tv_ask_server_only));
            tvAskServer.setText("联系售后");
            final LinearLayout llAskserverCont = (LinearLayout) bottomBar.findViewById(R.id.ll_ask_server_only);
            llAskserverCont.setVisibility(View.VISIBLE);
            llAskserverCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityUtil.openChatWithFlag(activity, order.customUserId, order.customUserName, true);
                }
            });
        }
    }

    /**
     * Asks for confirmation, then reports receipt for orderId and reloads the detail, so the new
     * status, buttons and bottom bar are rendered.
     */
    private void confirmReceipt() {
        // While a loading dialog is held, the tap is ignored and no confirmation opens.
        if (loadingDialog != null) return;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this, "是否确认已收到订单商品?", "未收货", "已收货", null, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                GetOrderDetailRequestDTO requestDTO = new GetOrderDetailRequestDTO();
                requestDTO.setOrderId(orderId);
                showLoadingWithMessage(false, "确认收货中");
                HttpHelper.request(activity, ServerConfig.confirmTakeGoodsUrl, requestDTO, new HttpHelper.ResponseHandler<String>() {
                    @Override
                    public void onSuccess(String s) {
                        dismissLoading();
                        ToastUtils.showDefaultMessage("收货成功~");
                        loadOrderDetail();
                    }
                });
            }
        });
    }

    /**
     * Builds the PayManager and its callback once and reuses it afterwards. Every call, including
     * a reuse, shows a loading dialog before returning, so callers get a visible wait while
     * payment parameters are fetched.
     */
    public PayManager getPayHelper() {
        if (payHelper == null) {
            payHelper = new PayManager(activity);
            payHelper.setCallback(new PayManager.PayCallback() {
                @Override
                public void onPayTypeSelected(int type) {
                    // For WeChat the dialog is left open and false is cached under the no-jump
                    // key; for other types the dialog is dismissed here. In the WeChat case the
                    // dialog is cleared later by dismissLoading in onResume.
                    if (type == 2) {
                        CacheUtil.putObject(IntentKeys.KEY_WX_PAY_NO_JUMP, new Boolean(false));
                    } else {
                        dismissLoading();
                    }
                }

                @Override
                public void onPayStart() {

                }

                @Override
                public void onPaySuccess(String orderId) {
                    dismissLoading();
                    // A payment confirmed through this callback closes the detail screen.
                    finishAnimated(false);
                }

                @Override
                public void onPayFailed(String errorMsg) {
                    dismissLoading();

                }

                @Override
                public void onPayCancelled() {
                    dismissLoading();

                }
            });
        }
        showLoadingWithMessage(false, "");
        return payHelper;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while paused; if the order is still unpaid, the detail load in
        // onResume posts it again from the server's remaining seconds.
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading dialog left open, such as the one kept during a WeChat payment.
        dismissLoading();
        if (isPaySuccess) return;

        // After a WeChat payment, a cached success id equal to this helper's order id makes the
        // screen reopen itself in pay-success mode and close without reloading. Every other case
        // reloads the detail.
        if (payHelper != null && payHelper.payType == 2 && !StringUtils.isEmpty(payHelper.orderId)) {
            String orderId = CacheUtil.getObject(IntentKeys.KEY_PAY_SUCCESS_ID, String.class, true);
            if (orderId != null && orderId.equals(payHelper.orderId)) {
                StartActivityUtil.openOrderInfo(activity, orderId, true);
                finishAnimated(false);
                return;
            }
        }
        loadOrderDetail();
    }


    /**
     * Inflated on first need by showBottomBar and kept afterwards; bindBottomButtons hides it for
     * statuses that have no actions.
     */
    View bottomBarView = null;

    /**
     * Inflates the bar once into rl_root, shows it and gives the list a 49dp bottom margin so the
     * bar does not cover the last rows. All three action controls are hidden on each call, so
     * every status branch reveals only its own.
     */
    private View showBottomBar() {
        if (bottomBarView == null) {
            bottomBarView = View.inflate(activity, R.layout.view_order_inof_bottom, null);
            RelativeLayout contentCont = (RelativeLayout) findViewById(R.id.rl_root);
            contentCont.addView(bottomBarView);
        }
        bottomBarView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        margin.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 49f));
        listView.setLayoutParams(margin);
        ViewHelper.hideView(bottomBarView.findViewById(R.id.ll_ask_server_only));
        ViewHelper.hideView(bottomBarView.findViewById(R.id.ll_ask_server));
        ViewHelper.hideView(bottomBarView.findViewById(R.id.btn_word));
        return bottomBarView;
    }

    /**
     * Used only to count the days since receipt for status 4.
     */
    DateFormatter dateHelper = new DateFormatter();

    /**
     * Sets the status headline and the secondary time line from orderStatus. The time line is
     * hidden first, and each branch that needs it shows it again; an unlisted status leaves an
     * empty headline.
     */
    private void updateOrderStatus(final OrderDetailViews views, final GetOrderDetailResponse order) {
        String status = "";
        views.orderTimeText.setVisibility(View.GONE);
        if (order.orderStatus == 1) {
            status = "等待买家付款";
            // The handler is created once and keeps the views object from that first call. This
            // works because the header is inflated once and then refilled, so the underlying views
            // stay the same.
            if (countdownHandler == null)
                countdownHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // what is the number of seconds left; e.g. 125 gives 2 minutes 5 seconds,
                        // and the next message carries 124 one second later. Minutes are taken
                        // modulo 60, so 3725 also shows 2 minutes 5 seconds.
                        if (msg.what > 0) {
                            int seconds = msg.what % 60;
                            int minutes = (msg.what / 60) % 60;
                            try {
                                views.orderTimeText.setText("剩" + minutes + "分钟" + seconds + "秒自动关闭订单");
                            } catch (Exception o) {
                            }
                            // The tick chain continues only while the time line is visible; once
                            // it is hidden, no further message is posted.
                            if (views.orderTimeText.getVisibility() == View.VISIBLE)
                                sendEmptyMessageDelayed(--msg.what, 1000);
                            else DebugLog.error("debug", "debug");
                        } else {
                            // At zero, or when endPaySeconds starts at zero or below, the order is
                            // shown as closed locally without asking the server.
                            try {
                                views.orderTimeText.setVisibility(View.GONE);
                                views.goodsStatusText.setText("订单关闭");
                                ViewHelper.setTextOrEmpty(views.orderStatusText, "订单状态：订单关闭");
                            } catch (Exception o) {
                            }
                        }
                    }
                };

            // Clears any earlier countdown, so a reload of an unpaid order does not run two chains
            // that tick twice per second.
            countdownHandler.removeCallbacksAndMessages(null);
            views.orderTimeText.setVisibility(View.VISIBLE);
            countdownHandler.sendEmptyMessage(order.endPaySeconds);
        } else if (order.orderStatus == 2) {
            status = "买家已付款";
            views.orderTimeText.setVisibility(View.VISIBLE);
            views.orderTimeText.setText("您的商品正整装待发");
        } else if (order.orderStatus == 3) {
            status = "卖家已发货";
            // e.g. 200000 seconds gives day = 200000 / 86400 = 2, tmp = 27200 and hour = 7, so "2
            // days 7 hours"; leftover minutes are dropped.
            if (order.endTakeSeconds > 0) {
                int tmp = order.endTakeSeconds % (60 * 60 * 24);
                int hour = tmp / (60 * 60);
                int day = order.endTakeSeconds / (60 * 60 * 24);
                views.orderTimeText.setVisibility(View.VISIBLE);
                views.orderTimeText.setText("还剩" + day + "天" + hour + "小时自动确认收货");
            }
        } else if (order.orderStatus == 4) {
            status = "交易成功";
        } else if (order.orderStatus == 5) {
            // For status 5, the presence of a logistics URL separates a return-and-refund after
            // shipping from a refund before shipping.
            views.orderTimeText.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(order.logisticsUrl)) {
                status = "卖家已发货";
                views.orderTimeText.setText("退货退款中");
            } else {
                status = "买家已付款";
                views.orderTimeText.setText("退款中");
            }
        } else if (order.orderStatus == 6) {
            status = "退款成功";
        } else if (order.orderStatus == 7) {
            status = "订单关闭";
        }
        views.goodsStatusText.setText(status);

    }

    /**
     * Sets the header action button's label, colours and click handling from orderStatus. The
     * click handler branches on the label text, not the status, so the label strings and the
     * comparisons below must stay in step.
     */
    private void bindActionButton(final TextView textView, final GetOrderDetailResponse order) {
        int status = order.orderStatus;
        textView.setVisibility(View.VISIBLE);
        // Statuses 1 and 7 get C8 text with the matching background; all others get C2.
        int colorId = status == 1 || status == 7 ? R.color.C8 : R.color.C2;
        String btnWord = "";
        if (status == 1) {
            btnWord = "去支付";
        } else if (status == 2) {
            btnWord = "申请退款";
        } else if (status == 3) {
            btnWord = "退货退款";
        } else if (status == 4) {
            // For a delivered order, return/refund stays offered up to and including 7 days after
            // takeTime: e.g. 3 days gives return/refund, while 8 days gives buy again. A missing
            // takeTime means buy again, while an unparseable one leaves the count at 0 and so
            // offers return/refund.
            int shouldnt = 0;
            try {
                if (!StringUtils.isEmpty(order.takeTime))
                    shouldnt = dateHelper.getDaysSince(order.takeTime);
            } catch (ParseException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            if (StringUtils.isEmpty(order.takeTime) || shouldnt > 7) {
                btnWord = "再次购买";
            } else {
                btnWord = "退货退款";
            }
        } else if (status == 5) {
            btnWord = "退款详情";
        } else if (status == 6) {
            btnWord = "退款详情";
        } else {
            // Status 7 and any unlisted status fall through to here.
            btnWord = "再次购买";
        }

        textView.setTextColor(AppResources.getColor(colorId));
        if (colorId == R.color.C8) {
            textView.setBackgroundResource(R.drawable.bg_btn_c8);
        } else {
            textView.setBackgroundResource(R.drawable.bg_btn_c2);
        }
        textView.setText(btnWord);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = textView.getText().toString();
                if (word.equals("去支付")) {
                    showPaymentDialog(order);
                } else if (word.equals("申请退款") || word.equals("退货退款")) {
                    StartActivityUtil.openReturnGoods(activity, order);
                } else if (word.equals("退款详情")) {
                    StartActivityUtil.openReturnPriceInfo(activity, order.id);
                } else {
                    StartActivityUtil.openProductItem(activity, order.prodId, 2);
                }
            }
        });
        // For an unpaid order the button is fully set up but then hidden, so payment is reached
        // through the bottom bar's pay button.
        if (status == 1) // 去支付按钮隐藏
            textView.setVisibility(View.GONE);
    }


    /**
     * Holds the header's subviews for one fill, so that fillOrderView, updateOrderStatus and the
     * countdown handler all work on the same references.
     */
    class OrderDetailViews {
        public LinearLayout orderShowLayout;
        public TextView goodsStatusText;
        public TextView orderStatusText;
        public TextView orderTimeText;
        public TextView lookPathText;
        public TextView takeAddressText;
        public TextView secondText;
        public TextView orderPriceText;
        public TextView freightText;
        public TextView totalPriceText;
        public TextView orderNoText;
        public TextView submitTimeText;
        public TextView sendTimeText;
        public TextView takeTimeText;
        public TextView copyOrderNoButton;
        public View listTitleLine;
        public RoundedImageView goodsPicView;
        public TextView proNameText;
        public RelativeLayout brandBottomLayout;
        public TextView goodPriceText;
        public TextView countText;
        public TextView orderDescText;
        public TextView orderBtnText;
        public TextView listTitleText;
        public TextView orderRemarkText;
        public LinearLayout remarkLayout;


        public OrderDetailViews(View view) {
            goodsStatusText = (TextView) view.findViewById(R.id.tv_goods_status);
            orderStatusText = (TextView) view.findViewById(R.id.tv_order_status);
            orderTimeText = (TextView) view.findViewById(R.id.tv_order_time);
            lookPathText = (TextView) view.findViewById(R.id.tv_look_path);
            takeAddressText = (TextView) view.findViewById(R.id.tv_take_add);
            secondText = (TextView) view.findViewById(R.id.textView2);
            orderPriceText = (TextView) view.findViewById(R.id.tv_order_price);
            freightText = (TextView) view.findViewById(R.id.tv_order_price_freight);
            totalPriceText = (TextView) view.findViewById(R.id.tv_order_price_total);
            orderNoText = (TextView) view.findViewById(R.id.tv_order_no);
            submitTimeText = (TextView) view.findViewById(R.id.tv_order_time_submit);
            sendTimeText = (TextView) view.findViewById(R.id.tv_order_time_send);
            takeTimeText = (TextView) view.findViewById(R.id.tv_order_time_take);
            copyOrderNoButton = (TextView) view.findViewById(R.id.tv_copy_order_no);
            listTitleLine = findViewById(R.id.view_list_tilte);
            goodsPicView = (RoundedImageView) view.findViewById(R.id.iv_good_pic);
            proNameText = (TextView) view.findViewById(R.id.tv_pro_name);
            brandBottomLayout = (RelativeLayout) view.findViewById(R.id.ll_brand_bottom);
            goodPriceText = (TextView) view.findViewById(R.id.tv_good_price);
            countText = (TextView) view.findViewById(R.id.tv_count);
            orderDescText = (TextView) view.findViewById(R.id.tv_order_desc);
            orderBtnText = (TextView) view.findViewById(R.id.tv_order_btn);
            listTitleText = (TextView) view.findViewById(R.id.tv_list_title);
            orderRemarkText = (TextView) view.findViewById(R.id.tv_order_remark);
            remarkLayout = (LinearLayout) view.findViewById(R.id.ll_order_remark);

            orderShowLayout = (LinearLayout) view.findViewById(R.id.ll_item_order_show);
        }

    }


    /**
     * Adapter for the product list shown under the order header.
     */
    @Override
    protected ListAdapter createAdapter() {
        return new ProductAdapter(this);
    }

    /**
     * Reads the order id from the intent directly, so the request does not depend on the orderId
     * field having been set.
     */
    @Override
    protected BaseListRequestDTO createRequestDTO() {
        String orderId = getIntent().getStringExtra(IntentKeys.KEY_ORDER_ID);
        FindOtherBuyListByOrderRequestDTO requestDTO = new FindOtherBuyListByOrderRequestDTO();
        requestDTO.setOrderId(orderId);
        return requestDTO;
    }

    @Override
    protected void loadData() {
        // Posts the base class's requestDTO and hands the response to onDataLoaded.
        HttpHelper.request(activity, ServerConfig.otherBuyListByOrderUrl, requestDTO, new HttpHelper.ResponseHandler<SeedGrassListResponseDTO>() {
            @Override
            public void onSuccess(SeedGrassListResponseDTO seedGrassListResponseDTO) {
                onDataLoaded(seedGrassListResponseDTO);
            }
        });
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }
}
