/*
 * Read-only holder for one order. id, ordertime, goods_name, busi_name and pay_price are all kept
 * as Strings, so nothing here parses the time or the price.
 */
package com.lantario.merchant.model_json;

/**
 * 客户的订单（Businesscustomer/myorder 的一项）
 */
public class OrderListEntity {
    private String id;
    private String ordertime;
    private String goods_name;
    private String busi_name;
    private String pay_price;

    public String getId() {
        return id;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getBusi_name() {
        return busi_name;
    }

    public String getPay_price() {
        return pay_price;
    }
}
