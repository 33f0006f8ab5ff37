/*
 * Order detail record read field by field from a response, covering logistics, recipient, brand,
 * product, pricing and status. All members are public, and the class extends BaseListResponseDTO
 * without declaring any methods.
 */
package com.beldador.nothing.module.model.dto.response;

import com.taltato.common.module.response.PictureInfo;

import java.io.Serializable;

public class GetOrderDetailResponse extends BaseListResponseDTO implements Serializable {

    public String id;//:'string',#订单id
    public String logisticsCode;//:'string',#物流code
    public String logisticsName;//:'string',#物流名称
    public String logisticsNo;//:'string',#物流单号
    public String takeAddress;//:'string',#收货地址
    public String takeName;//:'string',#收货人
    public String takePhone;//:'string',#收货人联系电话
    public int payType;//:'number',#支付方式
    public String brandId;//:'string',#所属品牌商Id
    public String userRemark;//:'string',#下单备注
    public PictureInfo brandLogo;
    public PictureInfo picture;
    public String brandName;//:'string',#品牌名称
    /**
     * Both countdown fields are plain int seconds, while sendTime, takeTime and createTime stay as
     * unparsed strings.
     */
    public int endPaySeconds;//:'number',#未支付剩余秒数
    public String prodId;//:'string',#商品id
    public String prodName;//:'string',#商品名称
    public String logisticsUrl;
    public String sendTime;//物流发送时间
    public String takeTime;//物品签收时间
    public int endTakeSeconds;//:'number',#自动确认收货故事秒
    public int number;//#商品数量
    public int orderStatus;//#订单状态
    public String colorName;//:'string',#颜色名称
    public String sizeName;//:'string',#尺寸规格
    /**
     * Prices are doubles, so a client-side sum such as totalPrice plus freight can carry binary
     * rounding error.
     */
    public double price;//:'number',#商品单价
    public int returnStatus;//:'number',#退货状态
    public double totalPrice;//:'number',#商品总价
    public double freight;//:'number',#运费
    public  String orderNo;
    
    
    public  String customUserId;
    public String customUserName;
    public String createTime;
}
