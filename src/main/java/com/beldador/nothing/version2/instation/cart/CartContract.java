/*
 * Declares the four roles of the cart screen: the view calls PresenterApi, the presenter forwards
 * to ModelApi, the model answers through PresenterCallback, and the presenter passes results on to
 * CartView. Delete and count-change requests carry group and child positions out in the request
 * and back in the success callback, so the view can find the row.
 */
package com.beldador.nothing.version2.instation.cart;

import com.beldador.nothing.version2.base.MessageListener;
import com.beldador.nothing.version2.base.MvpContract;
import com.taltato.common.module.request.CartProdListRequestDTO;
import com.taltato.common.module.request.ChangeProdNumRequestDTO;
import com.taltato.common.module.request.DeleteProdRequestDTO;
import com.taltato.common.module.response.CartProdListResponseDTO;

import java.util.List;

/**
 * 购物车模块的契约接口
 */

public interface CartContract {

    interface PresenterApi {

        void requestCartList(CartProdListRequestDTO cartRequest);

        void deleteProd(DeleteProdRequestDTO dpReq);

        void changeProdNum(ChangeProdNumRequestDTO cpNumReq);

    }

    /**
     * Each success method pairs with one request; failures arrive through onMessage, inherited
     * from MessageListener.
     */
    interface PresenterCallback extends MessageListener {

        // 删除成功
        void onDeleteSuccess(int groupPosition, int childPosition);

        // 查询成功
        void onCartLoaded(CartProdListResponseDTO responseDTO);

        // 修改商品数量成功
        void onNumberChangeSuccess(int groupPosition, int childPosition, int number);
    }


    interface ModelApi {
        void requestCartList(CartProdListRequestDTO cartRequest);

        void changeProdNum(ChangeProdNumRequestDTO cpNumReq);

        void deleteProd(DeleteProdRequestDTO dpReq);
    }

    /**
     * Each method is called only after the matching request has succeeded.
     */
    interface CartView extends MvpContract.View2 {

        // 展示购物车列表
        void showCartList(List<CartProdListResponseDTO.CartProdList> groups);

        // 删除成功
        void onProductDeleted(int groupPosition, int childPosition);

        // 修改数量成功
        void onNumberChanged(int groupPosition, int childPosition, int number);

    }

}
