/*
 * Hosts the paged order list, driven through an MVP presenter and a load-more wrapper around
 * OrderListAdapter. A pull-to-refresh or a returned result resets to page 1. Load-more raises
 * currentPage, and the presenter's callbacks come back through showOrderList or showMessage. Row
 * and pay-button taps arrive as EventBus DataEvents, which record the chosen order and then open
 * its detail screen or a pay dialog. The payment type picked in the dialog goes back to the
 * presenter, which answers with AliPay or WeChat parameters. The pay-success event opens the
 * success screen only while this activity is visible.
 */
package com.beldador.nothing.version2.order.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.beldador.nothing.application.MyApplication;
import com.beldador.nothing.module.model.dto.request.AliPayParams;
import com.beldador.nothing.module.model.dto.request.PayOrderParamRequestDTO;
import com.beldador.nothing.module.model.dto.request.WXPayParams;
import com.beldador.nothing.util.AliPayUtil;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.WeChatPayUtil;
import com.beldador.nothing.version2.adapter.LoadMoreAdapter;
import com.beldador.nothing.version2.base.BaseListMVPActivity;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.order.detail.OrderDetailActivity;
import com.beldador.nothing.version2.order.success.PaySuccessActivity;
import com.beldador.nothing.widget.PayDialog;
import com.taltato.common.module.event.DataEvent;
import com.taltato.common.module.request.OrderListRequestDTO;
import com.taltato.common.module.response.OrderListResponseDTO;
import com.taltato.common.util.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListActivity extends BaseListMVPActivity implements LoadMoreAdapter.LoadMoreListener, OrderListContract.OrderListPageView, PayDialog.PayCallback {
    public static final String ITEM_CLICK_ACTION = "item_click";
    public static final String PAY_CLICK_ACTION = "pay_click";
    private LoadMoreAdapter recyclerAdapter;
    private OrderListAdapter orderListAdapter;
    private PayDialog loadingDialog;
    /**
     * Set together from the tapped row in onEvent; onPaySelected uses orderNo, and the pay-success
     * screen uses orderNo with totalMoney.
     */
    private String orderNo, currentOrderNo, totalMoney;
    /**
     * Turned off in onStop and back on in onRestart, so a pay-success event received while the
     * screen is stopped does not open the success page.
     */
    private boolean isVisible = true;
    /**
     * True from onLoadMore until a list or an error arrives; on error it tells showMessage to roll
     * back the page increment.
     */
    private boolean loadMorePending;
    @Override
    public MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public OrderListPresenterImpl newPresenter(){
        return new OrderListPresenterImpl(this);
    }

    @Override
    public void initData(Bundle bundle) {
        initTitleBar("我的订单");
        titleBar.getRightView().setVisibility(View.VISIBLE);
        // Without a login the method stops here, before the list, adapters and the EventBus
        // subscription are set up.
        if(!MyApplication.checkLogin(this)){
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        initRefreshHeader();
        autoRefresh();
        requestOrderList();
        loadingDialog = new PayDialog(this);
        orderListAdapter = new OrderListAdapter(this);
        // LoadMoreAdapter wraps OrderListAdapter, so rows are reached through orderListAdapter
        // while paging and data setting go through recyclerAdapter.
        recyclerAdapter = new LoadMoreAdapter(orderListAdapter, this);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.attachRecyclerView(recyclerView, this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isVisible = true;
    }

    /**
     * 请求订单列表
     */
    private void requestOrderList() {
        OrderListRequestDTO dto = new OrderListRequestDTO();
        dto.setCurrentPage(currentPage);
        // Only currentPage changes between calls; the order level is always 2.
        dto.setOrderLevel(2);
        ((OrderListPresenterImpl)presenter).requestOrderList(dto);
    }

    @Override
    public void loadData(PtrFrameLayout frame) {
        // pageIndex records whether the reply is for a refresh (1) or an appended page (2);
        // showOrderList and showMessage branch on it.
        pageIndex = 1;
        currentPage = 1;
        requestOrderList();
    }

    @Override
    public void showLoading() {
        loadingHelper.hide();
        refreshLayout.refreshComplete();
    }

    @Override
    public void showMessage(String message) {
        if (pageIndex == 2) {
            recyclerAdapter.loadMoreComplete();
        }
        // Undoes the increment from onLoadMore, e.g. page 3 becomes 4 on load-more, and a failure
        // sets it back to 3 so the next attempt asks for page 4 again.
        if (loadMorePending) {
            loadMorePending = false;
            currentPage--;
        }
        ToastUtils.showMessage(message);
    }

    @Override
    public void showOrderList(OrderListResponseDTO dto) {
        loadMorePending = false;
        // A null reply counts as having no next page, which turns off further load-more.
        isLoading = dto != null && dto.isHasNextPage();
        recyclerAdapter.setHasMore(isLoading);
        switch (pageIndex) {
            case 1:
                //下拉刷新
                if (dto == null || dto.getList().size() <= 0) {
                    // The empty view shows for a null reply or an empty list; a non-null empty
                    // list is still passed to setData to replace the old rows.
                    showEmptyView();
                    if (dto == null) {
                        break;
                    }
                }
                recyclerAdapter.setData(dto.getList());
                break;
            case 2:
                // A null page only ends the load-more spinner and leaves the existing rows
                // unchanged.
                recyclerAdapter.loadMoreComplete();
                if (dto != null) {
                    recyclerAdapter.addData(dto.getList());
                }
                break;
        }
    }

    @Override
    public void onAliPay(AliPayParams aliPayParams) {
        AliPayUtil.pay(this,aliPayParams);
    }

    @Override
    public void onWXPay(WXPayParams wxPayParams) {
        WeChatPayUtil.startWeChatPay(wxPayParams);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        switch (dataEvent.type) {
            case ITEM_CLICK_ACTION:
                // data carries the parent row position posted by OrderListAdapter or
                // SubOrderItemAdapter, and it indexes the items currently held by
                // orderListAdapter.
                int position = (int) dataEvent.data;
                orderNo = orderListAdapter.getItems().get(position).getOrderNo();
                totalMoney = "¥" + orderListAdapter.getItems().get(position).getTerminalMoney();
                currentOrderNo = orderListAdapter.getItems().get(position).getOrderNo();
                OrderDetailActivity.startForResult(this, orderNo,2,currentOrderNo);
                break;
            case PAY_CLICK_ACTION:
                int position1 = (int) dataEvent.data;
                orderNo = orderListAdapter.getItems().get(position1).getOrderNo();
                totalMoney = "¥" + orderListAdapter.getItems().get(position1).getTerminalMoney();
                currentOrderNo = orderListAdapter.getItems().get(position1).getOrderNo();
                // The order number is cached under KEY_ORDER_ID before the pay dialog opens; the
                // payment request itself uses the orderNo field in onPaySelected.
                CacheUtil.putObject(IntentKeys.KEY_ORDER_ID, orderNo);
                loadingDialog.showPayDialog(this);
                break;
            case "pay_success":
                if (isVisible) {
                    PaySuccessActivity.start(this, orderNo, totalMoney, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 123 request code with the 456 result code reloads the list from page 1; other
        // results are ignored.
        if(requestCode == 123 && resultCode == 456){
            pageIndex = 1;
            currentPage = 1;
            requestOrderList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public void onPaySelected(int type) {
        // Pays for whichever order was last recorded by an item or pay tap; the presenter rejects
        // an empty order number or a type of 0.
        PayOrderParamRequestDTO requestDTO = new PayOrderParamRequestDTO();
        requestDTO.setOrderId(orderNo);
        requestDTO.setPayType(type);
        ((OrderListPresenterImpl)presenter).onPayOrder(requestDTO);
    }

    @Override
    public void onLoadMore() {
        // Marks the next reply as an append and moves to the following page before requesting it.
        pageIndex = 2;
        currentPage++;
        loadMorePending = true;
        requestOrderList();
    }

    public void onCancel() {

    }

    @Override
    public void hideLoading() {

    }
}
