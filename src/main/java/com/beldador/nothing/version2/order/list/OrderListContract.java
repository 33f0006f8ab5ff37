package com.beldador.nothing.version2.order.list;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.beldador.nothing.version2.base.pay.PayOrderListener;
import com.beldador.nothing.version2.base.pay.PayOrderCallback;
import com.beldador.nothing.version2.base.pay.PayParamsCallback;
import com.beldador.nothing.version2.base.pay.PayParamsListener;
import com.taltato.common.module.request.OrderListRequestDTO;
import com.taltato.common.module.response.OrderListResponseDTO;

/**
 * 订单列表接口
 */
public interface OrderListContract {
    /**
     * 订单列表界面
     */
    interface OrderListPageView extends MvpContract.View2,PayParamsListener {
        /**
         * 显示订单列表
         */
        void showOrderList(OrderListResponseDTO orderListDTO);
    }

    /**
     * 处理订单列表接口
     */
    interface OrderListModel extends PayOrderListener{
        /**
         * 请求订单列表
         */
        void requestOrderList(OrderListRequestDTO orderListRequestDTO);
    }

    /**
     * 订单列表接口
     */
    interface OrderListView extends PayParamsCallback,MessageListener{
        /**
         * 显示订单列表
         */
        void showOrderList(OrderListResponseDTO orderListDTO);
    }

    /**
     * 订单列表接口
     */
    interface OrderListPresenter extends PayOrderCallback{
        /**
         * 请求订单列表
         */
        void requestOrderList(OrderListRequestDTO orderListRequestDTO);
    }
}
