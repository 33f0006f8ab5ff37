/*
 * Lists the user's orders page by page through the base list machinery, using a plain list
 * request. On returning to the screen, it checks whether a WeChat payment started through the
 * adapter's PayManager matches the cached pay-success id. If it does, it opens that order in
 * pay-success mode and refreshes the list.
 */
package com.beldador.nothing.activity.goods;


import com.beldador.nothing.activity.goods.adapter.OrderListAdapter;
import com.beldador.nothing.base.BaseListActivity;
import com.beldador.nothing.base.ListAdapter;
import com.beldador.nothing.module.model.dto.request.BaseListRequestDTO;
import com.beldador.nothing.module.model.dto.response.FindOrderListByStatusResponse;
import com.beldador.nothing.util.CacheUtil;
import com.beldador.nothing.util.HttpHelper;
import com.beldador.nothing.util.IntentKeys;
import com.beldador.nothing.util.PayManager;
import com.beldador.nothing.util.ServerConfig;
import com.beldador.nothing.util.StartActivityUtil;
import com.taltato.common.util.StringUtils;
import com.taltato.common.util.ToastUtils;

public class OrderListActivity extends BaseListActivity {
    /**
     * Kept so that onResume can reach the adapter's PayManager.
     */
    OrderListAdapter orderAdapter;

    @Override
    protected String getActionBarTitle() {
        return "我的订单";
    }

    @Override
    protected boolean hasHeaderView() {
        return false;
    }

    @Override
    protected ListAdapter createAdapter() {
        orderAdapter = new OrderListAdapter(this);
        return orderAdapter;
    }

    @Override
    protected BaseListRequestDTO createRequestDTO() {
        return new BaseListRequestDTO();
    }

    @Override
    protected void loadData() {
        HttpHelper.request(activity, ServerConfig.orderListByStatusUrl, requestDTO, new HttpHelper.ResponseHandler<FindOrderListByStatusResponse>() {
            @Override
            public void onSuccess(FindOrderListByStatusResponse findOrderListByStatusResponse) {
                 // Only an empty first page shows the no-orders toast.
                 if (isFirstPage() && findOrderListByStatusResponse.getList().size() <= 0) {
                    ToastUtils.showMessage("您还没有任何订单");
                }

                onDataLoaded(findOrderListByStatusResponse);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        dismissLoading();
        // If the adapter does not exist yet, the field access throws and is caught, which leaves
        // the helper null and skips the check.
        PayManager cachePayHelper = null;
        try{
            cachePayHelper = (orderAdapter).presenter;
        }catch (Exception o){
        }
        if (cachePayHelper != null && cachePayHelper.payType == 2 && !StringUtils.isEmpty(cachePayHelper.orderId)) {
            String orderId = CacheUtil.getObject(IntentKeys.KEY_PAY_SUCCESS_ID, String.class, true);
            // Unlike the detail screen, the list stays open and reloads, so the paid order's new
            // status appears.
            if (orderId != null && orderId.equals(cachePayHelper.orderId)) {
                StartActivityUtil.openOrderInfo(activity, orderId, true);
                refreshList();
            }
        }

    }
    public void refreshList(){
        // Any exception from starting the refresh is swallowed.
        try{
            listView.startRefresh();
        }catch (Exception o){

        }
    }
}
