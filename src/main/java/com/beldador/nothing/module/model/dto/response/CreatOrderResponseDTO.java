/*
 * Holds order details as public fields with no accessors. These cover ids and names, product, size
 * and colour names, and the order number. price, totalPrice and freight are doubles, alongside a
 * picture and an orderStatus.
 */
package com.beldador.nothing.module.model.dto.response;

public class CreatOrderResponseDTO extends  ResponseBaseDTO{

    public String id;

    public String customUserId;

    public String customUserName;

    public String prodName;

    public String sizeName;

    public String colorName;

    public String orderNo;

    public double price;

    public double totalPrice;

    public double freight;

    public String picture;

    public int orderStatus;
}
