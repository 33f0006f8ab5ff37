/*
 * Holds key names for goods fields: picture URL, name, freight, id, goods picture URL and price.
 */
package com.beldador.nothing.util;

public class GoodsKeys {
    public static String keyPicUrl = "pic_url";
    public static String keyGoodsName = "goods_name";
    public static String keyGoodsFreight = "goods_freight";
    public static String keyGoodsId = "goods_id";
    public static String keyGoodsPicUrl = "goods_pic_url";
    public static String keyGoodsPrice = "goods_price";
}
