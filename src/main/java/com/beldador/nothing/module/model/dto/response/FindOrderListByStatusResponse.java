/*
 * Holds a list of order Items and exposes it through an override of BaseListResponseDTO.getList,
 * so code holding the base type gets this list rather than null. Each Item extends ClientData and
 * carries one order's data as public fields: buyer, product and brand details, prices, status
 * codes, time strings, receiver details and logistics details.
 */
package com.beldador.nothing.module.model.dto.response;

import com.beldador.nothing.version2.http.javabean.ClientData;
import com.taltato.common.module.response.PictureInfo;

import java.util.List;

public class FindOrderListByStatusResponse extends BaseListResponseDTO {

    private List<Item> list;

    @Override
    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    /**
     * Static nested class, so Items can be created without a response instance. Its fields are
     * public and have no accessors.
     */
    public static class Item  extends ClientData{

        public String id;

        public String customUserId;

        public String customUserName;

        public String prodId;

        public String prodName;

        public String sizeName;

        public String colorName;

        public String orderNo;

        public double price;

        public double totalPrice;

        public double freight;

        public  int  orderStatus;

        public  int payType;

        public PictureInfo brandLogo;

        public String brandName;

        public String brandId;

        public  PictureInfo picture;

        public  String createTime;

        /**
         * endPaySeconds and endTakeSeconds are kept as String, not as numbers, so callers must
         * parse them before doing arithmetic.
         */
        public  String endPaySeconds;

        public  String endTakeSeconds;

        public  String sendTime;

        public  String takeTime;

        public  int  returnStatus;

        public  int  number;

        public  String takeAddress;

        public  String takeName;

        public  String takePhone;

        public  String logisticsCode;

        public  String logisticsNo;

        public  String logisticsName;

        public  String logisticsUrl;

        public  String  userRemark;


    }
}
